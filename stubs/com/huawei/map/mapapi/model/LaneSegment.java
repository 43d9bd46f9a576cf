// Stand-in for the map engine's lane segment (com.huawei.map.mapapi.model.LaneSegment of the native map SDK):
// plain data, one road segment of a lane guide with its points, their angles and its lane numbers.
package com.huawei.map.mapapi.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaneSegment {
    private int entranceOrExit;

    private int roadType;

    private String linkId;

    private final int[] laneAmount = new int[2];

    private final int[] laneAmount4K = new int[2];

    private final List<Pair<LatLng, Float>> points = new ArrayList<>();

    private final List<Integer> laneNumbers = new ArrayList<>();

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

    @SafeVarargs
    public final LaneSegment addPoint(Pair<LatLng, Float>... pointsWithAngle) {
        points.addAll(Arrays.asList(pointsWithAngle));
        return this;
    }

    public LaneSegment addLaneNumbers(Integer... numbers) {
        laneNumbers.addAll(Arrays.asList(numbers));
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
        List<LatLng> latLngs = new ArrayList<>(points.size());
        for (Pair<LatLng, Float> point : points) {
            latLngs.add(point.first);
        }
        return latLngs;
    }

    public List<Integer> getLaneNumbers() {
        return laneNumbers;
    }
}
