package com.amap.location.sdk.bridge;

import com.amap.location.sdk.tunnel.UpTunnelProvider;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;

/**
 * Forwards every IUpTunnel call to the tunnel taken from UpTunnelProvider. After forwarding, each
 * of the four reportEvent variants also writes a line tagged "upwrap" of the form eventId@payload.
 * Block data, counts, commands and logs are forwarded without that extra line.
 */
public class UpTunnelForwarder implements IUpTunnel {
    private final IUpTunnel upTunnel;

    public UpTunnelForwarder() {
        // The tunnel is captured once here and reused for every call.
        upTunnel = UpTunnelProvider.getUpTunnel();
    }

    @Override
    public void reportEvent(int eventId, byte[] bytes) {
        upTunnel.reportEvent(eventId, bytes);
        // Logged after forwarding, so if the forwarded call throws, no line is written.
        ALLog.s("upwrap", buildLogMessage(eventId, bytes));
    }

    /**
     * Example: event 7 with the bytes of "abc" gives "7@abc", while null or empty bytes give
     * "7@null". The bytes are decoded with the platform default charset.
     */
    private String buildLogMessage(int eventId, byte[] bytes) {
        String data = "null";
        try {
            if (bytes != null && bytes.length > 0) {
                data = new String(bytes);
            }
        } catch (Exception e) {
            // 解码失败时保留 "null"
        }
        return eventId + "@" + data;
    }

    @Override
    public void reportEvent(int eventId, byte[] bytes, String s) {
        upTunnel.reportEvent(eventId, bytes, s);
        ALLog.s("upwrap", buildLogMessage(eventId, bytes));
    }

    @Override
    public void reportEvent(int eventId, byte[] bytes, int i) {
        upTunnel.reportEvent(eventId, bytes, i);
        ALLog.s("upwrap", buildLogMessage(eventId, bytes));
    }

    @Override
    public void reportEvent(int eventId, byte[] bytes, String s, int i) {
        upTunnel.reportEvent(eventId, bytes, s, i);
        ALLog.s("upwrap", buildLogMessage(eventId, bytes));
    }

    @Override
    public void reportBlockData(int eventId, byte[] data) {
        upTunnel.reportBlockData(eventId, data);
    }

    @Override
    public void reportBlockData(int eventId, byte[] data, String extra) {
        upTunnel.reportBlockData(eventId, data, extra);
    }

    @Override
    public void addCount(int countId) {
        upTunnel.addCount(countId);
    }

    @Override
    public void execCMD(JSONObject obj) {
        upTunnel.execCMD(obj);
    }

    @Override
    public void uploadLogCmd() {
        upTunnel.uploadLogCmd();
    }

    @Override
    public long getTableSize(int table) {
        return upTunnel.getTableSize(table);
    }

    @Override
    public void reportLog(int eventId, String message) {
        upTunnel.reportLog(eventId, message);
    }
}
