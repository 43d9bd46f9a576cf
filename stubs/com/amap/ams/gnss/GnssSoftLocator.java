package com.amap.ams.gnss;

import com.amap.location.support.location.AbstractLocator;

/**
 * Stand-in for the AMS soft-RTK locator (com.amap.ams.gnss.GnssSoftLocator, a native engine outside this
 * project). It starts and stops like a locator and reports no fix.
 */
public class GnssSoftLocator extends AbstractLocator {
    @Override
    protected void startLocation() {
    }

    @Override
    protected void stopLocation() {
    }
}
