// Stand-in for Huawei's UCS analytics message (com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder).
package com.huawei.wisesecurity.kfs.ha.message;

import java.util.LinkedHashMap;

public class ReportMsgBuilder {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public ReportMsgBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public LinkedHashMap<String, String> build() {
        return new LinkedHashMap<>(values);
    }
}
