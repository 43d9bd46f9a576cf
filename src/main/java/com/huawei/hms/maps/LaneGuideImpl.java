package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LaneSegment;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A lane guide: its outline runs along the points of its lane segments; the engine draws the lanes.
 */
public class LaneGuideImpl extends PolygonImpl implements LaneGuide {
    public LaneGuideImpl(MapViewImpl mapView, LaneGuideOptions options) {
        super(mapView);
        if (!applyOptions(options)) {
            Logger.error("LaneGuideImpl", "lane guide options are empty");
        }
    }

    @Override
    public String getId() {
        return "LaneGuide" + this.polygonId;
    }

    @Override
    public boolean applyOptions(LaneGuideOptions laneGuideOptions) {
        if (laneGuideOptions == null || this.controller == null || !isValid()) {
            return false;
        }
        List<LatLng> outline = new ArrayList<>();
        for (LaneSegment segment : laneGuideOptions.getLaneSegments()) {
            outline.addAll(segment.getPoints());
        }
        if (outline.isEmpty() || !this.controller.setLaneGuideSegments(this.polygonId, laneGuideOptions.getLaneSegments())) {
            return false;
        }
        setPointsAndHoles(outline, null);
        return true;
    }
}
