package com.amap.location.device;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 宿主应用的信息: {包名, 应用名, 版本名, 版本号}
 */
public class AppInfoProvider {
    public static String[] getAppInfo() {
        String[] info = new String[]{"", "", "", ""};
        Context context = ApplicationProvider.getContext();
        if (context == null) {
            return info;
        }
        try {
            info[0] = context.getPackageName();
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            info[1] = label == null ? "" : label.toString();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info[0], 0);
            info[2] = packageInfo.versionName == null ? "" : packageInfo.versionName;
            info[3] = String.valueOf(packageInfo.getLongVersionCode());
        } catch (Exception e) {
            // 取不到的项留空
        }
        return info;
    }
}
