package com.amap.location.support.cloud;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.IHandlerThreadManager;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云控配置: 保存服务端下发的配置 JSON, 按键取值, 配置变化时在监听指定的线程上通知
 */
public class AmapCloudManager {
    private static final String TAG = "AmapCloudManager";
    private static final AmapCloudManager INSTANCE = new AmapCloudManager();

    private volatile JSONObject config = new JSONObject();
    private final Map<IAmapCloudListener, AmapLooper> listeners = new ConcurrentHashMap<>();

    public static AmapCloudManager getInstance() {
        return INSTANCE;
    }

    /** 换上新的配置, 通知键有变化的监听 */
    public void update(JSONObject newConfig) {
        if (newConfig == null) {
            return;
        }
        JSONObject old = config;
        config = newConfig;
        ALLog.i(TAG, "cloud updated, keys:" + newConfig.length());
        for (Map.Entry<IAmapCloudListener, AmapLooper> entry : listeners.entrySet()) {
            String key = entry.getKey().getKey();
            Object before = old.opt(key);
            Object after = newConfig.opt(key);
            if (after != null) {
                if (before == null || !before.toString().equals(after.toString())) {
                    notify(entry.getKey(), entry.getValue(), true);
                }
            } else if (before != null) {
                notify(entry.getKey(), entry.getValue(), false);
            }
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    /** 配置中已有该键时立刻通知一次 */
    public void addListener(IAmapCloudListener listener, AmapLooper looper) {
        if (listener == null) {
            return;
        }
        listeners.put(listener, looper == null ? NO_LOOPER : looper);
        if (config.has(listener.getKey())) {
            notify(listener, looper, true);
        }
    }

    public void removeListener(IAmapCloudListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void notify(final IAmapCloudListener listener, AmapLooper looper, final boolean updated) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (updated) {
                        listener.onUpdated();
                    } else {
                        listener.onDisabled();
                    }
                } catch (Exception e) {
                    ALLog.e(TAG, e);
                }
            }
        };
        IHandlerThreadManager manager = AmapContext.getHandlerThreadManager();
        if (looper == null || looper == NO_LOOPER || manager == null) {
            task.run();
            return;
        }
        AmapHandler handler = manager.createHandler(looper, null);
        handler.post(task);
    }

    public JSONObject getCloud(String key, JSONObject defaultValue) {
        JSONObject value = config.optJSONObject(key);
        if (value == null) {
            String text = config.optString(key, null);
            if (text != null) {
                try {
                    return new JSONObject(text);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return value == null ? defaultValue : value;
    }

    public String getCloud(String key, String defaultValue) {
        Object value = config.opt(key);
        return value == null ? defaultValue : value.toString();
    }

    public boolean getCloud(String key, boolean defaultValue) {
        Object value = config.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    public int getCloud(String key, int defaultValue) {
        return config.has(key) ? config.optInt(key, defaultValue) : defaultValue;
    }

    public long getCloud(String key, long defaultValue) {
        return config.has(key) ? config.optLong(key, defaultValue) : defaultValue;
    }

    public double getCloud(String key, double defaultValue) {
        return config.has(key) ? config.optDouble(key, defaultValue) : defaultValue;
    }

    /** 用于没有线程的监听: 在更新配置的线程上直接通知 */
    private static final AmapLooper NO_LOOPER = new AmapLooper() {
        @Override
        public Object getAndroidLooperObject() {
            return null;
        }

        @Override
        public void quit() {
        }
    };

}
