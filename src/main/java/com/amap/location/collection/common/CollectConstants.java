package com.amap.location.collection.common;

/**
 * 采集的参数, 云控 "c" 可改 (CollectConfigParser)
 */
public class CollectConstants {
    /** 两条指纹间最长的时间(ms), 到时即使没走够距离也采一条 */
    public static long fpsCollectMaxTime = 60 * 1000L;
    /** 两条指纹间的距离(m) */
    public static int fpsCollectMaxDist = 25;
    /** 速度(m/s)超过它时指纹不带 Wi-Fi */
    public static int wifiSpeed = 40;
    /** 只带标识可用的基站 */
    public static boolean filterCell = true;
    /** 丢掉可疑的定位(无速度/方向/高度且精度差, 或坐标为 0) */
    public static boolean filterColl = true;
}
