/*
 * Computes summary statistics from a histogram that maps each value to its count. The result list
 * holds count, max and min, then the mean, then one value for each comma-separated percentile
 * fraction. A mode of "exact" or "e", in any case, selects step percentiles; any other value,
 * including null, selects interpolation. An empty map throws NoSuchElementException from lastKey.
 */
package com.amap.location.gnss.algo.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PercentileCalculator {


    public static List<Double> computePercentiles(TreeMap<Double, Long> treeMap, String percentileStrings, String percentileMode) {
        // Percentiles are fractions such as "0.5,0.9"; an entry that cannot be parsed throws
        // NumberFormatException.
        String[] pString = percentileStrings.split(",");
        Double[] percentiles = new Double[pString.length];

        int j = 0;
        for (String s : pString) {
            percentiles[j] = Double.parseDouble(s);
            j++;
        }
        boolean exact = percentileMode != null && (percentileMode.toLowerCase().equals("exact") || percentileMode.toLowerCase().equals("e"));

        Double max = treeMap.lastKey() * 1.0;
        Double min = treeMap.firstKey() * 1.0;

        Long count = 0L;
        for (Map.Entry<Double, Long> entry : treeMap.entrySet()) {
            count += entry.getValue();
        }

        Double[] results = exact ? exactPercentiles(treeMap, percentiles) : interpolatedPercentiles(treeMap, percentiles);
        // Both helpers store the weighted mean in an extra last slot after the percentiles.
        Double mean = results[pString.length];


        List<Double> yamasResults = new ArrayList<>();
        yamasResults.add((double) count);
        yamasResults.add(max);
        yamasResults.add(min);
        yamasResults.add(mean);
        for (int i = 0; i < pString.length; i++) {
            yamasResults.add(results[i]);
        }

        return yamasResults;
    }


    /**
     * Each percentile gets the smallest key whose cumulative count reaches p·count. For {1:2, 2:2}
     * and p=0.5, key 1 gives a cumulative count of 2 ≥ 2, so the result is 1. The index only moves
     * forward, so percentiles should be ascending; a fraction above 1 stays NaN.
     */
    private static Double[] exactPercentiles(TreeMap<Double, Long> treeMap, Double[] percentiles) {
        Double[] results = new Double[percentiles.length + 1];

        for (int i = 0; i < percentiles.length; i++) {
            results[i] = Double.NaN;
        }

        Double mean = 0.0;
        int cumSum = 0;

        Long count = 0L;
        for (Map.Entry<Double, Long> entry : treeMap.entrySet()) {
            count += entry.getValue();
        }

        int index = 0;
        for (Map.Entry<Double, Long> entry : treeMap.entrySet()) {
            Double key = entry.getKey();
            Long frequency = entry.getValue();
            cumSum += frequency;
            mean += key * (frequency * 1.0 / count);


            while (index < percentiles.length && cumSum >= percentiles[index] * count) {
                results[index] = key;
                index++;
            }
        }

        results[percentiles.length] = mean;

        return results;
    }


    /**
     * Treats each key's count as centred on that key and interpolates between the previous key and
     * the current one. For {1:2, 3:2} and p=0.5 the threshold is 2.5, which is reached at key 3
     * with x = 4 − 0.5 − 2 = 1.5, giving 3 − 1.5/2·2 = 1.5.
     */
    private static Double[] interpolatedPercentiles(TreeMap<Double, Long> treeMap, Double[] percentiles) {
        Double[] results = new Double[percentiles.length + 1];

        for (int i = 0; i < percentiles.length; i++) {
            results[i] = Double.NaN;
        }

        Double mean = 0.0;
        double cumSum = 0;

        Long count = 0L;
        for (Map.Entry<Double, Long> entry : treeMap.entrySet()) {
            count += entry.getValue();
        }

        int index = 0;
        Double prevKey = treeMap.firstKey();
        for (Map.Entry<Double, Long> entry : treeMap.entrySet()) {
            Double key = entry.getKey();
            Long frequency = entry.getValue();
            cumSum += frequency;
            mean += key * (frequency * 1.0 / count);
            while (index < percentiles.length && cumSum >= percentiles[index] * count + 0.5) {
                double x = cumSum - 0.5 - percentiles[index] * count;
                // The first key equals prevKey, so a percentile met there is not interpolated
                // below the minimum.
                if (key.equals(prevKey)) {
                    results[index] = key;
                } else {
                    results[index] = key - x / frequency * (key - prevKey);
                }
                index++;
            }
            prevKey = key;
        }

        // Percentiles whose threshold is never reached get the maximum. For p=1 this always
        // happens, because the threshold count + 0.5 is above the total.
        for (; index < percentiles.length; index++) {
            results[index] = treeMap.lastKey() * 1.0;
        }

        results[percentiles.length] = mean;

        return results;
    }
}
