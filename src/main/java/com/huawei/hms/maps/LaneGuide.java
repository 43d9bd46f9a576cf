package com.huawei.hms.maps;

/**
 * A lane guide on the map: a polygon the engine draws from the lane segments of a road.
 */
public interface LaneGuide extends PolygonDelegate {
}
