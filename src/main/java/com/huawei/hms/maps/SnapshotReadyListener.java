package com.huawei.hms.maps;

import android.graphics.Bitmap;

/**
 * To be notified when a Snapshot is ready
 */
public interface SnapshotReadyListener {
    /**
     * Receives the captured map image as a Bitmap.
     */
    void onSnapshotReady(Bitmap bitmap);
}
