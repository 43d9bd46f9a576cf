// Stand-in for Huawei's UCS hook for analytics (com.huawei.wisesecurity.ucs.credential.outer.HACapability).
package com.huawei.wisesecurity.ucs.credential.outer;

import android.content.Context;

import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;

public interface HACapability {
    void onEvent(Context context, String eventId, ReportMsgBuilder builder);
}
