package com.amap.location.support.uptunnel;

import org.json.JSONObject;

/**
 * 上行通道: 计数、事件、块数据与日志
 */
public interface IUpTunnel {
    void addCount(int countId);

    void reportEvent(int eventId, byte[] bytes);

    void reportEvent(int eventId, byte[] bytes, String extra);

    void reportEvent(int eventId, byte[] bytes, int type);

    void reportEvent(int eventId, byte[] bytes, String extra, int type);

    void reportBlockData(int eventId, byte[] data);

    void reportBlockData(int eventId, byte[] data, String extra);

    void reportLog(int eventId, String message);

    void uploadLogCmd();

    void execCMD(JSONObject cmd);

    long getTableSize(int table);
}
