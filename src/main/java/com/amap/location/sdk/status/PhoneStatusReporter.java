/*
 * Reports device status snapshots through UpTunnel. The constructor builds a Handler on the given
 * looper and immediately queues a one-time hardware report. start() queues message 1, which
 * subscribes to phone status changes and sends an initial report with action -1. Each matching
 * change fills the shared statInfo again and reports it with the change code. stop() queues
 * message 2, which unsubscribes and clears anything still queued on the handler.
 */
package com.amap.location.sdk.status;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.device.ApplicationProvider;
import com.amap.location.device.handler.AmapLooperImpl;
import com.amap.location.networklocator.utils.WifiUtils;
import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatusReporter {
    /**
     * A single instance is reused and overwritten by each collectStatus call.
     */
    private PhoneStatusInfo statInfo = new PhoneStatusInfo();
    private Context context = null;
    private Handler handler = null;

    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            // 409 equals 1 + 8 + 16 + 128 + 256, the same five states that onChange accepts.
            return 409L;
        }

        @Override
        public void onChange(long state, JSONObject extra) {
            // Exact equality is used, so a combined value such as 17 (1 | 16) does not trigger a
            // report.
            if (state == 1L
                    || state == 16L
                    || state == 256L
                    || state == 8L
                    || state == 128L) {
                reportPhoneStatus(state);
            }
        }
    };

    public PhoneStatusReporter(Looper looper) {
        context = ApplicationProvider.getContext();
        initHandler(looper);
    }

    private void reportPhoneStatus(final long state) {
        try {
            collectStatus();
            // Example payload: "phone status:<statInfo>,action=-1" for the initial report sent by
            // message 1.
            String info = "phone status:" + statInfo.toString() + ",action=" + state;
            UpTunnel.reportEvent(110131, info.getBytes());
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    private void initHandler(Looper looper) {
        // Wraps the handler's own looper, so status callbacks are registered to run on the same
        // thread as the messages.
        final AmapLooper amapLooper = new AmapLooperImpl(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, amapLooper);
                            reportPhoneStatus(-1);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                        break;
                    case 2:
                        try {
                            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                            // Also drops queued work that has not run yet, such as a pending
                            // hardware report or a start message still in the queue.
                            removeCallbacksAndMessages(null);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                        break;
                }
            }
        };

        // Queued at construction, so the hardware info is reported even if start() is never
        // called.
        reportHardwareInfo();
    }

    private void collectStatus() {
        statInfo.setAirplaneMode(AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn() ? 1 : 0); //是否是飞行模式
        statInfo.setGnssEnable(AmapContext.getSignalManager().getGnss().isGnssEnable() ? 1 : 0);  //GNSS是否开启
        statInfo.setWifiEnable(WifiUtils.isWifiEnabled() ? 1 : 0);  //是否开启WiFi
        statInfo.setNetworkType(getNetworkType());  //网络状态
        // The fine permission is checked first: 2 means fine, 1 means coarse only, 0 means
        // neither.
        int locationPermission = 0;  // 定位权限
        if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
            locationPermission = 2;
        } else if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
            locationPermission = 1;
        }
        statInfo.setLocationPermission(locationPermission);
        statInfo.setBluetoothEnable(AmapContext.getSignalManager().getBluetooth().isBluetoothEnable() ? 1 : 0); //蓝牙状态
        statInfo.setLocationDim(AmapContext.getSignalManager().getPhoneStat().isLocationDim() ? 1 : 0);  // 黑屏状态
    }

    private int getNetworkType() {
        // 获取蜂窝网络类型
        return AmapContext.getSignalManager().getTelephony().getNetworkFineType();
    }

    private void reportHardwareInfo() {
        if (handler == null) {
            return;
        }
        //上报硬件信息
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果系统版本大于等于android P的话，使用getGnssHardwareModelName接口来获取gnss硬件型号
                    if (Build.VERSION.SDK_INT >= 28) {
                        String gnssManufacturerHardwareString = LocationManagerProxy.getInstance().getGnssHardwareModelName();

                        if (!TextUtils.isEmpty(gnssManufacturerHardwareString)) {
                            UpTunnel.reportBlockData(102133, gnssManufacturerHardwareString.getBytes());
                        }
                    }

                    //尝试从/proc/cpuinfo文件中读取Hardware字段
                    List<String> mCpuinfoText = FileUtils.readLines(new File("/proc/cpuinfo"));
                    if (mCpuinfoText != null) {
                        //直接在list中倒序读取，直接定位Hardware
                        for (int i = mCpuinfoText.size() - 1; i >= 0; i--) {
                            String line = mCpuinfoText.get(i);
                            if (line.contains("Hardware")) {
                                UpTunnel.reportBlockData(102134, line.getBytes());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        });
    }

    public void start() {
        // The handler is created in the constructor, so it is always set here; the listener is
        // registered on the handler's looper.
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        // Messages run in order, so a stop queued after a start unsubscribes only after that start
        // has subscribed.
        handler.sendEmptyMessage(2);
    }
}
