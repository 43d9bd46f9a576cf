package com.amap.location.offline.util;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.util.TextUtils;

/**
 * Keys of the offline data: the serving cell's key and 63-bit FNV-1a hashes of keys and macs (-1 = none).
 */
public class FingerprintHasher {

    private static final long FNV_OFFSET = 0xcbf29ce484222325L;
    private static final long FNV_PRIME = 0x100000001b3L;

    public static String keyOf(AmapFps fps) {
        if (fps == null || fps.cells == null) {
            return "";
        }
        for (AmapCell cell : fps.cells) {
            if (cell != null && cell.main && cell.valid()) {
                return String.valueOf(cell.getKey());
            }
        }
        return "";
    }

    public static long hash(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1L;
        }
        long h = FNV_OFFSET;
        for (int i = 0; i < key.length(); i++) {
            h = (h ^ key.charAt(i)) * FNV_PRIME;
        }
        return h & Long.MAX_VALUE;
    }

    public static long hash(long mac) {
        if (mac <= 0L) {
            return -1L;
        }
        long h = FNV_OFFSET;
        for (int i = 0; i < 6; i++) {
            h = (h ^ ((mac >>> (8 * i)) & 0xff)) * FNV_PRIME;
        }
        return h & Long.MAX_VALUE;
    }
}
