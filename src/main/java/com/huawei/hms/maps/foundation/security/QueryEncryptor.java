package com.huawei.hms.maps.foundation.security;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The canonical form of a query string for signing: parameters sorted by name, "name=value" joined by "&"
 */
public class QueryEncryptor {
    private final String canonical;

    public QueryEncryptor(String query) {
        Map<String, String> sorted = new TreeMap<>();
        if (!TextUtils.isEmpty(query)) {
            for (String pair : query.split("&")) {
                int pos = pair.indexOf('=');
                sorted.put(pos < 0 ? pair : pair.substring(0, pos), pos < 0 ? "" : pair.substring(pos + 1));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        canonical = sb.toString();
    }

    @Override
    public String toString() {
        return canonical;
    }
}
