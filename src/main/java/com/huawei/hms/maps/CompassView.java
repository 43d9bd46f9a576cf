package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;

/**
 * The compass of the map: a needle that turns with the camera's bearing; a tap turns the map back to north.
 */
public class CompassView extends View implements View.OnClickListener, HWMap.OnCameraMoveListener {
    public MapViewImpl map;

    public MapController controller;

    public boolean visible;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path needle = new Path();

    public int northColor = Color.RED;

    public int southColor = Color.DKGRAY;

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr, MapViewImpl map) {
        super(context, attrs, defStyleAttr);
        this.map = map;
        setOnClickListener(this);
        float density = getResources().getDisplayMetrics().density;
        // At least 40 dp; onMeasure reports the suggested minimum, so the compass keeps this size
        // whatever the parent offers. At density 2.5 it is 100 by 100 pixels.
        setMinimumWidth(Math.round(40 * density));
        setMinimumHeight(Math.round(40 * density));
        // Without a controller the view registers for no camera moves and stays unturned.
        if (map != null && map.getMapController() != null) {
            this.controller = map.getMapController();
            this.controller.addCameraMoveListenerByController(this);
        }
        // Takes the current bearing at once instead of waiting for the first camera move.
        onCameraMove();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCameraMove() {
        if (this.controller != null) {
            // Turns opposite to the map's rotation, so the north half of the needle keeps pointing
            // north.
            setRotation((float) -this.controller.getRotation());
        }
    }

    @Override
    public void onClick(View view) {
        if (this.map == null || this.map.getMapController() == null) {
            return;
        }
        // Keeps target and zoom and sets both other camera values to zero.
        CameraPosition camera = this.map.getCameraPosition();
        this.map.animateCamera(CameraUpdateFactory.newCameraPosition(
            new CameraPosition(camera.target, camera.zoom, 0.0f, 0.0f)));
    }

    /**
     * Only the south half changes with the style; the north colour stays as it is.
     */
    public void setDarkStyle() {
        this.southColor = Color.LTGRAY;
        invalidate();
    }

    public void setLightStyle() {
        this.southColor = Color.DKGRAY;
        invalidate();
    }

    /**
     * Unregisters so the controller no longer calls this view. Afterwards taps return at once and
     * camera moves do nothing.
     */
    public void destroy() {
        if (this.controller != null) {
            this.controller.removeCameraMoveListenerByController(this);
            this.controller = null;
        }
        this.map = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The needle's half-length is 80% of the smaller half-side, and its half-width a quarter
        // of that. A 100 px square gives tips at cy - 40 and cy + 40 and a base from cx - 10 to cx
        // + 10.
        float half = Math.min(cx, cy) * 0.8f;
        needle.reset();
        needle.moveTo(cx, cy - half);
        needle.lineTo(cx + half / 4, cy);
        needle.lineTo(cx - half / 4, cy);
        needle.close();
        paint.setColor(northColor);
        canvas.drawPath(needle, paint);
        needle.reset();
        needle.moveTo(cx, cy + half);
        needle.lineTo(cx + half / 4, cy);
        needle.lineTo(cx - half / 4, cy);
        needle.close();
        paint.setColor(southColor);
        canvas.drawPath(needle, paint);
    }
}
