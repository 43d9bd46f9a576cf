package com.amap.location.support.header;

import com.amap.location.support.device.IDeviceInfo;

/**
 * SDK 的身份: 产品、版本、进程、key, 以及设备信息(交给 {@link IDeviceInfo})。
 * adiu/tid/oaid 在设备信息实现设置之前就会写入, 所以这里保留一份, 设置实现时再交给它保存。
 */
public class HeaderConfig {
    private static byte productId;
    private static String productVersion = "";
    private static String processName = "";
    private static String versionName = "";
    private static String versionCode = "";
    private static String collVersion = "";
    private static String protocolVersionType = "STANDARD";
    private static String adiu = "";
    private static String tid = "";
    private static String oaid = "";
    private static String license = "";
    private static String appKey = "";
    private static String mapkey = "";
    private static boolean appHasSystemWhitelist;
    private static boolean locationWithReverseGeo;
    /**
     * Volatile so a set on one thread is seen by the others; every method reads it once into a
     * local, so the null check and the call hit the same instance.
     */
    private static volatile IDeviceInfo deviceInfo;

    /**
     * Hands over the adiu, tid and oaid stored before the implementation existed; empty ones are
     * skipped so they don't overwrite its own values. Passing null detaches it, and the getters
     * fall back to local values.
     */
    public static void setDeviceInfoImpl(IDeviceInfo impl) {
        deviceInfo = impl;
        if (impl != null) {
            if (adiu.length() > 0) {
                impl.setAdiu(adiu);
            }
            if (tid.length() > 0) {
                impl.setTid(tid);
            }
            if (oaid.length() > 0) {
                impl.setOaid(oaid);
            }
        }
    }

    public static IDeviceInfo getDeviceInfoImpl() {
        return deviceInfo;
    }

    public static byte getProductId() {
        return productId;
    }

    public static void setProductId(byte id) {
        productId = id;
    }

    public static String getProductVersion() {
        return productVersion;
    }

    public static void setProductVersion(String version) {
        productVersion = nonNull(version);
    }

    public static String getProcessName() {
        return processName;
    }

    public static void setProcessName(String name) {
        processName = nonNull(name);
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String name) {
        versionName = nonNull(name);
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(String code) {
        versionCode = nonNull(code);
    }

    public static String getCollVersion() {
        return collVersion;
    }

    public static void setCollVersion(String version) {
        collVersion = nonNull(version);
    }

    public static String getProtocolVersionType() {
        return protocolVersionType;
    }

    public static void setProtocolVersionType(String type) {
        protocolVersionType = nonNull(type);
    }

    public static String getLicense() {
        return license;
    }

    public static void setLicense(String value) {
        license = nonNull(value);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String value) {
        appKey = nonNull(value);
    }

    public static String getMapkey() {
        return mapkey;
    }

    public static void setMapkey(String value) {
        mapkey = nonNull(value);
    }

    public static boolean isAppHasSystemWhitelist() {
        return appHasSystemWhitelist;
    }

    public static void setAppHasSystemWhitelist(boolean value) {
        appHasSystemWhitelist = value;
    }

    public static boolean isLocationWithReverseGeo() {
        return locationWithReverseGeo;
    }

    public static void setLocationWithReverseGeo(boolean value) {
        locationWithReverseGeo = value;
    }

    /** 写入这里, 设备信息实现已在时也交给它保存 */
    public static void setAdiu(String value) {
        // The local copy turns null into "", but the implementation gets the value as passed.
        adiu = nonNull(value);
        IDeviceInfo info = deviceInfo;
        if (info != null) {
            info.setAdiu(value);
        }
    }

    /**
     * A non-empty local value wins; the implementation is asked only when none was set here, and a
     * null answer becomes "".
     */
    public static String getAdiu() {
        IDeviceInfo info = deviceInfo;
        if (adiu.length() == 0 && info != null) {
            return nonNull(info.getAdiu());
        }
        return adiu;
    }

    public static void setTid(String value) {
        tid = nonNull(value);
        IDeviceInfo info = deviceInfo;
        if (info != null) {
            info.setTid(value);
        }
    }

    public static String getTid() {
        IDeviceInfo info = deviceInfo;
        if (tid.length() == 0 && info != null) {
            return nonNull(info.getTid());
        }
        return tid;
    }

    public static void setOaid(String value) {
        oaid = nonNull(value);
        IDeviceInfo info = deviceInfo;
        if (info != null) {
            info.setOaid(value);
        }
    }

    public static String getOaid() {
        IDeviceInfo info = deviceInfo;
        if (oaid.length() == 0 && info != null) {
            return nonNull(info.getOaid());
        }
        return oaid;
    }

    /**
     * Not kept locally: when no implementation is set yet the value is dropped.
     */
    public static void setAdCode(String adCode) {
        IDeviceInfo info = deviceInfo;
        if (info != null) {
            info.setAdCode(adCode);
        }
    }

    public static String getAdCode() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getAdCode() : "";
    }

    public static String getPackageName() {
        IDeviceInfo info = deviceInfo;
        // Without an implementation the process name stands in for the package name.
        return info != null ? info.getPackageName() : processName;
    }

    public static String getDiu() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getDiu() : "";
    }

    public static String getImsi() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getImsi() : "";
    }

    public static String getDeviceMacString() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getDeviceMacString() : "";
    }

    public static String getManufacturer() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getManufacturer() : "";
    }

    public static String getDeviceMode() {
        IDeviceInfo info = deviceInfo;
        return info != null ? info.getDeviceMode() : "";
    }

    public static int getSystemVersionInt() {
        IDeviceInfo info = deviceInfo;
        // Without an implementation, the SDK level of the running Android system.
        return info != null ? info.getSystemVersionInt() : android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Every string setter goes through this, so the string fields are never null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
