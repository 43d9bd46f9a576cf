/*
 * Copies the fields of a MapAuthInfo into process-wide stores and into a static political-view
 * field. The stores are AuthStore and ContextDataCache. The result is logged once all fields are
 * applied.
 */
package com.huawei.hms.maps.provider.authdata;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.utils.AuthStore;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.model.MapAuthInfo;
import com.huawei.hms.maps.utils.LogM;

/*
 * Dispatcher for Delivering Authentication Result
 */
public abstract class MapAuthDispatcher {
    /*
     * For getting the *global political view*
     */
    public static String politicalView;

    /**
     * Returns null until a non-empty view is stored by setPoliticalView or applyAuthInfo.
     */
    public static String getPoliticalView() {
        return politicalView;
    }

    public static void applyAuthInfo(MapAuthInfo authInfo) {
        long authStartTime;

        // Null or empty strings are skipped, so a partial MapAuthInfo keeps the values stored
        // earlier for those fields.
        if (!TextUtils.isEmpty(authInfo.getIidentifyResult())) {
            AuthStore.setIdentifyResult(authInfo.getIidentifyResult());
        }

        // A start time of 0 counts as unset and is replaced by the current time. For example, 0
        // becomes System.currentTimeMillis() at this call, while 1500 is kept.
        authStartTime = authInfo.getStartAuthTime() == 0 ? System.currentTimeMillis() : authInfo.getStartAuthTime();
        AuthStore.setStartAuthTime(authStartTime);

        if (!TextUtils.isEmpty(authInfo.getPoliticalView())) {
            setPoliticalView(authInfo.getPoliticalView());
        }

        if (!TextUtils.isEmpty(authInfo.getRequestId())) {
            AuthStore.setRequestId(authInfo.getRequestId());
        }

        if (!TextUtils.isEmpty(authInfo.getSdkVersion())) {
            ContextDataCache.setSdkVersion(authInfo.getSdkVersion());
        }

        // The sync flag and provider type are written every time, overwriting earlier values even
        // when defaults.
        AuthStore.setSyncAuth(authInfo.getIsSyncAuth());
        ContextDataCache.setMapProvider(authInfo.getProviderType());

        // A blank political view is logged as "Standard".
        LogM.i("MapAuthToProvider", "provider get identityResult :" + authInfo.getIidentifyResult()
                + "; authStartTime: " + authStartTime + "; political: " + (CountryUtils.isBlank(politicalView) ? "Standard" : politicalView));
    }

    public static void setPoliticalView(String politicalView) {
        MapAuthDispatcher.politicalView = politicalView;
    }
}
