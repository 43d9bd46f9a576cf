package com.amap.location.support.bean.cell;

/**
 * 一个基站的扫描结果; 各制式的标识在子类中
 */
public abstract class AmapCell {
    /** 是否为注册(主)基站 */
    public boolean main;
    /** 是否来自新接口(getAllCellInfo) */
    public boolean newApi;
    public String mcc = "0";
    public String mnc = "0";
    public int signalStrength = Integer.MAX_VALUE;
    public int asuLevel = Integer.MAX_VALUE;
    /** 距上次变化的秒数, 见 ScanCache */
    public short age;
    public long timeStamp;
    public long lastUpdateSystemMills;
    public long lastUpdateUtcMills;

    protected AmapCell(boolean registered, boolean newApi) {
        this.main = registered;
        this.newApi = newApi;
    }

    public int getMccInt() {
        return parse(mcc);
    }

    public int getMncInt() {
        return parse(mnc);
    }

    /** 基站的唯一键: 区域码在高 32 位, 小区号在低 32 位 */
    public abstract long getKey();

    /** 标识是否可用 */
    public abstract boolean valid();

    protected static long pack(int area, long id) {
        return ((long) area << 32) | (id & 0xFFFFFFFFL);
    }

    protected static boolean inRange(long value, long max) {
        return value > 0 && value < max;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
