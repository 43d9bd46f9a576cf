package com.amap.location.collection.upload;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.upload.peak.PeakConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 待上传记录的队列 (最多 maxSize 字节, 满了丢最旧的)。每个网络定位请求捎带 getLastResult 的一批
 * (multi 时最多 count 条且不超 maxBytes, 否则一条); 回答 suc 时 onResult 把这批移出队列,
 * 失败则隔 drt 秒再试。高峰时段、暂停、关闭上传或按流量计费的网络 (未开 cnwuss) 时不上传
 */
public class UploadManager {
    private final CollectConfig config;
    private final LinkedList<UploadItem> queue = new LinkedList<>();
    private int queuedBytes;
    private boolean started;
    private boolean paused;
    private long retryAt;

    public UploadManager(AmapLooper looper, CollectConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
        queue.clear();
        queuedBytes = 0;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    /**
     * Ignored unless started. Oldest items are evicted until the total fits maxSize, but the
     * newest item is always kept even if it alone is larger. Example: maxSize 100, queue 60 then
     * 50 → the 60 is dropped.
     */
    public synchronized void enqueue(UploadItem item) {
        if (!started || item == null || item.getData() == null) {
            return;
        }
        queue.add(item);
        queuedBytes += item.getData().length;
        while (queuedBytes > config.getUploadConfig().getMaxSize() && queue.size() > 1) {
            queuedBytes -= queue.removeFirst().getData().length;
        }
    }

    public synchronized UploadItem getLastResult() {
        if (!started || paused || queue.isEmpty() || !config.getUploadConfig().isEnabled()) {
            return null;
        }
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        if (now < retryAt || PeakConfig.isPeak(now)) {
            return null;
        }
        try {
            // If the metered check throws, the error is logged and the upload goes ahead.
            if (!config.getUploadConfig().isFlag()
                    && AmapContext.getSignalManager().getPhoneStat().isActiveNetworkMetered()) {
                return null;
            }
        } catch (Throwable e) {
            ALLog.e("UploadManager", e);
        }
        int max = config.getUploadConfig().isMultiUpload() ? config.getUploadConfig().getCount() : 1;
        List<UploadItem> batch = new ArrayList<>();
        int bytes = 0;
        // The first item is always taken, even when it exceeds maxBytes. The batch stops at the
        // first item that would overflow; later, smaller items are not tried. Example: count 3,
        // maxBytes 100, items 40, 50, 30 → batch of 40 and 50. The queue is left as it is.
        for (UploadItem item : queue) {
            if (batch.size() >= max || (!batch.isEmpty()
                    && bytes + item.getData().length > config.getUploadConfig().getMaxBytes())) {
                break;
            }
            batch.add(item);
            bytes += item.getData().length;
        }
        return new UploadItem(batch);
    }

    public synchronized void onResult(boolean success, UploadItem item) {
        if (success) {
            for (UploadItem sent : item.getItems()) {
                // Items already evicted or cleared by stop() are skipped, so queuedBytes is not
                // reduced twice.
                if (queue.remove(sent)) {
                    queuedBytes -= sent.getData().length;
                }
            }
            retryAt = 0;
        } else {
            // The 1000L makes the product a long, so a large drt cannot overflow int.
            retryAt = AmapContext.getPlatformStatus().getCurrentTimeMillis() + PeakConfig.getDrt() * 1000L;
        }
    }
}
