package com.amap.location.support.fusion;

import org.json.JSONObject;

/**
 * 远程(主)进程接收定位状态与数据
 */
public interface IRemoteStatusListener {
    /**
     * Status change of the source called name: status and code values, plus a JSON object.
     */
    void onStatusChanged(String name, int status, int code, JSONObject json);

    void onDataReport(String name, long time, long tick, byte[] data);
}
