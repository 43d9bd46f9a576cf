package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * The custom POI a click hit.
 */
public final class CustomPoiClickEvent {
    public final CustomPoiImpl customPoi;

    public CustomPoiClickEvent(CustomPoiImpl customPoi) {
        this.customPoi = customPoi;
    }

    public String getId() {
        return this.customPoi.getId();
    }

    public LatLng getPosition() {
        return this.customPoi.position;
    }

    public String getTitle() {
        return this.customPoi.title;
    }

    public Object getTag() {
        return this.customPoi.getTag();
    }
}
