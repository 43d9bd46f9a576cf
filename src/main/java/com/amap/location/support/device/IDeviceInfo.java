package com.amap.location.support.device;

/**
 * 设备与用户标识
 */
public interface IDeviceInfo {
    String getAdCode();

    void setAdCode(String adCode);

    String getAdiu();

    void setAdiu(String adiu);

    String getTid();

    void setTid(String tid);

    String getOaid();

    void setOaid(String oaid);

    String getDiu();

    void setDiu(String diu);

    String[] getAppInfo();

    String getBrand();

    long getDeviceMacLong();

    String getDeviceMacString();

    String getDeviceMode();

    String getImsi();

    String getManufacturer();

    String getPackageName();

    String getSerialNum();

    int getSystemVersionInt();

    String getSystemVersionString();
}
