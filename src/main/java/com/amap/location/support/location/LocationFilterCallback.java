package com.amap.location.support.location;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 把一个定位器的结果以它的优先级交给 {@link AbstractPriorityLocationFilter}
 */
public class LocationFilterCallback extends AbstractLocationCallback {
    private final int priority;
    private final AbstractPriorityLocationFilter filter;

    public LocationFilterCallback(int priority, AbstractPriorityLocationFilter filter) {
        this.priority = priority;
        this.filter = filter;
    }

    @Override
    public void onLocationChanged(AmapLocation location) {
        filter.receiveLocation(priority, location);
    }

    @Override
    public void onSubLocationChanged(AmapLocation location) {
        filter.receiveSubLocation(priority, location);
    }
}
