/*
 * An image button that moves the map camera to the device location when tapped. A registered
 * listener gets the first chance to handle the tap. The two icons are loaded from assets, scaled
 * to a 40-unit square using screen density, and combined into one state list so the pressed image
 * shows while held. Day icons are set at construction, and useNightIcons or useDayIcons can swap
 * them later.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.map.mapapi.model.LatLng;

import java.io.IOException;
import java.io.InputStream;

public class MyLocationButton extends ImageView implements View.OnClickListener {
    public MapViewImpl map;

    /**
     * Scales the 40-unit icon size into pixels inside loadIcons.
     */
    public float density = 1.0F;

    public MapDelegate.MyLocationButtonClickListener myLocationClickListener;

    public MyLocationButton(Context context, AttributeSet attrs, int defStyleAttr, MapViewImpl map) {
        super(context, attrs, defStyleAttr);
        this.map = map;
        // Falls back to a density of 4.0 when resources are unavailable, so the icons are then 160
        // pixels square.
        this.density = (getResources() == null) ? 4.0F :
                       (getResources().getDisplayMetrics()).density;
        initView();
    }

    public final void initView() {
        setOnClickListener(this);
        useDayIcons();
    }

    public final void moveToMyLocation() {
        if (this.map == null) {
            return;
        }
        Location location = this.map.getMyLocation();
        float zoom = (this.map.getCameraPosition()).zoom;
        // Does nothing without a location or when the provider reads "Error".
        if (location != null && !"Error".equals(location.getProvider())) {
            // Keeps the current zoom at 10 or above and otherwise zooms to 15. A camera at zoom 8
            // ends at 15, and one at 12 stays at 12. Both branches start a fly animation and then
            // ease through a MapMessage lasting 1000.
            if (zoom >= 10.0F) {
                this.map.getMapController().setFlyAnimate(new LatLng(location.getLatitude(), location.getLongitude()), zoom, 0.0D, 0.0D, 1.42F);
                MapMessage mapMessage = new MapMessage(new LatLng(location.getLatitude(), location.getLongitude()));
                mapMessage.attachMapEaseTo(this.map, 1000);
            } else {
                this.map.getMapController().setFlyAnimate(new LatLng(location.getLatitude(), location.getLongitude()), 15.0F, 0.0D, 0.0D, 1.42F);
                MapMessage mapMessage = new MapMessage(new LatLng(location.getLatitude(), location.getLongitude()), 15.0F);
                mapMessage.attachMapEaseTo(this.map, 1000);
            }
        }
    }

    public void useNightIcons() {
        loadIcons("location_night.png", "location_pressed_night.png");
    }

    public void useDayIcons() {
        loadIcons("location.png", "location_pressed.png");
    }

    @Override
    public void onClick(View view) {
        if (this.map != null) {
            // If the listener returns true the tap is consumed. When there is no listener, or it
            // returns false, the camera moves to the location.
            boolean event = false;
            if (this.myLocationClickListener != null) {
                // Clears the button's selected state on the map only when a listener exists,
                // before the listener runs.
                this.map.setMyLocationButtonSelect(false);
                event = this.myLocationClickListener.onMyLocationButtonClick();
            }
            if (!event) {
                moveToMyLocation();
            }
        }
    }

    public void setOnMyLocationButtonClickListener(MapDelegate.MyLocationButtonClickListener listener) {
        this.myLocationClickListener = listener;
    }

    /**
     * Decodes both assets and scales each one to 40 times density pixels per side, so density 2.0
     * gives 80 by 80. The pressed bitmap goes under the positive state entry and the normal bitmap
     * under its negation. Try-with-resources closes both streams.
     */
    public final void loadIcons(String normal, String pressed) {
        Bitmap normalIcon = null;
        Bitmap pressedIcon = null;
        try (InputStream inputStreamNormal = getResources().getAssets().open(normal); InputStream inputStreamPressed = getResources().getAssets().open(pressed)) {
            normalIcon = BitmapFactory.decodeStream(inputStreamNormal);
            normalIcon = Bitmap.createScaledBitmap(normalIcon, (int)(40.0F * this.density), (int)(40.0F * this.density), false);
            pressedIcon = BitmapFactory.decodeStream(inputStreamPressed);
            pressedIcon = Bitmap.createScaledBitmap(pressedIcon, (int)(40.0F * this.density), (int)(40.0F * this.density), false);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[] { 16842919 }, new BitmapDrawable(getResources(), pressedIcon));
            drawable.addState(new int[] { -16842919 }, new BitmapDrawable(getResources(), normalIcon));
            setImageDrawable(drawable);
        } catch (IOException | OutOfMemoryError e) {
            Logger.error("MyLocationButton", "init resources failed");
            if (pressedIcon != null && !pressedIcon.isRecycled()) {
                pressedIcon.recycle();
            }
            if (normalIcon != null && !normalIcon.isRecycled()) {
                normalIcon.recycle();
            }
        }
    }
}
