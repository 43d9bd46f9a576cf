/*
 * Phone variant of the logo delegate. initLayout places the logo at the current gravity,
 * bottom-start unless changed, with the matching margins, which is the same work applyLayout does;
 * reset and setEnabled only defer to the base class.
 */
package com.huawei.hms.maps.provider.copyright;

import android.content.Context;

import com.huawei.hms.maps.utils.LogM;

public class PhoneCopyrightDelegate extends CopyrightDelegate {
    private static final String TAG = "PhoneCopyrightDelegate";

    public PhoneCopyrightDelegate(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void initLayout() {
        LogM.i(TAG, "init legal layout.");

        if ((legalLayout == null) || (layoutParams == null) || (context == null)) {
            return;
        }

        applyGravity(gravity);
        layoutParams.gravity = gravity;

        legalLayout.setLayoutParams(layoutParams);
    }
}
