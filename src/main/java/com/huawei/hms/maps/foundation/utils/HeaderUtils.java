package com.huawei.hms.maps.foundation.utils;

import java.util.List;
import java.util.Map;

/**
 * Reads response headers (names compared without case)
 */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    public static String getHeaderValue(Map headers, String name) {
        if (headers == null || name == null) {
            return null;
        }
        for (Object entryObject : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            if (entry.getKey() != null && name.equalsIgnoreCase(entry.getKey().toString())) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    List values = (List) value;
                    return values.isEmpty() ? null : String.valueOf(values.get(0));
                }
                return value == null ? null : value.toString();
            }
        }
        return null;
    }
}
