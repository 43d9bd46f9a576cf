package com.amap.location.support.nativeability;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;

import java.util.List;

/**
 * 原生定位引擎的能力(RTK、3DMA、室内外判别、离线定位), 由 AmapContext.initNativeAbility 注册
 */
public interface INativeAbility {
    /** 初始化 RTK, 返回状态码(>0 可用) */
    int rtkNativeInit();

    void rtkNativeUnInit();

    /** 载入星历文件, 返回状态码 */
    int setupRTKnav(String filePath);

    /** 载入 3DMA 模型目录, 返回 1 为成功(Gnss3dmaDetector) */
    int init3DMA(String modelDir);

    void destroy3DMA();

    /** 载入室内外模型, 返回 0 为成功 */
    int initIod(String modelPath, double[] settings);

    /** 由卫星状态判别室内外: result[0] = iod, result[1] = 置信度 */
    void getIod(List<AmapSatellite> satellites, long time, int[] result);

    /** 由原始观测判别室内外: result[0] = iod, result[1] = 置信度 */
    void getIodByRgm(List<AmapGnssMeasurement> measurements, AmapGnssClock clock, long time, double lat, double lon,
            double alt, int[] result);

    void inset_iod_2_hmm(long time, int iod, int confidence);

    void sendChipGps(long utcTime, long tickTime, double lat, double lon, double alt, float accuracy, float speed,
            float bearing);

    /** 离线库的坐标解码: 返回 度*1e6 */
    long cd(long raw);

    /** 基站离线定位: 返回 "lon,lat,acc", 无结果时为 null */
    String gcl(long lonRaw, long latRaw, int accuracy);

    /** Wi-Fi 离线定位: 返回 "lon,lat,acc", 无结果时为 null */
    String gwl(String macs, int cachedWindow, int window, String refLocation, int cellAccuracy);
}
