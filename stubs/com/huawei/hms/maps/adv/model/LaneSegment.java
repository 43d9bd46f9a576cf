// Stand-in for the Map Kit client's lane-guide road segment (com.huawei.hms.maps.adv.model.LaneSegment):
// plain data, the segment's points with the angle at each (indexes) and its lane numbers.
package com.huawei.hms.maps.adv.model;

import com.huawei.hms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaneSegment {
    private int entranceOrExit;

    private int roadType;

    private String linkId;

    private final int[] laneAmount = new int[2];

    private final int[] laneAmount4K = new int[2];

    private final List<LatLng> points = new ArrayList<>();

    private final List<Float> indexes = new ArrayList<>();

    private final List<Integer> laneNums = new ArrayList<>();

    public LaneSegment entranceOrExit(int entranceOrExit) {
        this.entranceOrExit = entranceOrExit;
        return this;
    }

    public LaneSegment roadType(int roadType) {
        this.roadType = roadType;
        return this;
    }

    public LaneSegment linkId(String linkId) {
        this.linkId = linkId;
        return this;
    }

    public LaneSegment laneAmount(int left, int right) {
        laneAmount[0] = left;
        laneAmount[1] = right;
        return this;
    }

    public LaneSegment laneAmount4K(int left, int right) {
        laneAmount4K[0] = left;
        laneAmount4K[1] = right;
        return this;
    }

    public LaneSegment addPoint(LatLng... latLngs) {
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    public LaneSegment addIndexes(Float... angles) {
        indexes.addAll(Arrays.asList(angles));
        return this;
    }

    public LaneSegment addLaneNumbers(Integer... numbers) {
        laneNums.addAll(Arrays.asList(numbers));
        return this;
    }

    public int getEntranceOrExit() {
        return entranceOrExit;
    }

    public int getRoadType() {
        return roadType;
    }

    public String getLinkId() {
        return linkId;
    }

    public int[] getLaneAmount() {
        return laneAmount;
    }

    public int[] getLaneAmount4K() {
        return laneAmount4K;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<Float> getIndexes() {
        return indexes;
    }

    public List<Integer> getLaneNums() {
        return laneNums;
    }
}
