package com.huawei.hms.maps.provider.copyright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyrightDelegateTest {
    private static LinearLayout logoOf(CopyrightDelegate delegate) {
        LinearLayout layout = delegate.createLayout();
        assertEquals(R.id.logo_layout, layout.getId());
        assertEquals(R.drawable.hw_icon_logo_light, shadowOf(delegate.logoImage.getDrawable()).getCreatedFromResId());
        return layout;
    }

    @Test
    public void phoneLogoSitsBottomStartWithItsMarginsAndTakesTheDarkLogo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CopyrightDelegate delegate = CopyrightDelegate.create(activity, 0);
        assertTrue(delegate instanceof PhoneCopyrightDelegate);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoOf(delegate).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.START, params.gravity);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom), params.bottomMargin);
        delegate.setBottomLogoTheme(1);
        assertEquals(R.drawable.hw_icon_logo_dark, shadowOf(delegate.logoImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void watchLogoIsCentredAtTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiModeManager uiMode = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_WATCH);
        CopyrightDelegate delegate = CopyrightDelegate.create(activity, 0);
        assertTrue(delegate instanceof WatchCopyrightDelegate);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoOf(delegate).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
    }
}
