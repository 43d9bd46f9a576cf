package com.amap.location.tunnel.core;

import android.util.Base64;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.tunnel.TunnelOptions;
import com.amap.location.tunnel.config.TunnelConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上行通道: 保留计数、事件与块数据, 积满一批或到间隔时经 AmapContext.getNetwork() 以 JSON 上传到云控给出的地址
 * {"header":{…}, "counts":{"id":n}, "events":[{"type":id,"data":base64}], "blocks":[…]};
 * 上传成功(200)才清掉。暂停时只保留
 */
public class TunnelImpl {
    private static final String TAG = "UpTunnel";
    private final TunnelOptions options;
    private final AmapHandler handler;
    private final Map<Integer, Long> totalCounts = new HashMap<>();
    private final Map<Integer, Long> pendingCounts = new HashMap<>();
    private final List<Object[]> events = new ArrayList<>();
    private final List<Object[]> blocks = new ArrayList<>();
    private volatile TunnelConfig config = new TunnelConfig();
    private volatile boolean paused;

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            upload();
            schedule();
        }
    };

    public TunnelImpl(TunnelOptions options) {
        this.options = options;
        this.handler = options.looper == null ? null
                : AmapContext.getHandlerThreadManager().createHandler(options.looper, null);
        schedule();
    }

    public synchronized void addCount(int type) {
        Long total = totalCounts.get(type);
        totalCounts.put(type, total == null ? 1 : total + 1);
        Long pending = pendingCounts.get(type);
        pendingCounts.put(type, pending == null ? 1 : pending + 1);
    }

    public synchronized long getCount(int type) {
        Long total = totalCounts.get(type);
        return total == null ? 0 : total;
    }

    public void reportEvent(int type, String content) {
        reportEvent(type, content.getBytes());
    }

    public void reportEvent(int type, byte[] data) {
        add(events, type, data);
    }

    public void reportData(int type, byte[] data) {
        add(blocks, type, data);
    }

    private void add(List<Object[]> list, int type, byte[] data) {
        boolean full;
        synchronized (this) {
            if (list.size() >= options.maxEvents) {
                list.remove(0);
            }
            list.add(new Object[]{type, data});
            full = events.size() + blocks.size() >= config.batch;
        }
        if (full) {
            post();
        }
    }

    public synchronized int getPendingSize() {
        return events.size() + blocks.size();
    }

    public void updateConfig(TunnelConfig tunnelConfig) {
        config = tunnelConfig;
        schedule();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        post();
    }

    private void post() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
        } else {
            upload();
        }
    }

    private void schedule() {
        if (handler != null) {
            handler.removeCallbacks(uploadTask);
            handler.postDelayed(uploadTask, config.interval);
        }
    }

    /** 上传保留的内容, 成功返回 true */
    public boolean upload() {
        TunnelConfig current = config;
        INetwork network = AmapContext.getNetwork();
        if (paused || !current.enable || current.url == null || current.url.length() == 0 || network == null) {
            return false;
        }
        Map<Integer, Long> counts;
        List<Object[]> sentEvents;
        List<Object[]> sentBlocks;
        synchronized (this) {
            if (pendingCounts.isEmpty() && events.isEmpty() && blocks.isEmpty()) {
                return true;
            }
            counts = new HashMap<>(pendingCounts);
            sentEvents = new ArrayList<>(events);
            sentBlocks = new ArrayList<>(blocks);
        }
        try {
            JSONObject body = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("pid", HeaderConfig.getProductId());
            header.put("pv", HeaderConfig.getProductVersion());
            header.put("adiu", HeaderConfig.getAdiu());
            body.put("header", header);
            JSONObject countJson = new JSONObject();
            for (Map.Entry<Integer, Long> entry : counts.entrySet()) {
                countJson.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            body.put("counts", countJson);
            body.put("events", toJson(sentEvents));
            body.put("blocks", toJson(sentBlocks));
            HttpRequest request = new HttpRequest();
            request.url = current.url;
            request.addHeader("Content-Type", "application/json");
            request.body = body.toString().getBytes("UTF-8");
            HttpResponse response = network.post(request);
            if (response == null || response.errorCode != 0 || response.statusCode != 200) {
                return false;
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return false;
        }
        synchronized (this) {
            for (Map.Entry<Integer, Long> entry : counts.entrySet()) {
                long left = pendingCounts.get(entry.getKey()) - entry.getValue();
                if (left > 0) {
                    pendingCounts.put(entry.getKey(), left);
                } else {
                    pendingCounts.remove(entry.getKey());
                }
            }
            events.removeAll(sentEvents);
            blocks.removeAll(sentBlocks);
        }
        return true;
    }

    private static JSONArray toJson(List<Object[]> items) throws Exception {
        JSONArray array = new JSONArray();
        for (Object[] item : items) {
            JSONObject json = new JSONObject();
            json.put("type", item[0]);
            json.put("data", Base64.encodeToString((byte[]) item[1], Base64.NO_WRAP));
            array.put(json);
        }
        return array;
    }
}
