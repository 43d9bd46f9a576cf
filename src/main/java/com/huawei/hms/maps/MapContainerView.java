/*
 * A FrameLayout that forwards clickability changes and touch events to the MapViewImpl attached
 * with setIMap. Until a map is attached, it behaves as a plain FrameLayout.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.view.MotionEvent;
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The map gets the event first, and the default FrameLayout handling runs only if the map
        // does not consume it.
        if (map != null && map.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setIMap(MapViewImpl map) {
        this.map = map;
    }
}
