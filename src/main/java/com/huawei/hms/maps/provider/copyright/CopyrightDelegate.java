/*
 * Builds and manages the logo overlay on the map: a LinearLayout holding one ImageView, placed in
 * a FrameLayout by gravity plus margins. create picks the watch or phone subclass from the UI
 * mode. inflateLayout builds the views and calls the subclass initLayout, and later calls adjust
 * margins, gravity, the theme drawable, visibility and a navigation variant of the logo. Most
 * setters return early until inflateLayout sets legalLayout, and reset drops that reference so
 * they return early again.
 */
package com.huawei.hms.maps.provider.copyright;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.utils.LogM;

public abstract class CopyrightDelegate {
    private static final String TAG = "BaseCopyrightDelegate";

    /**
     * Delay in milliseconds given to postDelayed before hideRunnable restores the normal logo.
     */
    private static final long HIDE_DELAY_TIMEOUT = 2000;

    /**
     * 距离左边的距离
     */
    public int marginStart = -1;

    /**
     * 距离顶部的距离
     */
    public int marginTop = -1;

    /**
     * 距离右边的距离
     */
    public int marginEnd = -1;

    /**
     * 距离底部的距离
     */
    public int marginBottom = -1;

    public Context context;

    public LinearLayout legalLayout;

    public LayoutInflater layoutInflater;

    public FrameLayout.LayoutParams layoutParams;

    public int gravity = Gravity.BOTTOM | Gravity.START;

    public ImageView logoImage;

    public int mode;

    /**
     * True while the normal logo drawable is shown. setNavigating(false) sets it to false, and
     * hideRunnable sets it back to true.
     */
    public boolean logoShown = true;

    /**
     * Largest allowed horizontal margin, computed lazily as parent width minus layout width and
     * then cached. 0 means not yet computed, so a result of 0 is computed again on the next check.
     */
    public int horizontalRange;

    public int verticalRange;

    public boolean enabled = false;

    /**
     * 当前的图片资源ID
     */
    public int logoResId;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the delegate must
     * be created on a thread that has a Looper, and posted runnables run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Puts the current logoResId back on the image, so a theme change made while the variant was
     * showing takes effect when this fires.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            logoImage.setImageResource(logoResId);
            logoShown = true;
        }
    };

    public static CopyrightDelegate create(Context context, int mode) {
        boolean isTv = false;
        // Only UI_MODE_TYPE_WATCH selects the watch delegate; a missing UiModeManager or any other
        // mode falls back to the phone delegate.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            isTv = (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_WATCH);
        }
        if (isTv) {
            return new WatchCopyrightDelegate(context, mode);
        } else {
            return new PhoneCopyrightDelegate(context, mode);
        }
    }

    public CopyrightDelegate(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void reset() {
        layoutParams = null;
        legalLayout = null;
        handler.removeCallbacks(hideRunnable);
        gravity = Gravity.BOTTOM | Gravity.START;
        context = null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean setMargins(int left, int top, int right, int bottom) {
        if (legalLayout == null) {
            return false;
        }
        // Validation happens before any field is written, so a rejected call leaves all four
        // margins unchanged. Left and right are stored as the start and end margins.
        if (!isPaddingValid(left, top, right, bottom)) {
            return false;
        }
        this.marginStart = left;
        this.marginTop = top;
        this.marginEnd = right;
        this.marginBottom = bottom;
        applyLayout();
        return true;
    }

    public final boolean isPaddingValid(int left, int top, int right, int bottom) {
        // The && chain stops at the first failure, so at most one out-of-range side is logged,
        // checked in the order start, end, bottom, top.
        return checkHorizontalScope("paddingStart", left) && checkHorizontalScope("paddingEnd", right) && checkVerticalScope("paddingBottom", bottom) && checkVerticalScope("paddingTop", top);
    }

    public final boolean checkVerticalScope(String type, int value) {
        if (verticalRange == 0 && legalLayout != null && (legalLayout.getParent() instanceof ViewGroup)) {
            // Example: a parent height of 600 and a layout height of 100 give a verticalRange of
            // 500. A margin from 0 to 500 then passes, while 501 or any negative value fails.
            verticalRange = ((ViewGroup) (legalLayout.getParent())).getHeight() - legalLayout.getHeight();
        }
        boolean pass = value >= 0 && value <= verticalRange;
        if (!pass) {
            LogM.e(TAG, "checkVerticalScope Failed: " + type + " is out of range");
        }
        return pass;
    }

    public final boolean checkHorizontalScope(String type, int value) {
        if (horizontalRange == 0 && legalLayout != null && (legalLayout.getParent() instanceof ViewGroup)) {
            horizontalRange = ((ViewGroup) (legalLayout.getParent())).getWidth() - legalLayout.getWidth();
        }
        boolean pass = value >= 0 && value <= horizontalRange;
        if (!pass) {
            LogM.e(TAG, "checkHorizontalScope Failed: " + type + " is out of range");
        }
        return pass;
    }

    public void setLogoPosition(int gravity) {
        ((ViewGroup) legalLayout.getParent()).post(() -> {
            boolean pass = isPaddingValid(marginStart, marginTop, marginEnd, marginBottom);
            LogM.d(TAG, "setLogoPosition checkScope result is " + pass);
            if (pass) {
                this.gravity = gravity;
                applyLayout();
            }
        });
    }

    public void applyGravity(int gravity) {
        // Each case sets the margins on the anchored sides and zeroes the opposite sides, so
        // values from an earlier gravity do not linger. Bottom-center uses only the bottom margin,
        // and unlisted gravities leave the params unchanged.
        switch (gravity) {
            case Gravity.BOTTOM | Gravity.START:
                this.layoutParams.setMarginStart(marginStart);
                this.layoutParams.bottomMargin = marginBottom;
                this.layoutParams.setMarginEnd(0);
                this.layoutParams.topMargin = 0;
                break;
            case Gravity.BOTTOM | Gravity.END:
                this.layoutParams.setMarginEnd(marginEnd);
                this.layoutParams.bottomMargin = marginBottom;
                this.layoutParams.setMarginStart(0);
                this.layoutParams.topMargin = 0;
                break;
            case Gravity.TOP | Gravity.END:
                this.layoutParams.setMarginEnd(marginEnd);
                this.layoutParams.topMargin = marginTop;
                this.layoutParams.bottomMargin = 0;
                this.layoutParams.setMarginStart(0);
                break;
            case Gravity.TOP | Gravity.START:
                this.layoutParams.setMarginStart(marginStart);
                this.layoutParams.topMargin = marginTop;
                this.layoutParams.setMarginEnd(0);
                this.layoutParams.bottomMargin = 0;
                break;
            case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                this.layoutParams.setMarginStart(0);
                this.layoutParams.bottomMargin = marginBottom;
                this.layoutParams.setMarginEnd(0);
                this.layoutParams.topMargin = 0;
                break;
            default:
                LogM.d(TAG, "gravity is other");
                break;
        }
    }

    /**
     * 设置logo亮色
     */
    public final void setLightLogo() {
        logoResId = R.drawable.hw_icon_logo_light;
        logoImage.setImageResource(logoResId);
    }

    public void setTopLogoTheme(int mode) {
        if (legalLayout == null) {
            return;
        }
        // Modes 2, 4 and 6 select the dark logo here, while setBottomLogoTheme picks dark for 1, 3
        // and 5; every other mode gets the light logo.
        if (mode == 2 || mode == 4 || mode == 6) {
            logoResId = R.drawable.hw_icon_logo_dark;
        } else {
            logoResId = R.drawable.hw_icon_logo_light;
        }
        logoImage.setImageResource(logoResId);
    }

    public void setBottomLogoTheme(int mode) {
        if (legalLayout == null) {
            return;
        }
        if (mode == 1 || mode == 3 || mode == 5) {
            logoResId = R.drawable.hw_icon_logo_dark;
        } else {
            logoResId = R.drawable.hw_icon_logo_light;
        }
        logoImage.setImageResource(logoResId);
    }

    public void scheduleHide() {
        // Schedules only while the variant logo is showing. Removing the pending callback first
        // means repeated calls restart the two-second delay rather than queue several hides.
        if (logoShown || legalLayout == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_TIMEOUT);
    }

    public LinearLayout createLayout() {
        return inflateLayout(this.context);
    }

    public void setMode(int mode) {
        if (legalLayout == null) {
            return;
        }
        this.mode = mode;
        // The stored mode does not choose the drawable here; the logo always goes back to the
        // light one.
        setLightLogo();
    }

    public abstract void initLayout();

    public final void applyLayout() {
        // Margins are applied for the current gravity before the gravity itself is set on the
        // params.
        if (legalLayout == null || layoutParams == null || (context == null)) {
            return;
        }
        applyGravity(gravity);
        layoutParams.gravity = gravity;
        legalLayout.setLayoutParams(layoutParams);
    }

    public final LinearLayout inflateLayout(Context context) {
        // Margins still at -1, meaning unset, take their defaults from dimension resources; values
        // set earlier are kept.
        if (marginStart == -1) {
            marginStart = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_start);
        }
        if (marginTop == -1) {
            marginTop = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_top);
        }
        if (marginEnd == -1) {
            marginEnd = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_end);
        }
        if (marginBottom == -1) {
            marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom);
        }
        layoutInflater = LayoutInflater.from(context);
        legalLayout = new LinearLayout(context);
        legalLayout.setId(R.id.logo_layout);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoImage = new ImageView(context);
        logoImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setLightLogo();
        legalLayout.addView(logoImage);
        // initLayout runs last so that subclasses see legalLayout, layoutParams and logoImage
        // already set.
        initLayout();
        return legalLayout;
    }

    public void setNavigating(boolean isNavigating) {
        // Returns before posting when the requested state already matches logoShown, a check made
        // even before the layout exists.
        if (logoShown == isNavigating) {
            return;
        }
        if (legalLayout == null) {
            return;
        }
        // The drawable swap is posted, while logoShown changes at once. false shows the navinfo
        // drawable matching the current dark or light logo; true cancels any pending hide and
        // restores logoResId.
        handler.post(() -> {
            if (isNavigating) {
                handler.removeCallbacks(hideRunnable);
                logoImage.setImageResource(logoResId);
            } else {
                if (logoResId == R.drawable.hw_icon_logo_dark) {
                    logoImage.setImageResource(R.drawable.hw_icon_navinfo_logo_dark);
                } else {
                    logoImage.setImageResource(R.drawable.hw_icon_navinfo_logo_light);
                }
            }
        });
        logoShown = isNavigating;
    }

    public void setVisible(boolean visible) {
        if (legalLayout == null) {
            return;
        }
        legalLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
