/*
 * Holds the switches and limits for signal collection. Each instance groups settings for fps
 * collection, track collection and upload, while the static fields of FpsConfig hold hot-grid
 * settings shared by every instance. CollectConfigParser writes the instance switches from cloud
 * JSON, and CollectionManager reads them to decide what to collect. CollectionManager's hot-area
 * loading fills the static hot-grid fields, which adjustFpsInterval then turns into a ratio. The
 * nested config objects are final and are changed in place, so a reference taken from a getter
 * stays current.
 */
package com.amap.location.collection;

import com.amap.location.support.log.ALLog;

import java.util.Map;

public class CollectConfig {

    public static boolean enabledDebug = false;
    public static boolean fpsEnabledDefault = true;

    private final FpsConfig fpsConfig;
    private final TrackConfig trackConfig;

    private final UploadConfig uploadConfig;

    /**
     * Master switch read by CollectionManager. When true, the manager registers a screen listener
     * and only runs GnssCollector while the screen is on. It defaults to off.
     */
    private boolean enabled = false;

    public CollectConfig() {
        fpsConfig = new FpsConfig();
        trackConfig = new TrackConfig();
        uploadConfig = new UploadConfig();
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FpsConfig getFpsConfig() {
        return fpsConfig;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }

    /**
     * Instance fields are switches for one config. The static fields are process-wide, so every
     * CollectConfig sees the same hot-grid values and a later load overwrites them.
     */
    public static class FpsConfig {
        private boolean fpsOpen = true;
        private boolean trackOpen = true;
        private boolean filterCell = true;
        private boolean filterColl = true;
        private int timeoutMs = 20000;
        private boolean hotGridOn = true;

        private static String url = "https://gnss-grid.example/collect-hot-grid";
        private static int modelTimeout = 168;
        /**
         * Four distances indexed by scene. Index 0 seeds the per-road-class defaults, 1 is used
         * inside a hot area when the road class has no entry, 2 is used outside a hot area, and 3
         * is used outside when iod is 2 (see CollectionManager.adjustFpsInterval).
         */
        private static int[] sceneDist = {25, 25, 10, 20};
        private static boolean hotGridEnabled = false;
        /**
         * Written by adjustFpsInterval as fpsCollectMaxDist divided by a scene distance. It stays
         * 0.0 until first set.
         */
        private static double ratio;
        /**
         * Maps road class to distance. It is null until a hot-area config with a non-empty
         * road_dist string is loaded.
         */
        private static Map<Integer, Integer> roadDist;

        public static Map<Integer, Integer> getRoadDist() {
            return roadDist;
        }

        public static void setRatio(double r) {
            ratio = r;
        }

        public static void setModelTimeout(int r) {
            modelTimeout = r;
        }

        public static void setUrl(String r) {
            url = r;
        }

        public static void setRoadDist(Map<Integer, Integer> map) {
            roadDist = map;
        }

        /**
         * Needs at least four entries, otherwise nothing changes, and entries past the fourth are
         * ignored. A zero keeps the old value, so "0;30;0;15" changes only indices 1 and 3, to 30
         * and 15. A non-numeric entry throws NumberFormatException after the earlier indices have
         * already been written.
         */
        public static void setSceneDist(String[] sceneDist) {
            if (sceneDist == null || sceneDist.length < 4) {
                return;
            }
            for (int i = 0; i < 4; i++) {
                int dis = Integer.parseInt(sceneDist[i]);
                if (dis != 0) {
                    FpsConfig.sceneDist[i] = dis;
                }
            }
        }

        /**
         * Returns the shared static array itself, so writes through it change the config for
         * everyone.
         */
        public static int[] getSceneDist() {
            return sceneDist;
        }

        public static double getRatio() {
            return ratio;
        }

        public static void setHotGridEnabled(boolean hotGridEnabled) {
            FpsConfig.hotGridEnabled = hotGridEnabled;
        }

        public static int getModelTimeout() {
            return modelTimeout;
        }

        public static String getUrl() {
            return url;
        }

        public static boolean isHotGridEnabled() {
            return hotGridEnabled;
        }

        public void setFpsOpen(boolean fpsOpen) {
            this.fpsOpen = fpsOpen;
        }

        public void setTrackOpen(boolean trackOpen) {
            this.trackOpen = trackOpen;
        }

        public boolean isFpsOpen() {
            return fpsOpen;
        }

        public boolean isTrackOpen() {
            return trackOpen;
        }

        public boolean isFilterCell() {
            return filterColl;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }
    }

    /**
     * flag is the track switch. CollectConfigParser sets it from the cts key, and
     * CollectionManager checks it on every location before track collection.
     */
    public static class TrackConfig {

        private boolean flag = false;

        /**
         * Volatile, so a value parsed on one thread is visible to readers on other threads. It is
         * -1 until parseValue succeeds.
         */
        public volatile byte value = -1;

        private boolean other = false;

        public byte getValue() {
            return value;
        }

        /**
         * Null or empty input keeps the current value. Non-numeric text, or a number outside
         * -128..127 such as "200", is logged and also leaves the value unchanged.
         */
        public void parseValue(String value) {
            if (value == null || value.equals("")) {
                return;
            }
            try {
                this.value = Byte.parseByte(value);
            } catch (Exception e) {
                ALLog.e("colconfig", e);
            }
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public boolean isOther() {
            return other;
        }
    }

    /**
     * flag is set from the cnwuss key, which CollectConfigParser reads as an int where only 1
     * means on.
     */
    public static class UploadConfig {
        private boolean flag = false;

        private boolean enabled = true;

        /**
         * 5 * 2048 * 1024 = 10,485,760 bytes.
         */
        private int maxSize = 5 * 2048 * 1024;

        /**
         * 300 * 1024 = 307,200 bytes.
         */
        private int maxBytes = 300 * 1024;

        private int count = 5;

        private boolean multi = false;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isFlag() {
            return flag;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getMaxBytes() {
            return maxBytes;
        }

        public int getCount() {
            return count;
        }

        public boolean isMultiUpload() {
            return multi;
        }
    }
}
