/*
 * Turns one batch of GNSS measurements and its clock into a 17-slot feature vector. It returns
 * null when the platform level is below 26 or when the list or the clock is null. The caller's
 * lastFeatureTable carries state from one call to the next: slot 0 holds the previous
 * discontinuity count and slot 1 the previous altitude, and each call reads these before
 * overwriting them. Pseudorange-rate and received-SV-time uncertainties are tallied into
 * value-to-count maps, summarised through PercentileCalculator, and given a spread around the
 * index-3 result. Slots 15 and 16 hold the share of measurements that passed each filter.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GnssFeatureExtractor {
    public static double[] extractFeatures(List<AmapGnssMeasurement> amapGnssMeasurementList, AmapGnssClock amapGnssClock,
                                           int lastFeatureFlag, AmapLocation lastAmapLocation, double[] lastFeatureTable) {

        if (HeaderConfig.getSystemVersionInt() < 26) {
            return null;
        }
        if (amapGnssMeasurementList == null || amapGnssClock == null) {
            return null;
        }

        //提取feature
        double[] mWindowFeatureArray = new double[17];
        int currentCount = amapGnssClock.hardwareClockDiscontinuityCount;
        double countDiff = 0.0;
        double altitudeDiff = 0.0;
        // Differences are taken only when lastFeatureFlag is nonzero, so such a call reports 0 for
        // both. The altitude difference also needs a location and otherwise stays 0.
        if (lastFeatureFlag != 0) {
            countDiff = Math.abs(currentCount - lastFeatureTable[0]);
            if (lastAmapLocation != null) {
                altitudeDiff = Math.abs(lastAmapLocation.getAltitude() - lastFeatureTable[1]);
            }
        }
        // This must run after the differences above, which read the previous values.
        // lastFeatureTable must be non-null with at least two slots whenever the list and clock
        // are non-null. The altitude slot keeps its old value when no location is given.
        lastFeatureTable[0] = currentCount;
        if (lastAmapLocation != null) {
            lastFeatureTable[1] = lastAmapLocation.getAltitude();
        }
        // Keys are distinct uncertainty values and values are their multiplicities. A repeated
        // value increments its count rather than adding an entry, and the TreeMap keeps keys in
        // ascending order.
        TreeMap<Double, Long> pseudorangeRateUncertaintymap = new TreeMap<>();
        TreeMap<Double, Long> receivedSvTimeUncertaintyNanomap = new TreeMap<>();
        long svCount = 0;
        long prrSvCount = 0;
        long rstSvCount = 0;

        int gnssMeasSize = amapGnssMeasurementList.size();
        // With no measurements only the count and the two differences are filled. Every other
        // slot, including both ratios, stays 0, and the division by svCount below is never
        // reached.
        if (gnssMeasSize == 0) {
            mWindowFeatureArray[0] = currentCount;
            mWindowFeatureArray[13] = countDiff;
            mWindowFeatureArray[14] = altitudeDiff;
            return mWindowFeatureArray;
        }

        for (AmapGnssMeasurement gnssMeasurement : amapGnssMeasurementList) {
            svCount++;
            double pseudorangeRateUncertainty = gnssMeasurement.pseudorangeRateUncertaintyMetersPerSecond;
            // Values at or above this bound, and NaN (which fails any < comparison), are kept out
            // of the map and out of prrSvCount but still count in svCount.
            if (pseudorangeRateUncertainty < 2.99E8) {
                prrSvCount += 1;
                if (pseudorangeRateUncertaintymap.containsKey(pseudorangeRateUncertainty))
                    pseudorangeRateUncertaintymap.put(pseudorangeRateUncertainty, pseudorangeRateUncertaintymap.get(pseudorangeRateUncertainty) + 1);
                else
                    pseudorangeRateUncertaintymap.put(pseudorangeRateUncertainty, 1L);
            }
            double receivedSvTimeUncertaintyNanos = gnssMeasurement.receivedSvTimeUncertaintyNanos;
            // The same filter is applied to the time uncertainty, with its own bound and its own
            // counter.
            if (receivedSvTimeUncertaintyNanos < 9.99999999E8) {
                rstSvCount += 1;
                if (receivedSvTimeUncertaintyNanomap.containsKey(receivedSvTimeUncertaintyNanos))
                    receivedSvTimeUncertaintyNanomap.put(receivedSvTimeUncertaintyNanos, receivedSvTimeUncertaintyNanomap.get(receivedSvTimeUncertaintyNanos) + 1);
                else
                    receivedSvTimeUncertaintyNanomap.put(receivedSvTimeUncertaintyNanos, 1L);
            }
        }
        double p_25_prr = 0, p_50_prr = 0, p_75_prr = 0, p_25_tow = 0, p_50_tow = 0, p_75_tow = 0, mean_prr = 0, std_prr = 0, mean_tow = 0, std_tow = 0, dev_prr = 0, dev_tow = 0;
        if (prrSvCount > 0) {
            // Positions 1, 3, 4, 5 and 6 of the returned list are copied into the named slots;
            // positions 0 and 2 are not used.
            List<Double> prrPercentiles = PercentileCalculator.computePercentiles(pseudorangeRateUncertaintymap, "0.25,0.5,0.75", "e");
            p_25_prr = prrPercentiles.get(1);
            p_50_prr = prrPercentiles.get(3);
            p_75_prr = prrPercentiles.get(4);
            mean_prr = prrPercentiles.get(5);
            std_prr = prrPercentiles.get(6);

            // deviation around the value at index 3
            double prrDiffSum = 0;
            for (Map.Entry<Double, Long> entry : pseudorangeRateUncertaintymap.entrySet()) {
                Double key = entry.getKey();
                Long count = entry.getValue();

                prrDiffSum += Math.pow(key - p_50_prr, 2) * count;
            }
            // This is the root of the count-weighted mean squared distance from p_50_prr. For
            // example, values 1, 1 and 3 with p_50_prr of 1 give sqrt((0+0+4)/3) ≈ 1.155.
            // prrSvCount equals the sum of the map's counts, because each counted measurement
            // added exactly one.
            dev_prr = Math.sqrt(prrDiffSum / prrSvCount);
        }

        if (rstSvCount > 0) {
            List<Double> towPercentiles = PercentileCalculator.computePercentiles(receivedSvTimeUncertaintyNanomap, "0.25,0.5,0.75", "e");
            p_25_tow = towPercentiles.get(1);
            p_50_tow = towPercentiles.get(3);
            p_75_tow = towPercentiles.get(4);
            mean_tow = towPercentiles.get(5);
            std_tow = towPercentiles.get(6);

            // deviation around the value at index 3
            double towDiffSum = 0;
            for (Map.Entry<Double, Long> entry : receivedSvTimeUncertaintyNanomap.entrySet()) {
                Double key = entry.getKey();
                Long count = entry.getValue();

                towDiffSum += Math.pow(key - p_50_tow, 2) * count;
            }
            // The same computation is done for the time uncertainties, divided by rstSvCount.
            dev_tow = Math.sqrt(towDiffSum / rstSvCount);
        }
        mWindowFeatureArray[0] = currentCount;
        mWindowFeatureArray[1] = p_25_prr;
        mWindowFeatureArray[2] = p_50_prr;
        mWindowFeatureArray[3] = dev_prr;
        mWindowFeatureArray[4] = p_75_prr;
        mWindowFeatureArray[5] = mean_prr;
        mWindowFeatureArray[6] = std_prr;
        mWindowFeatureArray[7] = p_25_tow;
        mWindowFeatureArray[8] = p_50_tow;
        mWindowFeatureArray[9] = dev_tow;
        mWindowFeatureArray[10] = p_75_tow;
        mWindowFeatureArray[11] = mean_tow;
        mWindowFeatureArray[12] = std_tow;
        mWindowFeatureArray[13] = countDiff;
        mWindowFeatureArray[14] = altitudeDiff;
        // Each ratio is the fraction of all measurements that passed that filter; for example, 4
        // measurements of which 3 have a usable rate uncertainty give 0.75. svCount is nonzero
        // here because the empty case returned earlier.
        mWindowFeatureArray[15] = 1.0 * prrSvCount / svCount;
        mWindowFeatureArray[16] = 1.0 * rstSvCount / svCount;

        return mWindowFeatureArray;
    }
}
