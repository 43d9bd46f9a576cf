/*
 * Collects nearby Bluetooth signals in two ways and hands them to listeners. Classic discovery
 * (startScan/stopScan) registers a broadcast receiver whose found-device intents are handled on a
 * work handler and stored by MAC in devicesByMac; stopping the scan flushes that map to the
 * Bluetooth listener. BLE scanning (requestIBeaconUpdate/removeIBeaconUpdate) feeds raw scan
 * results through ScanResultCallback onto its own handler thread, which buffers them per address,
 * prunes old ones, restarts a stalled scan and at most once per second turns them into iBeacon
 * records for the iBeacon listener. Classic discovery refuses to start while a BLE scan is flagged
 * as running. Permissions, adapter state and BLE support are checked before each scan starts.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.amap.location.signal.impl.util.BeaconUtils;
import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothBLE;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.util.MacUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Implements IBluetoothManager on the platform BluetoothAdapter; the adapter is fetched lazily by
 * isBluetoothOn, so every path that uses it goes through checkScanReady first.
 */
public class BluetoothScanner implements IBluetoothManager {
    private static final String TAG = "sysblueprd";

    private BluetoothAdapter bluetoothAdapter;
    private AmapBluetoothListener bluetoothListener;
    /**
     * True between a successful startDiscovery and stopDiscovery; startScan returns early while it
     * is set, and stopScan does nothing while it is clear.
     */
    private boolean scanning;
    /**
     * Set when a BLE scan is started or restarted and cleared on removal; while true, startScan
     * will not begin classic discovery.
     */
    private boolean iBeaconScanning;

    private BluetoothLeScanner bleScanner;
    private ScanResultCallback scanCallback;
    private AmapIBeaconListener iBeaconListener;

    private boolean receiverRegistered; //标记广播接收器的注册状态
    /**
     * Chooses how getIBeaconNow builds its results: "mix" takes the newest result per device, any
     * other value averages RSSI over the requested window.
     */
    private String scanMode = "mix";

    // 周边设备数据，key为设备的mac地址，value为设备数据
    private Map<Long, AmapBluetooth> devicesByMac;
    //已绑定的设备集合
    private List<AmapBluetooth> bondedBluetooth;
    private IntentFilter intentFilter; //广播接收器Intent过滤器
    /**
     * Work-looper handler on which found-device broadcasts are processed, so devicesByMac is
     * filled off the receiver's thread.
     */
    private AmapHandler handler;

    public BluetoothScanner() {
        devicesByMac = new ConcurrentHashMap<>();
        bondedBluetooth = new CopyOnWriteArrayList<>();
        intentFilter = new IntentFilter();
        scanCallback = new ScanResultCallback();

        // The cloud "indoorconfig" entry may override the scan mode through "ble_str"; when the
        // entry or key is absent the mode stays "mix".
        JSONObject jsonObject = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        scanMode = jsonObject.optString("ble_str","mix");

        intentFilter.addAction(BluetoothDevice.ACTION_FOUND); //设备被找到
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//开始扫描
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//扫描完成

        // Created once here; handleIntent posts every broadcast onto it.
        handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
    }

    @SuppressLint("missingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    private AmapBluetooth parseScanResult(ScanResult result) {
        // A null result passes RSSI 0, which fillBluetooth reads as "no RSSI given"; the null
        // result itself then throws inside parseScanResultWithRssi, which logs it and returns
        // null.
        return parseScanResultWithRssi(result, result == null ? 0 : result.getRssi());
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AmapBluetooth parseScanResultWithRssi(ScanResult result, int reportRssi) {
        try {
            ScanRecord record = result.getScanRecord();
            BluetoothDevice bluetoothDevice = result.getDevice();

            // Whether the advertisement carries iBeacon data decides the record type, and that
            // type in turn picks the branch fillBluetooth takes.
            byte[] ibeacon = BeaconUtils.findIBeaconData(record);
            AmapBluetooth bluetooth;
            if (ibeacon == null) {
                bluetooth = new AmapBluetoothBLE();
            } else {
                bluetooth = new AmapBluetoothIBeacon();
            }
            fillBluetooth(bluetoothDevice, bluetooth, reportRssi, result, ibeacon);
            return bluetooth;
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        return null;
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private void fillBluetooth(BluetoothDevice bluetoothDevice, AmapBluetooth bluetooth, int rssi, ScanResult result, byte[] ibeacon) {
        if (bluetoothDevice == null || bluetooth == null) {
            return;
        }
        try {
            // BLE timestamps are elapsed-realtime nanoseconds, so dividing by 1,000,000 keeps
            // systemTickTime in the same milliseconds as SystemClock.elapsedRealtime(); for
            // example 123,456,000,000 ns becomes 123,456 ms. Classic and bonded records have no
            // result and take the current clock instead.
            if (result != null && result.getTimestampNanos() != 0) {
                // 纳秒换算为毫秒
                bluetooth.systemTickTime = result.getTimestampNanos() / 1000000;
            } else {
                bluetooth.systemTickTime = SystemClock.elapsedRealtime();
            }

            // An RSSI of 0 means none was supplied, so the field keeps its previous value; the BLE
            // branch then falls back to the scan result's own RSSI.
            if (rssi != 0) {
                bluetooth.rssi = rssi;
            }

            bluetooth.mac = MacUtils.macToLong(bluetoothDevice.getAddress());
            // This check comes before the BLE one, so a record matching both types takes the
            // iBeacon branch.
            if (bluetooth instanceof AmapBluetoothIBeacon) {
                bluetooth.type = 10;
                if (result != null && result.getScanRecord() != null && !TextUtils.isEmpty(result.getScanRecord().getDeviceName())) {
                    bluetooth.name = result.getScanRecord().getDeviceName();
                }

                if (ibeacon != null) {
                    ((AmapBluetoothIBeacon) bluetooth).uuid = BeaconUtils.getUuid(ibeacon);
                    ((AmapBluetoothIBeacon) bluetooth).major = BeaconUtils.getMajor(ibeacon);
                    ((AmapBluetoothIBeacon) bluetooth).minor = BeaconUtils.getMinor(ibeacon);
                    ((AmapBluetoothIBeacon) bluetooth).txPower = BeaconUtils.getTxPower(ibeacon);
                }

                // Distance is only computed when both the advertised power and the RSSI lie in the
                // range isValidRssi accepts; otherwise the field keeps its earlier value.
                if (isValidRssi(((AmapBluetoothIBeacon) bluetooth).txPower) && isValidRssi(bluetooth.rssi)) {
                    ((AmapBluetoothIBeacon) bluetooth).distance = BeaconUtils.computeDistanceRatio(((AmapBluetoothIBeacon) bluetooth).txPower, bluetooth.rssi);
                }
            } else if (bluetooth instanceof AmapBluetoothBLE) {
                // A BLE record without a scan result has nothing more to fill beyond the timestamp
                // and MAC already set.
                if (result == null) {
                    return;
                }
                if (bluetooth.rssi == 0) {
                    bluetooth.rssi = result.getRssi();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((AmapBluetoothBLE) bluetooth).txPower = result.getTxPower();
                }
                if (result.getScanRecord() != null) {
                    ((AmapBluetoothBLE) bluetooth).bytes = result.getScanRecord().getBytes();
                }
            } else {
                // Classic records need the legacy BLUETOOTH permission below Android 12 and
                // BLUETOOTH_CONNECT from 12 on before name, type and class can be read; without
                // them the record keeps only its timestamp, RSSI and MAC.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        && !PermissionUtils.checkPermission(Manifest.permission.BLUETOOTH)) {
                    return;
                }

                if (!hasConnectPermission()) {
                    return;
                }

                int type = bluetoothDevice.getType();
                bluetooth.name = bluetoothDevice.getName();
                bluetooth.type = type;
                BluetoothClass btClass = bluetoothDevice.getBluetoothClass();
                if (btClass != null) {
                    bluetooth.mainDeviceType = btClass.getMajorDeviceClass(); //主设备类型
                    bluetooth.subDeviceType = btClass.getDeviceClass(); //子设备类型
                }

                // Found through reflection, so a failure leaves the record marked as not
                // connected.
                bluetooth.connected = isDeviceConnected(bluetoothDevice); //更新是否连接

                // 判断蓝牙是否为已配对设备
                for (AmapBluetooth item : bondedBluetooth) {
                    // Matched by numeric MAC against the snapshot that startScan took before
                    // discovery; getBondBluetooth clears that snapshot before calling here and
                    // sets bonded itself.
                    if (bluetooth.mac == item.mac) {
                        bluetooth.bonded = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Called from the receiver; the real work is posted to the work handler, and nothing happens
     * if that handler is missing.
     */
    private synchronized void handleIntent(Intent intent) {
        if (handler == null) {
            return;
        }

        // Only ACTION_FOUND is handled; the discovery started and finished broadcasts that also
        // reach the filter are ignored here.
        handler.post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                try {
                    if (Objects.equals(intent.getAction(), android.bluetooth.BluetoothDevice.ACTION_FOUND)) {
                        //扫描到新的设备
                        //刷新设备数据
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // A found broadcast without a device extra is dropped.
                        if (bluetoothDevice == null) {
                            return;
                        }

                        if (!hasConnectPermission()) {
                            return;
                        }

                        int type = bluetoothDevice.getType();
                        // Keeps only devices whose type is DEVICE_TYPE_CLASSIC (1) or
                        // DEVICE_TYPE_DUAL (3); LE-only and unknown devices are left to the BLE
                        // path.
                        if (type != 1 && type != 3) {
                            return;
                        }

                        // When the intent carries no RSSI, 127 is used; it is nonzero, so
                        // fillBluetooth stores it as the RSSI.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 127);
                        if (!TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                            // The numeric MAC is the map key, so repeated sightings of one device
                            // update a single record instead of adding duplicates.
                            long hashCode = MacUtils.macToLong(bluetoothDevice.getAddress());
                            AmapBluetooth bluetooth = devicesByMac.get(hashCode);
                            if (bluetooth == null) {
                                bluetooth = new AmapBluetooth();
                            }
                            fillBluetooth(bluetoothDevice, bluetooth, rssi, null, null);
                            // Putting the record back is needed for the first sighting; for a
                            // known device it replaces the entry with the same updated object.
                            devicesByMac.put(hashCode, bluetooth);
                        }
                    }
                } catch (Exception e) {
                    ALLog.e(TAG, e);
                }
            }
        });
    }

    //广播接收器
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the receiver's thread and only hands the intent on to handleIntent.
            handleIntent(intent);
        }
    };

    /**
     * 设置是否注册广播接收器的标志
     *
     * @param enable 注册还是解注册
     */
    private void setReceiverRegistered(boolean enable) {
        // The receiverRegistered flag keeps the receiver from being registered twice and from
        // being unregistered when it was never registered, which the platform rejects.
        try {
            if (enable) {
                if (!receiverRegistered) { //广播未注册
                    // From Android 14 a runtime receiver must declare whether it is exported;
                    // system Bluetooth broadcasts need it to be exported to arrive.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        AmapContext.getContext().registerReceiver(scanReceiver, intentFilter,
                                Context.RECEIVER_EXPORTED);
                    } else {
                        AmapContext.getContext().registerReceiver(scanReceiver, intentFilter);
                    }
                    // Set only after registration succeeds; if registerReceiver throws, the flag
                    // stays false and the next call tries again.
                    receiverRegistered = true;
                }
                return;
            }

            if (receiverRegistered) { //广播已经注册
                AmapContext.getContext().unregisterReceiver(scanReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * 开启全面的蓝牙搜索（经典蓝牙 + 蓝牙BLE）
     *
     * @return boolean
     */
    @SuppressLint("MissingPermission")
    private synchronized boolean startDiscovery() {
        try {
            // checkScanReady also fetches the adapter, so bluetoothAdapter is not null on the
            // lines below once it passes.
            if (!checkScanReady()) {
                return false;
            }
            // Clearing the map before each round means the flush at stopScan reports only devices
            // seen in this round.
            devicesByMac.clear();
            setReceiverRegistered(true);

            // The boolean that startDiscovery returns is ignored; scanning is set either way, and
            // the receiver is already registered so no early found broadcast is lost.
            bluetoothAdapter.startDiscovery();
            scanning = true;

            return true;
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isValidRssi(int rssi) {
        // Accepts -127 to 126 inclusive, so the 127 fallback from a found broadcast fails this
        // check.
        return rssi >= -127 && rssi <= 126;
    }

    private boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        try {
            // isConnected is looked up by reflection on BluetoothDevice; any lookup or invocation
            // failure is logged as a warning.
            Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
            if (method != null) {
                method.setAccessible(true);
                Object response = method.invoke(bluetoothDevice);
                if (response instanceof Boolean) {
                    return (boolean) response;
                }
            }
        } catch (Exception e) {
            ALLog.w(TAG, e);
        }

        // Also returned when the call yields something other than a Boolean.
        return false;
    }

    /**
     * 停止搜索
     *
     * @return boolean
     */
    @SuppressLint("MissingPermission")
    private synchronized boolean stopDiscovery() {
        try {
            if (!checkScanReady()) {
                return false;
            }
            // The receiver is unregistered before discovery is cancelled, so found broadcasts that
            // arrive after this are no longer stored.
            setReceiverRegistered(false);
            scanning = false;
            bluetoothAdapter.cancelDiscovery();
            return true;
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return false;
        }
    }

    /**
     * 检查蓝牙扫描准备工作
     *
     * @return boolean
     */
    private boolean checkScanReady() {
        // Checks run in order scan permission, fine location, adapter enabled; the first to fail
        // decides, and only the first two log a reason.
        if (!hasScanPermission()) {
            ALLog.i(TAG, "no scan permission");
            return false;
        }

        if (!hasLocationPermission()) {
            ALLog.i(TAG, "no loc permission");
            return false;
        }

        if (!isBluetoothOn()) {
            return false;
        }
        return true;
    }

    /**
     * 检查蓝牙权限
     *
     * @return boolean
     */
    private boolean hasScanPermission() {
        // Android 12 and later use BLUETOOTH_SCAN; older versions need both BLUETOOTH and
        // BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtils.checkPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                return false;
            }
        } else {
            if (!PermissionUtils.checkPermission(Manifest.permission.BLUETOOTH)) {
                return false;
            }

            if (!PermissionUtils.checkPermission(Manifest.permission.BLUETOOTH_ADMIN)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasConnectPermission() {
        // Below Android 12 no runtime connect permission exists, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtils.checkPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 定位权限
     *
     * @return boolean
     */
    private boolean hasLocationPermission() {
        // Classic and BLE scans are both refused without ACCESS_FINE_LOCATION.
        return PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 刷新一轮扫描结果
     */
    private synchronized void flushResults() {
        if (bluetoothListener != null) {
            // An empty round sends nothing, so the listener is not called with an empty list.
            if (devicesByMac.size() > 0) {
                // The list is copied from the map so receivers do not see later changes from a new
                // discovery round.
                List<AmapBluetooth> lists = new ArrayList<>(devicesByMac.values());
                try {
                    // Classic results go to the listener with code 1 and to the host signal with
                    // the same code; an exception from either is logged and not rethrown.
                    bluetoothListener.onBluetoothChanged(1, lists);
                    IcecreamHostUtils.sendSignal(32L, new Object[]{1, lists});
                } catch (Exception e) {
                    ALLog.e(TAG, e);
                }
            }
        }
    }

    @Override
    public boolean addBluetoothChangedListener(
            AmapBluetoothListener listener, AmapLooper looper) {
        // Holds one listener; a new call replaces the old one, and the looper argument is not
        // used.
        bluetoothListener = listener;
        return true;
    }

    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds"})
    @Override
    public synchronized List<AmapBluetooth> getBondBluetooth() {
        if (!checkScanReady() && !hasConnectPermission()) {
            return null;
        }
        try {
            // Keying by MAC removes duplicate devices from the bonded set.
            ConcurrentHashMap<Long, AmapBluetooth> map =
                    new ConcurrentHashMap<>();
            //根据BLuetoothAdapter获取已配对的设备列表
            Set<BluetoothDevice> bondedDevices =
                    bluetoothAdapter.getBondedDevices();
            // No bonded devices gives an empty list, not null; null is returned only when the
            // readiness check path fails or something throws.
            if (bondedDevices.size() > 0) { //存在已配对蓝牙设备
                for (BluetoothDevice dev1 : bondedDevices) {
                    AmapBluetooth tmp = new AmapBluetooth();
                    fillBluetooth(dev1, tmp, 0, null, null);
                    // Set after filling because fillBluetooth only marks devices found in the
                    // bondedBluetooth snapshot.
                    tmp.bonded = true;
                    map.put(tmp.mac, tmp);
                }
            }
            return new ArrayList<>(map.values());
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int timegap) {
        // Reads the classic map of the current or last discovery round, not the BLE buffer.
        return scanCallback.getClassicNow(timegap);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int timeGap) {
        // Any configured mode other than "mix" uses averaging over the whole window.
        if (scanMode.equals("mix")) {
            return scanCallback.getLatestIBeacons(timeGap);
        }
        return scanCallback.getAveragedIBeacons(timeGap);
    }

    /**
     * 蓝牙权限检查
     *
     * @return boolean
     */
    @Override
    public boolean hasBluetoothPermission() {
        return hasScanPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return checkScanReady();
    }

    /**
     * 检查蓝牙开关是否打开
     *
     * @return boolean
     */
    @Override
    public boolean isBluetoothOn() {
        boolean flag = false;
        try {
            // The adapter is fetched on first use and kept; any Throwable here leaves the result
            // false.
            if (bluetoothAdapter == null) { //蓝牙对象为空，构造蓝牙对象
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            if (bluetoothAdapter != null) { //可能未打开蓝牙，对象不为空
                // 检查蓝牙是否真的打开了
                flag = bluetoothAdapter.isEnabled();
            }
        } catch (Throwable t) {
            //系统异常终止
        }

        return flag;
    }

    @Override
    public boolean isSupportBle() {
        try {
            // Queries the FEATURE_BLUETOOTH_LE system feature; an exception counts as no support.
            return LocationManagerProxy.getInstance().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        try {
            // Only unregisters the discovery receiver and returns true; the stored listener field
            // is not cleared here.
            setReceiverRegistered(false);
            return true;
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        try {
            ALLog.i(TAG, "remove ibeacon");
            // If scanning is no longer possible the scan thread and listener are still torn down,
            // but stopScan on the BLE scanner is not called.
            if (!checkScanReady() || !isSupportBle()) {
                ALLog.i(TAG, "iBeacon not ready");
                scanCallback.stopScanThread();
                iBeaconListener = null;
                iBeaconScanning = false;
                return false;
            }

            // The flag is cleared only if a scanner was ever obtained; otherwise it keeps its
            // value.
            if (bleScanner != null) {
                bleScanner.stopScan(scanCallback);
                iBeaconScanning = false;
            }

            // Stops the handler thread so cached results are no longer processed; the per-address
            // buffer itself stays in memory.
            scanCallback.stopScanThread();
            iBeaconListener = null;
            return true;
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return false;
        }
    }

    @SuppressLint("ServiceCast")
    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        try {
            ALLog.i(TAG, "req ibeacon");
            if (!checkScanReady() || !isSupportBle()) {
                ALLog.i(TAG, "iBeacon not ready");
                return false;
            }

            // The listener is stored before the scanner is checked, so it stays set even when no
            // scanner is available and false is returned.
            iBeaconListener = listener;
            if (bleScanner == null) {
                //获取bleScanner
                bleScanner = bluetoothAdapter.getBluetoothLeScanner();
            }

            if (bleScanner != null) {
                // The thread is started before scanning; until its looper is prepared, handler is
                // null and onScanResult drops incoming results.
                scanCallback.startScanThread();
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();//API 21及以上
                // A null filter list means every advertising device is reported, and iBeacons are
                // picked out later when records are built.
                bleScanner.startScan(null, settings, scanCallback);
                iBeaconScanning = true;
                return true;
            }

        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public synchronized boolean startScan(int type) {
        ALLog.i(TAG, "startScan:" + type + "," + scanning + "," + iBeaconScanning);
        // Only type 1, classic discovery, is handled; any other type returns false.
        if (type != 1) {
            return false;
        }

        // A second start while discovery runs succeeds without restarting it, so the current
        // round's map is kept.
        if (scanning) {
            return true;
        }

        // Classic discovery is refused while the BLE scan is flagged active.
        if (iBeaconScanning) {
            return false;
        }

        try {
            // The bonded snapshot is rebuilt before discovery so found devices can be marked
            // bonded; a failure leaves it empty and discovery still starts.
            bondedBluetooth.clear();
            List<AmapBluetooth> bonded = getBondBluetooth();
            if (bonded != null && bonded.size() > 0) {
                //将当前已配对蓝牙设备保存
                bondedBluetooth.addAll(bonded);
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        return startDiscovery();
    }

    @Override
    public boolean stopScan(int type) {
        ALLog.i(TAG, "stopScan:" + type + "," + scanning);
        if (type != 1) {
            return false;
        }

        // Stopping when not scanning succeeds and does not flush, so no old round is reported
        // twice.
        if (!scanning) {
            return true;
        }

        boolean stopped = stopDiscovery();
        // Results are flushed even if stopDiscovery failed, so whatever the round collected still
        // reaches the listener.
        flushResults();
        return stopped;
    }

    /**
     * Receives BLE scan results on the platform's callback thread and moves them to a private
     * HandlerThread, where they are buffered per address and turned into iBeacon records; it also
     * reads the outer classic map for getClassicNow.
     */
    private class ScanResultCallback extends ScanCallback {
        //key = mac地址   value = 该设备的扫描结果集合
        private Map<String, List<ScanResult>> resultsByAddress;
        /**
         * Wall-clock time of the last iBeacon notification; it throttles notifications and tells
         * periodicScan whether the scan has stalled.
         */
        private long lastNotifyTime = 0;
        /**
         * Wall-clock time of the last prune of old results, run at most every 6 seconds.
         */
        private long lastCleanTime = 0;
        private HandlerThread scanThread;
        private Handler handler;
        /**
         * Volatile because onScanResult reads it on the platform thread while start and stop run
         * elsewhere.
         */
        private volatile boolean running = false;

        public ScanResultCallback() {
            resultsByAddress = new ConcurrentHashMap<>();
        }

        private synchronized void startScanThread() {
            // A second start while running does nothing, so there is never more than one scan
            // thread at a time.
            if (running) {
                return;
            }
            running = true;
            scanThread = new HandlerThread("IBeaconScanCallback") {
                @Override
                protected void onLooperPrepared() {
                    // Covers a stop that happened before the looper was ready: the handler was
                    // still null then, so the thread quits itself here.
                    if (!running) {
                        quit();
                        return;
                    }

                    // Message 1 carries one ScanResult; other messages and null payloads are
                    // ignored.
                    handler = new Handler(getLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            if (msg.what == 1 && msg.obj != null) {
                                cacheResult((ScanResult) msg.obj);
                            }
                        }
                    };
                    // The first stall check runs 10 seconds after the thread is ready.
                    handler.postDelayed(periodicScan, 10000L);
                }
            };
            scanThread.start();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        private void cacheResult(ScanResult result) {
            try {
                long time = System.currentTimeMillis();
                if (result != null && result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getAddress())) {
                    // Results are appended per address in arrival order, so the last entry of each
                    // list is the newest.
                    List<ScanResult> list = resultsByAddress.get(result.getDevice().getAddress());
                    if (list == null) {
                        list = Collections.synchronizedList(new ArrayList<ScanResult>());
                    }
                    list.add(result);
                    resultsByAddress.put(result.getDevice().getAddress(), list);
                }

                AmapBluetoothListener ibeaconListener = iBeaconListener;
                // Notifies at most once every 1000 ms of wall-clock time, and only when a listener
                // is set; the list covers the last second.
                if (ibeaconListener != null && time - lastNotifyTime > 1000L) {
                    // With a 1000 ms window, getLatestIBeacons in "mix" mode only reaches its
                    // averaging branch, because any result older than 1 s already falls outside
                    // the window.
                    List<AmapBluetooth> iBeaconList = getIBeaconNow(1000);
                    ibeaconListener.onBluetoothChanged(2, iBeaconList);
                    IcecreamHostUtils.sendSignal(32L, new Object[]{10, iBeaconList});
                    lastNotifyTime = time;
                }

                // Every 6 seconds, results older than 5 seconds of elapsed time are removed, and
                // addresses left with no results are dropped, so the buffer holds about the last 5
                // to 11 seconds.
                if (time - lastCleanTime > 6000L) {
                    HashSet<String> sets = new HashSet<>(resultsByAddress.keySet());
                    long now = SystemClock.elapsedRealtimeNanos();
                    for (String addr : sets) {
                        List<ScanResult> list = resultsByAddress.get(addr);
                        if (list == null) {
                            continue;
                        }
                        ArrayList<ScanResult> snapshot = new ArrayList<>(list);
                        for (ScanResult res : snapshot) {
                            // 5000 ms times 1,000,000 gives 5,000,000,000 ns; a result stamped 6 s
                            // before now is removed, one stamped 4 s before is kept.
                            if (now - res.getTimestampNanos() > 5000L * 1000000) {
                                list.remove(res);
                            }
                        }
                        snapshot.clear();
                        // Removing empty lists keeps getAveragedIBeacons and getLatestIBeacons
                        // from walking dead addresses.
                        if (list.size() == 0) {
                            resultsByAddress.remove(addr);
                        }
                    }

                    sets.clear();
                    lastCleanTime = time;
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        private synchronized void stopScanThread() {
            if (!running) {
                return;
            }
            running = false;
            // Quitting the looper ends the thread; if the looper was not yet prepared, the running
            // check in onLooperPrepared does the quit instead.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
                handler = null;
            }
        }

        private Runnable periodicScan = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!running) {
                        return;
                    }

                    // A BLE scan that has produced no notification for more than 5 seconds is
                    // stopped and started again, as long as permissions, adapter and BLE support
                    // still allow it.
                    if (System.currentTimeMillis() - lastNotifyTime > 5000L) {
                        if (bleScanner != null) {
                            if (checkScanReady() && isSupportBle()) {
                                bleScanner.stopScan(scanCallback);
                                ScanSettings settings = new ScanSettings.Builder()
                                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();//API 21及以上
                                bleScanner.startScan(null, settings, scanCallback);
                                iBeaconScanning = true;
                            }
                        }
                    }

                    // Reschedules itself every 10 seconds until stopScanThread clears the handler.
                    if (handler != null) {
                        handler.postDelayed(this, 10000L);
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public List<AmapBluetooth> getAveragedIBeacons(int timeGap) {
            // Results are compared on the elapsed-realtime nanosecond clock that ScanResult
            // timestamps use.
            long time = SystemClock.elapsedRealtimeNanos();
            ArrayList<AmapBluetooth> lists = new ArrayList<>();
            try {
                Set<String> keys = resultsByAddress.keySet();
                for (String key : keys) {
                    List<ScanResult> list = resultsByAddress.get(key);
                    if (list != null && list.size() > 0) {
                        int sum = 0;
                        int count = 0;
                        ScanResult match = null;
                        for (ScanResult result : list) {
                            // timeGap is in milliseconds; with 3000, results from the last
                            // 3,000,000,000 ns count.
                            if (time - result.getTimestampNanos() < timeGap * 1000000L) {
                                sum += result.getRssi();
                                count++;
                            }
                        }
                        if (count > 0) {
                            // Example: RSSIs -60 and -63 give sum -123 and count 2, so -61.5
                            // rounds to -61.
                            int avgRssi = Math.round(sum * 1F / count);
                            // The oldest buffered result supplies the device and advertisement
                            // data; only the RSSI comes from the average.
                            match = list.get(0);
                            AmapBluetooth bluetooth = parseScanResultWithRssi(match, avgRssi);
                            if (bluetooth instanceof AmapBluetoothIBeacon) {
                                lists.add(bluetooth);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ALLog.e(TAG, e);
            }
            return lists;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public List<AmapBluetooth> getLatestIBeacons(int timeGap) {
            long time = SystemClock.elapsedRealtimeNanos();
            ArrayList<AmapBluetooth> lists = new ArrayList<>();
            try {
                Set<String> keys = resultsByAddress.keySet();
                for (String key : keys) {
                    List<ScanResult> list = resultsByAddress.get(key);
                    if (list != null && list.size() > 0) {
                        // The newest result decides the case: older than timeGap is skipped,
                        // between 1 s and timeGap is used as is, and within 1 s is averaged.
                        ScanResult match = list.get(list.size() - 1);
                        long diff = time - match.getTimestampNanos();
                        if (diff > timeGap * 1000000L) {
                            continue;
                        } else if (diff > 1000000000L) {
                            //使用最后一个，时间相差大于1s
                            AmapBluetooth bluetooth = parseScanResult(match);
                            if (bluetooth instanceof AmapBluetoothIBeacon) {
                                lists.add(bluetooth);
                            }
                        } else {
                            // Averages every result from the last second, walking from newest to
                            // oldest, and builds the record from the newest one with that averaged
                            // RSSI.
                            int sum = 0;
                            int count = 0;
                            for (int i = list.size() - 1; i >= 0; i--) {
                                ScanResult result = list.get(i);
                                // Older entries are skipped with continue instead of ending the
                                // loop, so every entry in the list is checked.
                                if (time - result.getTimestampNanos() > 1000000000L) {
                                    continue;
                                }
                                sum += result.getRssi();
                                count++;
                            }
                            if (count > 0) {
                                // For example RSSIs -70, -72 and -71 within the last second give
                                // -213 / 3 = -71.
                                int avgRssi = Math.round(sum * 1F / count);
                                AmapBluetooth bluetooth = parseScanResultWithRssi(match, avgRssi);
                                if (bluetooth instanceof AmapBluetoothIBeacon) {
                                    lists.add(bluetooth);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            return lists;
        }

        /**
         * Returns classic records whose systemTickTime, in elapsed-realtime milliseconds, is less
         * than timegap ms old; with timegap 5000, a record seen at 100,000 ms is included at
         * 103,000 ms and left out at 105,000 ms.
         */
        public List<AmapBluetooth> getClassicNow(int timegap) {
            long time = SystemClock.elapsedRealtime();
            ArrayList<AmapBluetooth> lists = new ArrayList<>();
            Collection<AmapBluetooth> bluetooths = devicesByMac.values();
            for (AmapBluetooth bluetooth : bluetooths) {
                if (time - bluetooth.systemTickTime < timegap) {
                    lists.add(bluetooth);
                }
            }
            return lists;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that arrive after stopScanThread, or before startScanThread, are dropped
            // here.
            if (!running) {
                return;
            }

            try {
                Handler threadHandler = handler;
                if (threadHandler != null) {
                    // Sending only to a live looper thread keeps messages from being queued to a
                    // thread that has already quit.
                    boolean alive = threadHandler.getLooper().getThread().isAlive();
                    if (alive) {
                        threadHandler.obtainMessage(1, result).sendToTarget();
                    }
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }
}
