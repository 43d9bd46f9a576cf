package com.amap.location.networklocator.request;

import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 让登记的数据搭网络定位请求上传: 每个名字一个 RequestCallback, 后登记的替换先登记的
 */
public class RequestDispatcher {
    private static final String TAG = "RequestDispatcher";
    private static final Map<String, RequestCallback> sCallbacks = new LinkedHashMap<>();

    public static synchronized void register(RequestCallback callback) {
        if (callback != null) {
            sCallbacks.put(String.valueOf(callback.getRequestName()), callback);
        }
    }

    public static synchronized void unregister(RequestCallback callback) {
        if (callback != null) {
            sCallbacks.values().remove(callback);
        }
    }

    /**
     * 取各登记方本次要带的数据, 打成一段: 每项为 名字(UTF) + 长度(int) + 内容; 没有时为 null
     *
     * @param riders 收集本次带了数据的登记方, 回答到来时交回给它们
     */
    public static byte[] collect(List<RequestCallback> riders) {
        List<RequestCallback> callbacks;
        synchronized (RequestDispatcher.class) {
            callbacks = new ArrayList<>(sCallbacks.values());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (RequestCallback callback : callbacks) {
                byte[] body = callback.getRequestBody();
                if (body == null || body.length == 0) {
                    continue;
                }
                out.writeUTF(String.valueOf(callback.getRequestName()));
                out.writeInt(body.length);
                out.write(body);
                riders.add(callback);
            }
            out.flush();
        } catch (IOException e) {
            ALLog.e(TAG, e);
        }
        return riders.isEmpty() ? null : bytes.toByteArray();
    }

    /** 把服务端的回答交给本次带了数据的登记方 */
    public static void dispatch(List<RequestCallback> riders, JSONObject extra) {
        for (RequestCallback callback : riders) {
            try {
                callback.onResult(extra);
            } catch (Exception e) {
                ALLog.e(TAG, e);
            }
        }
    }
}
