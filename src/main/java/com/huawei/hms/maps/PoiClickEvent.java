package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * A tapped point of interest of the base map (or a traffic incident): where it is and what the map data says of it.
 */
public class PoiClickEvent {
    public final LatLng latLng;

    public final String poiId;

    public final String name;

    public final String address;

    public final String country;

    public final String incidentDescription;

    public final String incidentId;

    public final String incidentType;

    public final String source;

    public PoiClickEvent(LatLng latLng, String poiId, String name, String address, String country,
        String incidentDescription, String incidentId, String incidentType, String source) {
        this.latLng = latLng;
        this.poiId = poiId;
        this.name = name;
        this.address = address;
        this.country = country;
        this.incidentDescription = incidentDescription;
        this.incidentId = incidentId;
        this.incidentType = incidentType;
        this.source = source;
    }
}
