package com.amap.location.support.util;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * 字符串工具与定位点的日志格式
 */
public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** provider,type,subType,lon,lat,acc,speed,bearing,utcTime */
    public static String getLocationLog(AmapLocation location) {
        if (location == null) {
            return "null";
        }
        return location.getProvider() + "," + location.getType() + "," + location.getSubType() + ","
                + location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy() + ","
                + location.getSpeed() + "," + location.getBearing() + "," + location.getLocationUtcTime();
    }

    /** 网络定位点另带 retype/resubtype/locType/cacheType */
    public static String getLocationLog(AmapLocationNetwork location) {
        if (location == null) {
            return "null";
        }
        return getLocationLog((AmapLocation) location) + "," + location.getRetype() + ","
                + location.getResubtype() + "," + location.getLocType() + "," + location.getCacheType();
    }

    /** 经纬度保留 6 位的短格式, 带可选前缀 */
    public static String getSimpleLocationLog(AmapLocation location, String prefix) {
        if (location == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(prefix)) {
            sb.append(prefix).append(':');
        }
        sb.append(String.format(java.util.Locale.US, "%.6f,%.6f,%.1f,%d", location.getLongitude(),
                location.getLatitude(), location.getAccuracy(), location.getLocationUtcTime()));
        return sb.toString();
    }
}
