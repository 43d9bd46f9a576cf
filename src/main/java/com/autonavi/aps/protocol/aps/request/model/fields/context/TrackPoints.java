package com.autonavi.aps.protocol.aps.request.model.fields.context;

import java.util.ArrayList;

/**
 * 轨迹点
 */
public class TrackPoints extends ArrayList<TrackPoints.Point> {

    public enum CoordType {
        WGS84(1),
        GCJ02(2);

        private final Integer code;

        CoordType(Integer code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }
    }

    public static class Point {
        private final double lat;
        private final double lon;
        private final int time;
        private final CoordType coordType;
        private final int accuracy;

        public Point(double lat, double lon, int time, CoordType coordType, int accuracy) {
            this.lat = lat;
            this.lon = lon;
            this.time = time;
            this.coordType = coordType;
            this.accuracy = accuracy;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getTime() {
            return time;
        }

        public CoordType getCoordType() {
            return coordType;
        }

        public int getAccuracy() {
            return accuracy;
        }
    }
}
