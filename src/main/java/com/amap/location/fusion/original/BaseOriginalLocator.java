/*
 * Base for the locators pooled by OriginalLocationFilter: adds a repeat interval, default 1000 and
 * stored unchecked, plus hooks for fused-location feedback, sensors, passive mode, reset and
 * timeouts.
 */
package com.amap.location.fusion.original;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.location.AbstractLocator;

public abstract class BaseOriginalLocator extends AbstractLocator {
    private long interval = 1000;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public abstract void feedLocation(AmapLocation location);

    public abstract void setSensorEnabled(boolean enabled);

    public abstract void reset();

    public abstract void setPassiveEnabled(boolean enabled);

    public abstract void onTimeout();
}
