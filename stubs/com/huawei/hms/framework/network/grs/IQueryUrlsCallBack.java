// Stand-in for Huawei's GRS async answer (com.huawei.hms.framework.network.grs.IQueryUrlsCallBack).
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urlMap);

    void onCallBackFail(int code);
}
