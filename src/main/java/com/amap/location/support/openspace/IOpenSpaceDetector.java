package com.amap.location.support.openspace;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 由一串定位点判断是否在开阔地
 */
public interface IOpenSpaceDetector {
    boolean isOpenSpace();

    void reset();

    void setDebugLogger(StringBuffer logger);

    void updateStatus(AmapLocation location);
}
