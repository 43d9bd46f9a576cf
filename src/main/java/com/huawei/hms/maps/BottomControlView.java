package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The bar at the map's bottom-left corner with the map's logo text; it follows the map's dark or light style.
 */
public class BottomControlView extends TextView {
    public BottomControlView(Context context) {
        super(context);
        setText("Petal Maps");
        setLightStyle();
    }

    public void setDarkStyle() {
        setTextColor(Color.WHITE);
    }

    public void setLightStyle() {
        setTextColor(Color.BLACK);
    }
}
