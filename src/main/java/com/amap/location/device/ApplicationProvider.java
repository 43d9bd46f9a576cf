package com.amap.location.device;

import android.content.Context;

import com.amap.location.support.AmapContext;

/**
 * 应用的 Context, 与 AmapContext 共用一份
 */
public class ApplicationProvider {
    public static void init(Context context) {
        AmapContext.initContext(context);
    }

    public static Context getContext() {
        return AmapContext.getContext();
    }
}
