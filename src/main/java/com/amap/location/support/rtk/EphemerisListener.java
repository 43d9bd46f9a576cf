package com.amap.location.support.rtk;

public interface EphemerisListener {
    /** 新的星历文件 */
    void onChange(String filePath, String tag);
}
