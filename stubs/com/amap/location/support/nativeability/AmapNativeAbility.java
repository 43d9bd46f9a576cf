/*
 * Stand-in for AMap's native positioning engine (outside code: RTK, 3DMA, indoor/outdoor model,
 * offline database). It keeps the state it is given and answers plainly from its input: coordinates
 * pass through (cd is the identity, gcl gives back the decoded cell position, gwl the signal-weighted
 * centroid of the known access points it is handed), indoor/outdoor comes from the satellites' signal strength, and model or file loading
 * succeeds when the file is there.
 */
package com.amap.location.support.nativeability;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;

import java.io.File;
import java.util.List;

public class AmapNativeAbility implements INativeAbility {
    /** iod: 0 未知, 1 室内, 2 室外 */
    private static final int IOD_UNKNOWN = 0;
    private static final int IOD_INDOOR = 1;
    private static final int IOD_OUTDOOR = 2;

    private boolean rtkReady;
    private String rtkNavPath;
    private String model3dma;
    private double[] iodSettings;
    private long lastIodTime;
    private int lastIod = -1;
    private int lastIodConfidence;
    private double[] lastChipGps;

    @Override
    public synchronized int rtkNativeInit() {
        rtkReady = true;
        return 1;
    }

    @Override
    public synchronized void rtkNativeUnInit() {
        rtkReady = false;
        rtkNavPath = null;
    }

    @Override
    public synchronized int setupRTKnav(String filePath) {
        if (!rtkReady || filePath == null || !new File(filePath).exists()) {
            return 0;
        }
        rtkNavPath = filePath;
        return 1;
    }

    @Override
    public synchronized int init3DMA(String modelDir) {
        File[] files = modelDir == null ? null : new File(modelDir).listFiles();
        if (files == null || files.length == 0) {
            return -1;
        }
        model3dma = modelDir;
        return 1;
    }

    @Override
    public synchronized void destroy3DMA() {
        model3dma = null;
    }

    @Override
    public synchronized int initIod(String modelPath, double[] settings) {
        if (settings == null || settings.length < 2) {
            return 0;
        }
        iodSettings = settings.clone();
        return 1;
    }

    /** 参与定位的卫星不少于 4 颗且平均载噪比达到阈值(settings[0], 默认 27)为室外, 少于 4 颗有信号的为室内 */
    @Override
    public void getIod(List<AmapSatellite> satellites, long time, int[] result) {
        int seen = 0;
        int used = 0;
        float sum = 0;
        if (satellites != null) {
            for (AmapSatellite satellite : satellites) {
                if (satellite.getCn0() > 0) {
                    seen++;
                }
                if (satellite.isUsedInFix()) {
                    used++;
                    sum += satellite.getCn0();
                }
            }
        }
        judge(seen, used, used == 0 ? 0 : sum / used, result);
    }

    @Override
    public void getIodByRgm(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long time, double lat,
            double lon, double alt, int[] result) {
        int seen = 0;
        double sum = 0;
        if (measurements != null) {
            for (AmapGnssMeasurement measurement : measurements) {
                if (measurement.cn0DbHz > 0) {
                    seen++;
                    sum += measurement.cn0DbHz;
                }
            }
        }
        judge(seen, seen, seen == 0 ? 0 : sum / seen, result);
    }

    private synchronized void judge(int seen, int used, double avgCn0, int[] result) {
        double threshold = iodSettings != null ? iodSettings[0] : 27.0;
        if (used >= 4 && avgCn0 >= threshold) {
            result[0] = IOD_OUTDOOR;
            result[1] = 80;
        } else if (seen < 4) {
            result[0] = IOD_INDOOR;
            result[1] = 60;
        } else {
            result[0] = IOD_UNKNOWN;
            result[1] = 0;
        }
    }

    @Override
    public synchronized void inset_iod_2_hmm(long time, int iod, int confidence) {
        lastIodTime = time;
        lastIod = iod;
        lastIodConfidence = confidence;
    }

    @Override
    public synchronized void sendChipGps(long utcTime, long tickTime, double lat, double lon, double alt,
            float accuracy, float speed, float bearing) {
        lastChipGps = new double[]{utcTime, tickTime, lat, lon, alt, accuracy, speed, bearing};
    }

    @Override
    public long cd(long raw) {
        return raw;
    }

    @Override
    public String gcl(long lonRaw, long latRaw, int accuracy) {
        return cd(lonRaw) / 1000000.0 + "," + cd(latRaw) / 1000000.0 + "," + accuracy;
    }

    @Override
    public String gwl(String macs, int cachedWindow, int window, String refLocation, int cellAccuracy) {
        // macs: "lonRaw,latRaw,accuracy,rssi" of each known access point, joined by ';'
        if (macs == null || macs.length() == 0 || cachedWindow < Math.max(window, 1)) {
            return null;
        }
        double lon = 0;
        double lat = 0;
        double acc = 0;
        double total = 0;
        for (String ap : macs.split(";")) {
            String[] f = ap.split(",");
            if (f.length < 4) {
                continue;
            }
            double weight = Math.max(1, Integer.parseInt(f[3]) + 130);
            lon += cd(Long.parseLong(f[0])) / 1000000.0 * weight;
            lat += cd(Long.parseLong(f[1])) / 1000000.0 * weight;
            acc += Integer.parseInt(f[2]) * weight;
            total += weight;
        }
        if (total == 0) {
            return null;
        }
        return lon / total + "," + lat / total + "," + Math.round(acc / total);
    }

    public synchronized int getLastIod() {
        return lastIod;
    }

    public synchronized double[] getLastChipGps() {
        return lastChipGps;
    }
}
