package com.amap.location.support.uptunnel;

import org.json.JSONObject;

/**
 * 上行通道的静态入口: 交给 AmapContext.initUptunnel 设置的 {@link IUpTunnel}; 未设置时丢弃
 */
public class UpTunnel {
    private static volatile IUpTunnel sTunnel;

    public static void init(IUpTunnel tunnel) {
        sTunnel = tunnel;
    }

    public static void addCount(int countId) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.addCount(countId);
        }
    }

    public static void reportEvent(int eventId, byte[] bytes) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportEvent(eventId, bytes);
        }
    }

    public static void reportEvent(int eventId, byte[] bytes, String extra) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportEvent(eventId, bytes, extra);
        }
    }

    public static void reportEvent(int eventId, byte[] bytes, int type) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportEvent(eventId, bytes, type);
        }
    }

    public static void reportEvent(int eventId, byte[] bytes, String extra, int type) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportEvent(eventId, bytes, extra, type);
        }
    }

    public static void reportBlockData(int eventId, byte[] data) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportBlockData(eventId, data);
        }
    }

    public static void reportBlockData(int eventId, byte[] data, String extra) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportBlockData(eventId, data, extra);
        }
    }

    public static void reportLog(int eventId, String message) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.reportLog(eventId, message);
        }
    }

    public static void uploadLogCmd() {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.uploadLogCmd();
        }
    }

    public static void execCMD(JSONObject cmd) {
        IUpTunnel tunnel = sTunnel;
        if (tunnel != null) {
            tunnel.execCMD(cmd);
        }
    }

    public static long getTableSize(int table) {
        IUpTunnel tunnel = sTunnel;
        return tunnel != null ? tunnel.getTableSize(table) : 0;
    }
}
