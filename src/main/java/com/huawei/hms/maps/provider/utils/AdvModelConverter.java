package com.huawei.hms.maps.provider.utils;

import android.util.Pair;

import com.huawei.hms.maps.adv.model.GuideArrowOptions;
import com.huawei.hms.maps.adv.model.LaneSegment;
import com.huawei.hms.maps.adv.model.LaneSegmentLatLng;
import com.huawei.hms.maps.provider.util.CoordinateConverter;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class AdvModelConverter {

    public static com.huawei.hms.maps.GuideArrowOptions convertGuideArrow(GuideArrowOptions guideArrowOptions) {
        if (guideArrowOptions == null) {
            return null;
        }
        return new com.huawei.hms.maps.GuideArrowOptions().setBearing(guideArrowOptions.getAngle()).setArrowType(guideArrowOptions.getArrowType())
                .setLength(guideArrowOptions.getFenceGap()).setFencePositions((ArrayList) CoordinateConverter.toMapLatLngs(guideArrowOptions.getFencePos()))
                .setStrokeWidth(guideArrowOptions.getFenceType()).setWidth(guideArrowOptions.getHeight())
                .setArrowPosition(CoordinateConverter.toMapLatLng(guideArrowOptions.getPos()));
    }

    public static List toMapLaneSegments(List laneSegments) {
        List<com.huawei.map.mapapi.model.LaneSegment> mapLaneSegments = new ArrayList<>();
        for (LaneSegment laneSegment : (List<LaneSegment>) laneSegments) {
            com.huawei.map.mapapi.model.LaneSegment mapLaneSegment =
                new com.huawei.map.mapapi.model.LaneSegment().entranceOrExit(laneSegment.getEntranceOrExit())
                    .roadType(laneSegment.getRoadType());
            if (laneSegment.getLinkId() != null) {
                mapLaneSegment.linkId(laneSegment.getLinkId());
            }
            mapLaneSegment.laneAmount(laneSegment.getLaneAmount()[0], laneSegment.getLaneAmount()[1]);
            mapLaneSegment.laneAmount4K(laneSegment.getLaneAmount4K()[0], laneSegment.getLaneAmount4K()[1]);
            List<LatLng> mapLatLngList = CoordinateConverter.toMapLatLngs(laneSegment.getPoints());
            List<Float> angleList = laneSegment.getIndexes();
            if (mapLatLngList.size() != angleList.size()) {
                // points and indexes do not match: stop converting
                break;
            }
            List<Pair<LatLng, Float>> pairList = new ArrayList<>();
            for (int i = 0; i < angleList.size(); i++) {
                pairList.add(new Pair<>(mapLatLngList.get(i), angleList.get(i)));
            }
            mapLaneSegment.addPoint(pairList.toArray(new Pair[0]));
            mapLaneSegment.addLaneNumbers(laneSegment.getLaneNums().toArray(new Integer[0]));
            mapLaneSegments.add(mapLaneSegment);
        }
        return mapLaneSegments;
    }

    public static com.huawei.hms.maps.model.LatLng toLatLng(LaneSegmentLatLng pointLatLng) {
        if (pointLatLng == null) {
            return new com.huawei.hms.maps.model.LatLng(Double.NaN, Double.NaN);
        } else {
            return new com.huawei.hms.maps.model.LatLng(pointLatLng.lat, pointLatLng.lng);
        }
    }

    public static LaneSegmentLatLng toLaneSegmentLatLng(com.huawei.hms.maps.model.LatLng latLng, float angle) {
        if (latLng == null) {
            return new LaneSegmentLatLng(Double.NaN, Double.NaN, angle);
        } else {
            return new LaneSegmentLatLng(latLng.latitude, latLng.longitude, angle);
        }
    }

    public static List convertLatLngLists(List points) {
        List<List<com.huawei.hms.maps.model.LatLng>> coordinateLatLngLists = new ArrayList<>();
        for (List<LatLng> latLngList : (List<List<LatLng>>) points) {
            coordinateLatLngLists.add(CoordinateConverter.toModelLatLngs(latLngList));
        }
        return coordinateLatLngLists;
    }

    public static List convertPairs(List points) {
        List<Pair<com.huawei.hms.maps.model.LatLng, Float>> coordinatePairs = new ArrayList<>();
        for (Pair<LatLng, Float> latLngPair : (List<Pair<LatLng, Float>>) points) {
            coordinatePairs
                .add(new Pair<>(CoordinateConverter.toModelLatLng(latLngPair.first), latLngPair.second));
        }
        return coordinatePairs;
    }

    public static List toAdvLaneSegments(List laneSegments) {
        List<LaneSegment> advLaneSegments = new ArrayList<>();
        for (com.huawei.map.mapapi.model.LaneSegment mapLaneSegment
                : (List<com.huawei.map.mapapi.model.LaneSegment>) laneSegments) {
            LaneSegment advLaneSegment =
                new LaneSegment().entranceOrExit(mapLaneSegment.getEntranceOrExit()).roadType(mapLaneSegment.getRoadType())
                    .linkId(mapLaneSegment.getLinkId());
            advLaneSegment.laneAmount(mapLaneSegment.getLaneAmount()[0], mapLaneSegment.getLaneAmount()[1]);
            List<com.huawei.hms.maps.model.LatLng> latLngList =
                CoordinateConverter.toModelLatLngs(mapLaneSegment.getPoints());
            advLaneSegment.addPoint(latLngList.toArray(new com.huawei.hms.maps.model.LatLng[0]));
            advLaneSegment.addLaneNumbers(mapLaneSegment.getLaneNumbers().toArray(new Integer[0]));
            advLaneSegments.add(advLaneSegment);
        }
        return advLaneSegments;
    }
}
