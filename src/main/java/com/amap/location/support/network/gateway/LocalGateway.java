package com.amap.location.support.network.gateway;

import android.os.SystemClock;

import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地网关: 开启时记下设置中的地址的成功响应, 在 ttl 内同样的请求(地址与内容)由本地回答
 */
public class LocalGateway {
    private volatile LocalGatewayConfig config = new LocalGatewayConfig();
    private final Map<String, LocalHttpResponse> records = new HashMap<>();

    public boolean isEnable() {
        return config.enable;
    }

    public synchronized void update(LocalGatewayConfig newConfig) {
        if (newConfig != null) {
            config = newConfig;
            records.clear();
        }
    }

    /** 有记下且未过期的响应时返回它的副本, 否则 null */
    public synchronized LocalHttpResponse handleRequest(HttpRequest request) {
        if (request == null || !matches(request.url)) {
            return null;
        }
        LocalHttpResponse record = records.get(key(request));
        if (record == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - record.recordTime > config.ttl) {
            records.remove(key(request));
            return null;
        }
        LocalHttpResponse response = new LocalHttpResponse();
        response.recordTime = record.recordTime;
        response.statusCode = record.statusCode;
        response.headers.putAll(record.headers);
        if (request.returnBytes) {
            response.body = record.body;
        } else {
            response.stream = new ByteArrayInputStream(record.body);
        }
        return response;
    }

    /** 记下成功的响应; 流式的响应读出后换成可再读的流 */
    public synchronized void handleResponse(HttpResponse response, HttpRequest request) {
        if (response == null || request == null || response.errorCode != 0 || response.statusCode != 200
                || !matches(request.url)) {
            return;
        }
        byte[] body = response.body;
        if (body == null && response.stream != null) {
            try {
                body = IOUtils.readBytes(response.stream);
            } catch (Exception e) {
                return;
            } finally {
                IOUtils.closeQuietly(response.stream);
            }
            response.stream = new ByteArrayInputStream(body);
        }
        if (body == null) {
            return;
        }
        LocalHttpResponse record = new LocalHttpResponse();
        record.statusCode = response.statusCode;
        record.headers.putAll(response.headers);
        record.body = body;
        record.recordTime = SystemClock.elapsedRealtime();
        records.put(key(request), record);
    }

    private boolean matches(String url) {
        if (url == null) {
            return false;
        }
        List<String> urls = config.urls;
        for (String prefix : urls) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static String key(HttpRequest request) {
        return request.url + "#" + (request.body == null ? 0 : Arrays.hashCode(request.body));
    }
}
