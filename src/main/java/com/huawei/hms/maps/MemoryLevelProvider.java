/*
 * Classifies the device into three memory levels from the total RAM that the activity service
 * reports.
 */
package com.huawei.hms.maps;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryLevelProvider {
    public Context context;

    public MemoryLevelProvider(Context context) {
        this.context = context;
    }

    // 2 above 4 GB of total memory, 0 at 2 GB or less, otherwise 1
    public final int queryMemoryLevel() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // The shift by 30 truncates to whole GiB: 4.9 GiB gives 4 and level 1, 5 GiB gives level
        // 2, and 2.9 GiB gives 2 and level 0.
        long totalMemGb = memoryInfo.totalMem >> 30;
        if (totalMemGb > 4) {
            return 2;
        }
        return totalMemGb <= 2 ? 0 : 1;
    }

    public int getMemoryLevel() {
        return queryMemoryLevel();
    }
}
