package com.amap.location.gnss.algo.tree;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

/**
 * Signal quality from the carrier-to-noise densities of one epoch.
 */
public class CnoClassifier {
    private static final double[] DEFAULT_PARAMS = {-0.75, 30};

    /**
     * @param params {k, threshold}: a signal counts as strong at or above threshold dB-Hz; the score is mean + k * std
     * @return {count, mean, std, max, min, share of strong signals, score}
     */
    public static double[] extractFeatures(List<AmapGnssMeasurement> measurements, double[] params) {
        double[] features = new double[7];
        int n = measurements == null ? 0 : measurements.size();
        if (n == 0) {
            return features;
        }
        double sum = 0;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        int strong = 0;
        for (AmapGnssMeasurement m : measurements) {
            sum += m.cn0DbHz;
            max = Math.max(max, m.cn0DbHz);
            min = Math.min(min, m.cn0DbHz);
            if (m.cn0DbHz >= params[1]) {
                strong++;
            }
        }
        double mean = sum / n;
        double squares = 0;
        for (AmapGnssMeasurement m : measurements) {
            squares += (m.cn0DbHz - mean) * (m.cn0DbHz - mean);
        }
        double std = Math.sqrt(squares / n);
        features[0] = n;
        features[1] = mean;
        features[2] = std;
        features[3] = max;
        features[4] = min;
        features[5] = 1.0 * strong / n;
        features[6] = mean + params[0] * std;
        return features;
    }

    /**
     * @return 1 when the signals are weak (score under the threshold), else 0
     */
    public static int classify(List<AmapGnssMeasurement> measurements) {
        double[] features = extractFeatures(measurements, DEFAULT_PARAMS);
        return features[0] > 0 && features[6] >= DEFAULT_PARAMS[1] ? 0 : 1;
    }
}
