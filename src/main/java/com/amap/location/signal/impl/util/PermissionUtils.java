/*
 * Checks a runtime permission against the shared application context, returning true only when it
 * is granted and false when it is denied or the check throws.
 */
package com.amap.location.signal.impl.util;

import android.content.pm.PackageManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

public class PermissionUtils {

    public static boolean checkPermission(String permission){
        boolean res = false;

        try {
            //检查是否有权限
            if(AmapContext.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                res = true;
            }
        } catch(Exception e) {
            ALLog.w("permission", e);
        }

        return res;
    }

}
