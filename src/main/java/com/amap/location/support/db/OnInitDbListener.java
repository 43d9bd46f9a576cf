package com.amap.location.support.db;

/**
 * 数据库创建、升级、降级时回调
 */
public interface OnInitDbListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);

    void onDowngrade(int oldVersion, int newVersion);
}
