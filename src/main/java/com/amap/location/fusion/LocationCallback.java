package com.amap.location.fusion;

import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * What the fused provider hears from its pool of locators.
 */
public abstract class LocationCallback extends AmapLocationListener {
}
