package com.amap.location.support.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.AmapContext;

/**
 * 进程间共用的键值存储(SharedPreferences "amap_global"), 写入即提交
 */
public class GlobalStorageSync {
    private static final String NAME = "amap_global";

    /**
     * Returns null before the context is set; getters then return the default, and puts do
     * nothing. MODE_MULTI_PROCESS makes each getSharedPreferences call re-check the file for
     * writes by other processes, and fetching per call keeps that check.
     */
    private static SharedPreferences prefs() {
        Context context = AmapContext.getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // commit() blocks until the write is done; its result is ignored.
            sp.edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }
}
