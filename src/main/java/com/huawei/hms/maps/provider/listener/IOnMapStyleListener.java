package com.huawei.hms.maps.provider.listener;

/**
 * style load listener
 *
 */
public interface IOnMapStyleListener {

    /**
     * style load callback.
     * @param statusCode load status
     */
    void onLoad(int statusCode);
}
