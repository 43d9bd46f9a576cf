package com.huawei.hms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.maps.provider.huawei.adv.R;

/**
 * The map's zoom buttons: "+" zooms in one level, "-" zooms out one level.
 */
public class ZoomView extends LinearLayout implements View.OnClickListener {
    public MapViewImpl map;

    public final Button zoomIn;

    public final Button zoomOut;

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr, MapViewImpl map) {
        super(context, attrs, defStyleAttr);
        this.map = map;
        setOrientation(VERTICAL);
        this.zoomIn = new Button(context);
        this.zoomIn.setId(R.id.zoom_in);
        this.zoomIn.setText("+");
        this.zoomIn.setContentDescription("放大");
        this.zoomIn.setOnClickListener(this);
        this.zoomOut = new Button(context);
        this.zoomOut.setId(R.id.zoom_out);
        this.zoomOut.setText("-");
        this.zoomOut.setContentDescription("缩小");
        this.zoomOut.setOnClickListener(this);
        addView(this.zoomIn);
        addView(this.zoomOut);
    }

    public ZoomView addToParent(FrameLayout parent, FrameLayout.LayoutParams params) {
        if (getParent() == null) {
            parent.addView(this, params);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        if (this.map == null || this.map.getMapController() == null) {
            return;
        }
        if (view == this.zoomIn) {
            this.map.animateCamera(CameraUpdateFactory.zoomIn());
        } else if (view == this.zoomOut) {
            this.map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }
}
