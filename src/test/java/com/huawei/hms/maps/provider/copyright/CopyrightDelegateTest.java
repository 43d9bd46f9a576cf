package com.huawei.hms.maps.provider.copyright;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.maps.MapTestHost;
import com.huawei.hms.maps.provider.huawei.adv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyrightDelegateTest {
    /** The logo the started map shows: its layout params, after checking it shows the light logo. */
    private static FrameLayout.LayoutParams logoOfStartedMap() {
        // Starts a fresh map every time it is called, so each test reads the logo of its own map.
        MapTestHost host = MapTestHost.start();
        LinearLayout layout = host.activity.findViewById(R.id.logo_layout);
        // The logo must be the first child of logo_layout; any other view type there fails this
        // cast.
        ImageView logo = (ImageView) layout.getChildAt(0);
        // Both tests expect the light logo, including in watch mode.
        assertEquals(R.drawable.hw_icon_logo_light, shadowOf(logo.getDrawable()).getCreatedFromResId());
        return (FrameLayout.LayoutParams) layout.getLayoutParams();
    }

    @Test
    public void phoneMapShowsTheLogoBottomStartWithItsMargins() {
        FrameLayout.LayoutParams params = logoOfStartedMap();
        assertEquals(Gravity.BOTTOM | Gravity.START, params.gravity);
        // getDimensionPixelOffset truncates, whereas getDimensionPixelSize rounds. At a fractional
        // density the two can differ by a pixel, so the map must compute the margin the same way.
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.legal_margin_bottom), params.bottomMargin);
    }

    @Test
    public void watchMapShowsTheLogoCentredAtTheBottom() {
        // The watch mode is set before logoOfStartedMap starts the map, so the started map reads
        // it.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_WATCH);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, logoOfStartedMap().gravity);
    }
}
