/*
 * Adapts Android's TelephonyManager and ConnectivityManager to the ITelephonyManager interface.
 * Cell updates arrive through three paths: PhoneStateListener cell-info changes, cell-location
 * changes, and, on API 29+, the requestCellUpdate callback. All three share a 500 ms throttle,
 * then turn CellInfo lists and/or a CellLocation into AmapCell lists through collectCells.
 * Non-empty results go to the single registered AmapCellListener and to
 * IcecreamHostUtils.sendSignal. Signal strength callbacks are cached so later CellLocation
 * conversions can include them. Network type queries map active connectivity and radio technology
 * into small integer codes.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.signal.impl.util.SignalConverter;
import com.amap.location.signal.impl.util.SignalExecutors;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.util.ThreadUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TelephonyCellManager implements ITelephonyManager {
    private AmapCellListener cellListener;

    private TelephonyManager telephonyManager;

    private ConnectivityManager connectivityManager;

    private PhoneStateListener phoneStateListener;

    private TelephonyManager.CellInfoCallback cellInfoCallback;

    /**
     * Stays null until the first onSignalStrengthsChanged call. A null callback argument also
     * resets it to null. collectCells passes it to SignalConverter when converting a CellLocation.
     */
    private SignalStrength lastSignalStrength;

    /**
     * Shared by cellInfoCallback, onCellInfoChanged and onCellLocationChanged, so an accepted
     * event on any one path suppresses the others for 500 ms.
     */
    private long lastUpdateTime = 0;

    /**
     * When true, resolveCellLocation skips getCellLocation if any CellInfo is already registered.
     * The false default is replaced by the cloud value in the constructor.
     */
    private boolean useNewApi = false;

    public TelephonyCellManager() {
        telephonyManager = LocationManagerProxy.getTelephonyManager();
        connectivityManager = LocationManagerProxy.getConnectivityManager();
        if (Build.VERSION.SDK_INT >= 29) {
            // This callback is only created on API 29+ and is only used by requestCellUpdate. It
            // runs the conversion directly on the executor given there.
            cellInfoCallback = new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(List<CellInfo> list) {
                    // Example: an accepted update at t=1000 stamps lastUpdateTime. Updates at
                    // t=1300 are dropped (300 < 500), and the next update at or after t=1500 is
                    // accepted.
                    if((AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastUpdateTime) >= 500) {
                        lastUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        CellLocation location = resolveCellLocation(list);
                        List<AmapCell> cells = collectCells(list, location);
                        if (cells != null && cells.size() > 0 && TelephonyCellManager.this.cellListener != null) {
                            TelephonyCellManager.this.cellListener.onCellInfoChanged(cells);
                            IcecreamHostUtils.sendSignal(2L,cells);
                        }
                    }
                }
            };
        }
        // PhoneStateListener must be created on a thread that has a Looper
        if (AmapContext.getHandlerThreadManager().getMyLooperObject() == null) {
            // With no Looper on the calling thread, creation is posted to the work looper, so
            // phoneStateListener stays null until that runnable runs. addCellStatusListener called
            // before then returns false.
            AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null).post(new Runnable() {
                @Override
                public void run() {
                    phoneStateListener = new CellStateListener();
                }
            });
        } else {
            phoneStateListener = new CellStateListener();
        }
        useNewApi = AmapCloudManager.getInstance().getCloud("sys_priorityNewApi", useNewApi);
    }

    /**
     * 解析基站信息
     */
    private CellLocation resolveCellLocation(List<CellInfo> cellInfoList) {
        // Returns null in three cases: without fine location permission, on any exception, or when
        // useNewApi is set and a registered CellInfo exists. collectCells then reports only
        // CellInfo-derived cells.
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("syscellprd", "getCellLocation: no loc permission");
            return null;
        }
        try {
            // 优先使用新接口时，若已有注册的基站则不再调用getCellLocation
            if (useNewApi && cellInfoList != null && cellInfoList.size() > 0) {
                for (CellInfo cellInfo : cellInfoList) {
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        return null;
                    }
                }
            }
            return telephonyManager.getCellLocation();
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
            return null;
        }
    }

    @Override
    public boolean addCellStatusListener(AmapCellListener amapCellListener, AmapLooper looper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("syscellprd", "addCellStatusListener: no loc permission");
            return false;
        }
        // The listener is stored before registration is attempted. It stays set even if listen
        // throws or phoneStateListener is still null.
        cellListener = amapCellListener;
        try {
            int events = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_CELL_INFO;

            // On API 31+ without READ_PHONE_STATE, LISTEN_CELL_INFO is dropped. Updates then come
            // only from cell location, signal strength and data connection events.
            if (android.os.Build.VERSION.SDK_INT >= 31 && !PermissionUtils.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                ALLog.w("syscellprd", "no phone state");
                events = PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
            }

            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, events);
                return true;
            }
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
        }
        return false;
    }

    /**
     * 获取基站列表
     */
    @Override
    public List<AmapCell> getCellList() {
        // Callers must handle two outcomes: an empty list when permission is missing, and null
        // when getAllCellInfo or the conversion throws.
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("syscellprd", "getCellList: no loc permission");
            return new ArrayList<>();
        }
        List<CellInfo> cellInfos = null;
        try {
            cellInfos = telephonyManager.getAllCellInfo();
            // The same CellInfo list is handed to resolveCellLocation so the useNewApi rule can
            // see which cells are registered.
            return collectCells(cellInfos, resolveCellLocation(cellInfos));
        } catch (SecurityException e) {
            ALLog.w("syscellprd", "", e);
            return null;
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
            return null;
        }
    }

    @Override
    public int getNetworkCoarseType() {
        // Returns 2 for an active Wi-Fi network and 1 for mobile. It returns 0 for no active
        // network, any other connection type, or an exception.
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 2;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }
            }
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
        }
        return 0;
    }

    @Override
    public int getNetworkFineType() {
        // Example: a Wi-Fi coarse type gives 20 and a non-mobile one gives 10. On mobile with NR
        // (20) the result is 15, and NETWORK_TYPE_UNKNOWN (0) falls to the default, 17.
        int coarseType = getNetworkCoarseType();
        if (coarseType == 2) {
            return 20;
        } else if (coarseType == 1) {
            int type;
            try {
                type = getNetworkType();
            } catch (Exception e) {
                ALLog.w("syscellprd", "", e);
                return 10;
            }
            switch (type) {
                case 13:  // network is LTE
                case 18:  // network is IWLAN
                case 19:  // network is LTE_CA
                    return 14;
                case 1:  // network is GPRS
                case 2:  // network is EDGE
                case 4:  // network is CDMA: Either IS95A or IS95B
                case 7:  // network is 1xRTT
                case 11: // network is iDen
                case 16: // network is GSM
                    return 12;
                case 3:  // network is UMTS
                case 5:  // network is EVDO rev. 0
                case 6:  // network is EVDO rev. A
                case 8:  // network is HSDPA
                case 9:  // network is HSUPA
                case 10: // network is HSPA
                case 12: // network is EVDO rev. B
                case 14: // network is eHRPD
                case 15: // network is HSPA+
                case 17: // network is TD_SCDMA
                    return 13;
                case 20:  // network is NR
                    return 15;
                default:
                    return 17;
            }
        } else {
            return 10;
        }
    }

    @Override
    public String getNetworkOperator() {
        try {
            // Any Throwable is caught, and the empty string is returned instead. That result is
            // also the operator passed to SignalConverter in collectCells.
            return telephonyManager.getNetworkOperator();
        } catch (Throwable e) {
            ALLog.e("syscellprd", e);
        }
        return "";
    }

    @Override
    public int getNetworkType() {
        try {
            // Exceptions are swallowed, and NETWORK_TYPE_UNKNOWN is returned. getNetworkFineType
            // maps that value to its default case.
            return telephonyManager.getNetworkType();
        } catch (Exception e) {
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public boolean isBadNetwork() {
        int netType = getNetworkFineType();
        // getNetworkFineType returns 12 for the GPRS, EDGE, CDMA, 1xRTT, iDen and GSM cases.
        return netType == 11 || netType == 12;
    }

    @Override
    public boolean removeCellStatusListener(AmapCellListener amapCellListener) {
        // Unregisters the shared PhoneStateListener by setting LISTEN_NONE, whichever
        // AmapCellListener is passed. It returns true even if listen throws, and false only when
        // coarse location permission is missing.
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w("syscellprd", "removeCellStatusListener: no loc permission");
            return false;
        }
        try {
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
        }
        return true;
    }

    @Override
    public boolean requestCellUpdate() {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("syscellprd", "requestCellUpdate: no loc permission");
            return false;
        }
        try {
            // Below API 29 nothing is requested and false is returned. On 29+ the result arrives
            // later in cellInfoCallback on ThreadUtils.customerExecutor, subject to the same 500
            // ms throttle.
            if (Build.VERSION.SDK_INT >= 29) {
                telephonyManager.requestCellInfoUpdate(ThreadUtils.customerExecutor, cellInfoCallback);
                return true;
            }
        } catch (Exception e) {
            ALLog.w("syscellprd", "", e);
        }
        return false;
    }

    /**
     * 转化CellInfo到AmapCell
     */
    private List<AmapCell> collectCells(List<CellInfo> cellInfos, CellLocation cellLocation) {
        // Always returns a non-null list. CellInfo-derived cells come first, followed by any cells
        // built from the CellLocation together with the cached signal strength and current
        // operator.
        List<AmapCell> result = new ArrayList<>();
        if (cellInfos != null) {
            List<AmapCell> cells = SignalConverter.fromCellInfos(cellInfos, getNetworkOperator());
            if (cells != null) {
                result.addAll(cells);
            }
        }
        if (cellLocation != null) {
            List<AmapCell> cells = SignalConverter.fromCellLocation(cellLocation, lastSignalStrength, getNetworkOperator());
            if (cells != null) {
                result.addAll(cells);
            }
        }
        return result;
    }

    /**
     * Callbacks arrive on the looper this listener was created on. Each cell callback checks and
     * stamps the throttle there, then moves the conversion onto SignalExecutors.
     */
    private class CellStateListener extends PhoneStateListener {
        @Override
        public void onCellInfoChanged(final List<CellInfo> cellInfos) {
            // The throttle is applied before posting, so dropped events never reach the executor.
            if ((AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastUpdateTime) < 500) {
                return;
            }
            lastUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            SignalExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    CellLocation cellLocation = resolveCellLocation(cellInfos);
                    List<AmapCell> cells = collectCells(cellInfos, cellLocation);
                    if (cells != null && cells.size() > 0 && cellListener != null) {
                        cellListener.onCellInfoChanged(cells);
                        IcecreamHostUtils.sendSignal(2L,cells);
                    }
                }
            });
        }

        /**
         * 基站位置变化时，通过getAllCellInfo重新获取基站列表
         */
        @Override
        public void onCellLocationChanged(final CellLocation location) {
            if ((AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastUpdateTime) < 500) {
                return;
            }
            lastUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            SignalExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<CellInfo> cellInfos = null;
                    try {
                        // If getAllCellInfo fails, cellInfos stays null and only cells derived
                        // from the callback's CellLocation are reported.
                        cellInfos = telephonyManager.getAllCellInfo();
                    } catch (SecurityException e) {
                        ALLog.w("syscellprd", "", e);
                    } catch (Exception e) {
                        ALLog.w("syscellprd", "", e);
                    }

                    // The callback's location is used as-is rather than through
                    // resolveCellLocation. The permission check and the useNewApi rule therefore
                    // do not apply on this path.
                    List<AmapCell> cells = collectCells(cellInfos, location);
                    if (cells != null && cells.size() > 0 && cellListener != null) {
                        cellListener.onCellInfoChanged(cells);
                        IcecreamHostUtils.sendSignal(2L,cells);
                    }
                }
            });
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            if (cellListener != null) {
                cellListener.onDataConnectionStateChanged();
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // The value is cached before the null and listener checks, so later CellLocation
            // conversions use it even when no listener is registered.
            lastSignalStrength = signalStrength;
            if (signalStrength != null) {
                try {
                    if (cellListener == null) {
                        return;
                    }

                    // GSM strength is reported in ASU and converted to dBm by SignalConverter. The
                    // CDMA value is already in dBm.
                    int gsmDbm = SignalConverter.asuToDbm(signalStrength.getGsmSignalStrength());
                    int cdmaDbm = signalStrength.getCdmaDbm();
                    int lteDbm = 99;
                    // getLteDbm is read by reflection only below API 29. On 29+ or if reflection
                    // fails, lteDbm keeps its initial 99.
                    if (Build.VERSION.SDK_INT < 29) {
                        try {
                            Method method = SignalStrength.class.getDeclaredMethod("getLteDbm");
                            lteDbm = (int) method.invoke(signalStrength);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }

                    cellListener.onSignalStrengthsChanged(gsmDbm, cdmaDbm, lteDbm);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        }
    }
}
