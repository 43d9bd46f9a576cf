/*
 * A FrameLayout subclass that adds only a context constructor.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapFrameLayout extends FrameLayout {
    public MapFrameLayout(final Context context) {
        super(context);
    }
}
