package com.huawei.hms.maps;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;

/**
 * The app-facing name of the map options (MapFragment.newInstance, MapView); the options are MapOptions2's.
 */
public class MapOptions extends MapOptions2 {
    public static final Creator<MapOptions> CREATOR = new Creator<MapOptions>() {
        @Override
        public MapOptions createFromParcel(Parcel in) {
            MapOptions options = new MapOptions();
            options.readFromParcel(in);
            return options;
        }

        @Override
        public MapOptions[] newArray(int size) {
            return new MapOptions[size];
        }
    };

    public static MapOptions createFromAttributes(Context context, AttributeSet attrs) {
        MapOptions options = new MapOptions();
        MapOptions2 parsed = MapOptions2.fromAttributes(context, attrs);
        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        options.readFromParcel(parcel);
        parcel.recycle();
        return options;
    }
}
