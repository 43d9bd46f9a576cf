/*
 * Holds at most one LocationCloudRequester per process. create builds and starts it once; start
 * and stop forward to it only after it exists.
 */
package com.amap.location.sdk.bridge;

import com.amap.location.support.cloud.LocationCloudRequester;
import com.amap.location.support.handler.AmapLooper;

public class LocationCloudHolder {

    private static volatile LocationCloudRequester locationCloudRequester = null;

    public static void start() {
        // Before create has run, start and stop do nothing.
        if (locationCloudRequester != null) {
            locationCloudRequester.start();
        }
    }

    public static void create(boolean mini, AmapLooper workLooper) {
        // Later create calls are ignored, so the mini flag and looper passed first stay in effect.
        if (locationCloudRequester == null) {
            locationCloudRequester = new com.amap.location.support.cloud.LocationCloudRequester(mini, workLooper);
            locationCloudRequester.start();
        }
    }

    public static void stop() {
        if (locationCloudRequester != null) {
            locationCloudRequester.stop();
        }
    }
}
