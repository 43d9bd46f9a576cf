package com.amap.location.collection.upload.peak;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服务端高峰时段 (云控 peaktime, 如 "7-9;17-19", 按本地时间的小时), 其间不上传;
 * drt: 上传失败后隔多少秒再试
 */
public class PeakConfig {
    private static volatile List<int[]> peaks = new ArrayList<>();
    private static volatile int drt = 0;

    public static void setPeakTime(String peakTime) {
        List<int[]> list = new ArrayList<>();
        if (!TextUtils.isEmpty(peakTime)) {
            try {
                for (String range : peakTime.split("[;,]")) {
                    String[] hours = range.trim().split("-");
                    if (hours.length == 2) {
                        list.add(new int[]{Integer.parseInt(hours[0].trim()), Integer.parseInt(hours[1].trim())});
                    }
                }
            } catch (Exception e) {
                ALLog.e("PeakConfig", e);
                list.clear();
            }
        }
        peaks = list;
    }

    public static void setDrt(int seconds) {
        drt = seconds;
    }

    public static int getDrt() {
        return drt;
    }

    public static boolean isPeak(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        for (int[] peak : peaks) {
            if (hour >= peak[0] && hour < peak[1]) {
                return true;
            }
        }
        return false;
    }
}
