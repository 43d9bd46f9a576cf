package com.amap.location.sdk.tunnel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.tunnel.TunnelOptions;
import com.amap.location.tunnel.TunnelProxy;

import org.json.JSONObject;

/**
 * SDK 的上行通道: 启动 TunnelProxy(在工作线程上), 云控 "tunnel" 交给它; 计数、事件与块数据交给它
 */
public class UpTunnelProvider {
    private static IUpTunnel sUpTunnel;

    public static synchronized IUpTunnel getUpTunnel() {
        if (sUpTunnel == null) {
            TunnelProxy.init(new TunnelOptions(AmapContext.getWorkLooper()));
            AmapCloudManager.getInstance().addListener(new IAmapCloudListener("tunnel") {
                @Override
                public void onUpdated() {
                    TunnelProxy.updateConfig(AmapCloudManager.getInstance().getCloud("tunnel", new JSONObject()));
                }

                @Override
                public void onDisabled() {
                    TunnelProxy.pause();
                }
            }, AmapContext.getWorkLooper());
            sUpTunnel = new IUpTunnel() {
                @Override
                public void addCount(int countId) {
                    TunnelProxy.addCount(countId);
                }

                @Override
                public void reportEvent(int eventId, byte[] bytes) {
                    TunnelProxy.reportEvent(eventId, bytes);
                }

                @Override
                public void reportEvent(int eventId, byte[] bytes, String extra) {
                    TunnelProxy.reportEvent(eventId, bytes);
                }

                @Override
                public void reportEvent(int eventId, byte[] bytes, int type) {
                    TunnelProxy.reportEvent(eventId, bytes);
                }

                @Override
                public void reportEvent(int eventId, byte[] bytes, String extra, int type) {
                    TunnelProxy.reportEvent(eventId, bytes);
                }

                @Override
                public void reportBlockData(int eventId, byte[] data) {
                    TunnelProxy.reportData(eventId, data);
                }

                @Override
                public void reportBlockData(int eventId, byte[] data, String extra) {
                    TunnelProxy.reportData(eventId, data);
                }

                @Override
                public void reportLog(int eventId, String message) {
                    TunnelProxy.reportEvent(eventId, message);
                }

                @Override
                public void uploadLogCmd() {
                    TunnelProxy.resume();
                }

                @Override
                public void execCMD(JSONObject cmd) {
                    TunnelProxy.updateConfig(cmd);
                }

                @Override
                public long getTableSize(int table) {
                    return TunnelProxy.getCount(table);
                }
            };
        }
        return sUpTunnel;
    }
}
