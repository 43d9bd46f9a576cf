package com.huawei.hms.maps;

import java.util.List;

/**
 * A camera change the map applies: moved at once, eased, flown, or kept on a marker, a navigation line or a lane
 * guide. MapMessage holds the change and does the work.
 */
public abstract class CameraUpdateDelegate {
    public float bearing = Float.NaN;

    public abstract void attachMap(MapControlDelegate mapControlDelegate);

    public abstract void updateMap(MapControlDelegate mapControlDelegate, int duration);

    public abstract void updateMapEaseTo(MapControlDelegate mapControlDelegate, int duration);

    public abstract void updateMapPosition(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime,
        int scaleEaseTime, float src);

    public abstract void updateMapFull(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime,
        int scaleEaseTime, int src);

    public abstract void attachMapEaseTo(MapControlDelegate mapControlDelegate, int duration);

    public abstract void updateMapWithList(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime,
        List list);

    public abstract void updateMapEased(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime);
}
