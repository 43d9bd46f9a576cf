package com.autonavi.aps.protocol.aps.request.model.fields;

import java.util.ArrayList;

/**
 * 历史定位结果(坐标乘以1e6)
 */
public class HisLocCtxs extends ArrayList<HisLocCtxs.Item> {

    public static class Item {
        private static final String[] TYPES = {"gps", "wifi", "cell", "fused"};

        private final int lat;
        private final int lon;
        private final int time;
        private final int accuracy;
        private final String typeCode;

        public Item(int lat, int lon, int time, int accuracy, String typeCode) {
            this.lat = lat;
            this.lon = lon;
            this.time = time;
            this.accuracy = accuracy;
            this.typeCode = typeCode;
        }

        /**
         * @return 定位来源编号，未知来源为0
         */
        public static byte fromCode(String typeCode) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].equals(typeCode)) {
                    return (byte) (i + 1);
                }
            }
            return 0;
        }

        public int getLat() {
            return lat;
        }

        public int getLon() {
            return lon;
        }

        public int getTime() {
            return time;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public String getTypeCode() {
            return typeCode;
        }
    }
}
