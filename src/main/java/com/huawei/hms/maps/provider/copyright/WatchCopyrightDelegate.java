/*
 * Watch variant of the logo delegate, which pins the logo to bottom-center and lets setMargins
 * double as a show or hide switch.
 */
package com.huawei.hms.maps.provider.copyright;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.huawei.hms.maps.utils.LogM;

public class WatchCopyrightDelegate extends CopyrightDelegate {
    private static final String TAG = "WatchCopyrightDelegate";

    public WatchCopyrightDelegate(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public boolean setMargins(int left, int top, int right, int bottom) {
        if (legalLayout == null) {
            return false;
        }
        boolean enableBottom = (top == -1 && right == -1 && bottom == -1);
        // Sentinel calls: left set to Integer.MAX_VALUE with the other three at -1 shows the logo,
        // and Integer.MIN_VALUE with the same -1 values hides it. Both return false and leave the
        // stored margins untouched; any other values go through the normal validation.
        if (left == Integer.MAX_VALUE && enableBottom) {
            legalLayout.setVisibility(View.VISIBLE);
            return false;
        }
        if (left == Integer.MIN_VALUE && enableBottom) {
            legalLayout.setVisibility(View.GONE);
            return false;
        }
        return super.setMargins(left, top, right, bottom);
    }

    @Override
    public void initLayout() {
        LogM.i(TAG, "init legal layout.");

        if ((legalLayout == null) || (layoutParams == null) || (context == null)) {
            return;
        }

        logoImage.setOnClickListener(null);

        // Gravity is fixed to bottom-center and only the bottom margin is set, so the start, end
        // and top margins are not applied here.
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = marginBottom;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        legalLayout.setLayoutParams(layoutParams);
    }
}
