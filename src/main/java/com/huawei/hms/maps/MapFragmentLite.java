/*
 * Variant of MapFragment whose presenter is built with the true flag, plus a matching factory.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;

public class MapFragmentLite extends MapFragment {
    public MapFragmentLite() {
        // Runs after the superclass field initializer and replaces the presenter that initializer
        // created.
        this.presenter = new MapFragmentLifecycleImpl(true);
    }

    public static MapFragmentLite newInstance2(Context context, MapOptions options) {
        MapFragmentLite mapFragment = new MapFragmentLite();
        mapFragment.context = context;
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        mapFragment.setArguments(args);
        return mapFragment;
    }
}
