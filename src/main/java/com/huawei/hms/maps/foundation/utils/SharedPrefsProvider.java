package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

/**
 * Private preferences of the app by name (null before the SDK has a context)
 */
public final class SharedPrefsProvider {
    private SharedPrefsProvider() {
    }

    public static SharedPreferences getSharedPreferences(String name) {
        Context context = ContextDataCache.getApplicationContext();
        if (context == null) {
            context = ContextDataCache.getAppContext();
        }
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
