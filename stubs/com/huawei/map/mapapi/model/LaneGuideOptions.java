// Stand-in for the map engine's lane guide options (com.huawei.map.mapapi.model.LaneGuideOptions of the native
// map SDK): plain data, the lane segments a lane guide is drawn from.
package com.huawei.map.mapapi.model;

import java.util.ArrayList;
import java.util.List;

public class LaneGuideOptions {
    private final List<LaneSegment> laneSegments = new ArrayList<>();

    public LaneGuideOptions laneSegments(List<LaneSegment> segments) {
        laneSegments.addAll(segments);
        return this;
    }

    public List<LaneSegment> getLaneSegments() {
        return laneSegments;
    }
}
