package com.amap.location.device.platform;

import android.content.Context;
import android.os.SystemClock;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.platform.IPlatformStatus;
import com.amap.location.support.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Android 的时钟与 assets
 */
public class PlatformStatusImpl implements IPlatformStatus {
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public boolean releaseAssetsFile(String assetName, String destPath) {
        Context context = AmapContext.getContext();
        if (context == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            byte[] data = IOUtils.readBytes(in);
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(dest);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            ALLog.w("PlatformStatus", "release " + assetName, e);
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
