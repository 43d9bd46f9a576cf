/*
 * Map view whose delegate is a MapViewWrap built with the true flag.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TileOverlayView extends MapView {

    public TileOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MapOptions options = MapOptions.createFromAttributes(context, attrs);
        this.mapDelegate = new MapViewWrap(context, options, true);
    }

    public TileOverlayView(Context context, MapOptions options) {
        this(context, null, 0);
        // Replaces the delegate set by the chained constructor with one that uses the given
        // options.
        this.mapDelegate = new MapViewWrap(context, options, true);
    }
}
