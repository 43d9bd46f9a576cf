package com.amap.location.support.bean.wifi;

/**
 * 一个 Wi-Fi 热点的扫描结果
 */
public class AmapWifi {
    public long mac;
    public String ssid;
    public int rssi;
    public int frequency;
    /** 扫描结果的时间(系统启动后毫秒) */
    public long timestamp;
    /** 距扫描的秒数 */
    public short freshness;
    public long lastUpdateUtcMills;
    /** 是否为当前连接的热点 */
    public boolean connected;

    public AmapWifi(boolean connected) {
        this.connected = connected;
    }

    /** "aa:bb:cc:dd:ee:ff" 转为 48 位整数, 不合法时为 0 */
    public static long macToLong(String mac) {
        if (mac == null) {
            return 0;
        }
        String hex = mac.replace(":", "").replace("-", "");
        if (hex.length() != 12) {
            return 0;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
