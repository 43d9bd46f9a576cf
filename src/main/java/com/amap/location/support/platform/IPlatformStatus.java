package com.amap.location.support.platform;

/**
 * 平台的时钟与资源
 */
public interface IPlatformStatus {
    long getCurrentTimeMillis();

    long getElapsedRealtime();

    /** 把 assets 中的文件释放到 destPath, 成功返回 true */
    boolean releaseAssetsFile(String assetName, String destPath);
}
