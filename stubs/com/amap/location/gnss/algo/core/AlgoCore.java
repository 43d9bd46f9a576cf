/*
 * Stand-in for AlgoCore, the native RTK/3DMA solver of AMap's GNSS algorithms (a native library that can't be had).
 * It solves no position: the fix it is given passes through as the solution, the measurements of the last epoch with a
 * C/N0 above 0 count as the satellites used, and the 3DMA outputs come from their C/N0, so the algorithms and their
 * reports run on the data they are given. Fewer than 4 usable measurements give error code -2; with 4 or more the epoch
 * counts as solved (code 1), and a fix comes back only when one was given.
 */
package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.List;

public class AlgoCore {
    /** the last soft solution, as the native side shares it with other processes */
    public static AmapMergeSoftRgm softRgm = new AmapMergeSoftRgm();
    /** the six outputs of the last solve: line-of-sight score, blocked score, mean C/N0, measurements, used, 0 */
    public static double[] lastOutputs = new double[6];
    public static RtkSolM lastSolution = new RtkSolM();

    private static double[] recordedResult;
    private static int[] lastErrorCodes = {-2};

    public static SolveResult solve(int mode, long time, List<AmapGnssMeasurementsEvent> events, AmapLocation stable,
            AmapLocation gnss, boolean exact) {
        SolveResult result = solveEvent(mode, time, events.get(events.size() - 1), stable, gnss, exact, 0, null);
        result.locationType = gnss != null ? 1 : 0;
        return result;
    }

    public static SolveResult solve3dma(long time, List<AmapGnssMeasurementsEvent> events, List<AmapSatellite> satellites,
            long minTime, AmapLocation location, long gnssTime) {
        SolveResult result = solveEvent(3, time, events.get(events.size() - 1), location, null, false, 0, null);
        result.satellites = satellites;
        return result;
    }

    public static SolveResult solveEvent(int mode, long time, AmapGnssMeasurementsEvent event, AmapLocation location,
            AmapLocation reference, boolean exact, int flags, double[] params) {
        SolveResult result = new SolveResult();
        List<AmapGnssMeasurement> measurements = event.measurementList;
        int n = measurements.size();
        int[] svids = new int[n];
        int used = 0;
        int strong = 0;
        double cn0Sum = 0;
        for (int i = 0; i < n; i++) {
            AmapGnssMeasurement m = measurements.get(i);
            svids[i] = m.svid;
            if (m.cn0DbHz > 0) {
                used++;
                cn0Sum += m.cn0DbHz;
            }
            if (m.cn0DbHz >= 30) {
                strong++;
            }
        }
        double los = n == 0 ? 0 : 1.0 * strong / n;
        lastOutputs = new double[]{los, 1 - los, used == 0 ? 0 : cn0Sum / used, n, used, 0};
        result.usedSatelliteCount = used;
        result.indexes = svids;
        result.tag = "stand-in mode " + mode;
        if (used < 4) {
            result.errorCodes = new int[]{-2, used};
            return result;
        }
        RtkSolM solution = new RtkSolM();
        solution.time = time;
        solution.dtr[0] = event.clock == null ? 0 : -(event.clock.fullBiasNanos + event.clock.biasNanos) * 1e-9;
        lastSolution = solution;
        result.errorCodes = new int[]{1, used};
        if (location == null) {
            return result;
        }
        double bearing = Math.toRadians(location.getBearing());
        solution.speed[3] = location.getSpeed() * Math.sin(bearing);
        solution.speed[4] = location.getSpeed() * Math.cos(bearing);
        result.rawResult = new double[]{location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), used};
        result.fixResult = result.rawResult;
        result.location = new AmapLocation(location);
        result.fixType = 1;
        softRgm.valid = true;
        softRgm.satNum = used;
        softRgm.time = time;
        softRgm.values = result.rawResult;
        return result;
    }

    public static void recordResult(double[] result, boolean exact) {
        recordedResult = result;
    }

    public static boolean isResultGood(double[] result) {
        return result != null && result[4] >= 4;
    }

    public static void handleErrorCodes(int[] errorCodes) {
        lastErrorCodes = errorCodes;
    }

    public static boolean isReportRequired(int[] errorCodes) {
        return errorCodes[0] < 0;
    }
}
