package com.amap.location.support.fence;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.network.FileLoader;

import java.io.File;

/**
 * 围栏文件: 存在 dir/name, 超过有效期(小时)后重新从 getUrl() 下载; 收到定位时在 looper 上
 * 按需下载并交给 parseFence。下载失败后一段时间内不再重试
 */
public abstract class FenceLoader {
    private static final long RETRY_MILLIS = 10 * 60 * 1000L;
    private final String name;
    private final String dir;
    private final long validMillis;
    private final AmapHandler handler;
    private boolean parsed;
    private long lastTry;

    public FenceLoader(String name, String dir, AmapLooper looper) {
        this(name, dir, 24, looper);
    }

    public FenceLoader(String name, String dir, int hours, AmapLooper looper) {
        this.name = name;
        this.dir = dir;
        this.validMillis = hours * 3600L * 1000L;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public File getFile() {
        return new File(dir, name);
    }

    public void onLocationChanged(final AmapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load(location);
            }
        });
    }

    private void load(AmapLocation location) {
        File file = getFile();
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        boolean fresh = file.exists() && now - file.lastModified() < validMillis;
        if (fresh) {
            if (!parsed) {
                parsed = true;
                parseFence(file, location);
            }
            return;
        }
        if (now - lastTry < RETRY_MILLIS) {
            return;
        }
        lastTry = now;
        if (FileLoader.download(getUrl(), file)) {
            parsed = true;
            parseFence(file, location);
        }
    }

    public abstract String getUrl();

    /** 围栏按城市划分 */
    public abstract boolean isCityFence();

    public abstract void parseFence(File file, AmapLocation location);
}
