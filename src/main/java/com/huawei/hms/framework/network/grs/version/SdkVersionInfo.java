/*
 * Analytics data record that starts out holding a single sdk_version entry.
 */
package com.huawei.hms.framework.network.grs.version;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class SdkVersionInfo extends HianalyticsBaseData {
    public SdkVersionInfo() {
        put("sdk_version", "8.0.1.316");
    }
}
