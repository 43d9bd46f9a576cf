package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapContainerView extends FrameLayout {
    public MapViewImpl map;

    /**
     * Constructor
     *
     * @param context Context object
     */
    public MapContainerView(Context context) {
        super(context);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (map != null) {
            map.setMapClickable(clickable);
        }
    }

    public void setIMap(MapViewImpl map) {
        this.map = map;
    }
}
