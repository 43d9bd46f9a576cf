package com.amap.location.gnss.algo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings of the GNSS algorithms, from the cloud keys gnssrtk, gnsssoft, gnssdrift and gnss3dma; the defaults let
 * the manager start. A key missing from the cloud keeps the current value.
 */
public class GnssAlgoConfig {

    // gnssrtk: signal quality (algo type 0)
    public static boolean algoEnabled = false;
    public static boolean extAlgoEnabled = true;
    public static boolean keepRgmRunning = false;
    public static boolean forceRgmRunning = false;
    public static int algoMode = 1;
    public static long intervalMillis = 1000;
    public static int enterThreshold = 3;
    public static int exitThreshold = 3;
    public static int maxFailCount = 5;
    public static int maxReportCount = 1000;
    public static int maxMeasurementEvents = 10;
    public static String configId = "";
    public static String baseUrl = "";
    public static String treeModel = "gnss_tree";
    public static int modelVersion = 1;
    public static int modelLoadType = 0;
    public static int modelStatus = 0;
    public static int[] featureSwitches = {1, 1, 1, 1};
    public static String fenceUrl = "";
    public static boolean cityFence = false;
    public static String ephemerisTag = "";
    public static float locationIntervalThreshold = 5000 * 0.9f;

    // gnsssoft: soft AGNSS (type 1)
    public static boolean enableTracking = true;
    public static long softGnssInterval = 900;
    public static int softSolveMode = 4;
    public static int reportLevel = 1;
    public static int reportVersion = 2;
    public static int sourceType = 1;
    public static String model = "";

    // gnssdrift: drift fusion (type 2)
    public static boolean enableAlgoRequest = true;
    public static boolean enableDrift = true;
    public static int maxTimeGapSec = 3;
    public static double speedDriftKmh = 60;
    public static double detourSpeedKmh = 30;
    public static double detourSpeedSteadyKmh = 20;
    public static double speedJumpKmh = 30;
    public static int minSatellites = 8;

    // gnss3dma: 3DMA (type 3)
    public static boolean s3dmaEnable = false;
    public static String s3dmaFenceUrl = "";
    public static String s3dmaModelUrl = "";
    public static String s3dmaModelDir = "v1";
    public static int dmaReportMode = 1;

    public static void parseRtkConfig(JSONObject json) {
        algoEnabled = json.optBoolean("enable", algoEnabled);
        extAlgoEnabled = json.optBoolean("extenable", extAlgoEnabled);
        keepRgmRunning = json.optBoolean("keeprgm", keepRgmRunning);
        forceRgmRunning = json.optBoolean("forcergm", forceRgmRunning);
        algoMode = json.optInt("mode", algoMode);
        intervalMillis = json.optLong("interval", intervalMillis);
        enterThreshold = json.optInt("enter", enterThreshold);
        exitThreshold = json.optInt("exit", exitThreshold);
        maxFailCount = json.optInt("maxfail", maxFailCount);
        maxReportCount = json.optInt("maxreport", maxReportCount);
        maxMeasurementEvents = json.optInt("maxevents", maxMeasurementEvents);
        configId = json.optString("configid", configId);
        baseUrl = json.optString("baseurl", baseUrl);
        treeModel = json.optString("model", treeModel);
        modelVersion = json.optInt("modelversion", modelVersion);
        modelLoadType = json.optInt("modelloadtype", modelLoadType);
        fenceUrl = json.optString("fenceurl", fenceUrl);
        cityFence = json.optBoolean("cityfence", cityFence);
        JSONArray switches = json.optJSONArray("featureswitch");
        if (switches != null && switches.length() >= 4) {
            int[] values = new int[switches.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = switches.optInt(i);
            }
            featureSwitches = values;
        }
    }

    public static void parseSoftConfig(JSONObject json) {
        enableTracking = json.optBoolean("enable", enableTracking);
        softGnssInterval = json.optLong("interval", softGnssInterval);
        softSolveMode = json.optInt("mode", softSolveMode);
        reportLevel = json.optInt("reportlevel", reportLevel);
        reportVersion = json.optInt("reportversion", reportVersion);
        sourceType = json.optInt("sourcetype", sourceType);
        model = json.optString("model", model);
    }

    public static void parseDriftConfig(JSONObject json) {
        enableDrift = json.optBoolean("enable", enableDrift);
        enableAlgoRequest = json.optBoolean("request", enableAlgoRequest);
        maxTimeGapSec = json.optInt("maxgap", maxTimeGapSec);
        speedDriftKmh = json.optDouble("speeddrift", speedDriftKmh);
        detourSpeedKmh = json.optDouble("detour", detourSpeedKmh);
        detourSpeedSteadyKmh = json.optDouble("detoursteady", detourSpeedSteadyKmh);
        speedJumpKmh = json.optDouble("speedjump", speedJumpKmh);
        minSatellites = json.optInt("minsat", minSatellites);
    }

    public static void parse3dmaConfig(JSONObject json) {
        s3dmaEnable = json.optBoolean("enable", s3dmaEnable);
        s3dmaFenceUrl = json.optString("fenceurl", s3dmaFenceUrl);
        s3dmaModelUrl = json.optString("modelurl", s3dmaModelUrl);
        s3dmaModelDir = json.optString("modeldir", s3dmaModelDir);
        dmaReportMode = json.optInt("reportmode", dmaReportMode);
    }
}
