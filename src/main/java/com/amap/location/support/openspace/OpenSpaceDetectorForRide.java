package com.amap.location.support.openspace;

/**
 * 骑行场景的开阔地判断: 与驾车相同的采样与判断
 */
public class OpenSpaceDetectorForRide extends OpenSpaceDetectorForCar {
}
