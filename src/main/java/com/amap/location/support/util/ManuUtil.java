package com.amap.location.support.util;

import android.os.Build;

/**
 * 按 Build 的厂商与品牌判断机型
 */
public class ManuUtil {
    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiamo() {
        return is("xiaomi") || is("redmi");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
