package com.amap.location.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every listener here is registered on the work looper, so results show up only after
 * SignalHost.idle has run that looper.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSensorSignalTest {
    private Context app;

    @Before
    public void setUp() {
        app = SignalHost.start();
    }

    /** An iBeacon advertisement as a device receives it (62 bytes: advertisement, scan response, zeros). */
    public static byte[] iBeacon(int major, int minor) {
        // Bytes 30 to 61 stay zero.
        byte[] bytes = new byte[62];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, bytes, 0, head.length);
        // Bytes 9 to 24 run from 0xa0 to 0xaf, which is why the parsed uuid is
        // "A0A1A2A3-A4A5-A6A7-A8A9-AAABACADAEAF".
        for (int i = 0; i < 16; i++) {
            bytes[9 + i] = (byte) (0xa0 + i);
        }
        // Major and minor are written big-endian, so 0x1234 becomes 0x12 at 25 and 0x34 at 26. The
        // byte casts drop any bits above 0xffff.
        bytes[25] = (byte) (major >> 8);
        bytes[26] = (byte) major;
        bytes[27] = (byte) (minor >> 8);
        bytes[28] = (byte) minor;
        // This byte comes back as txPower, -59.
        bytes[29] = (byte) -59;
        return bytes;
    }

    @Test
    public void classicDiscoveryIBeaconsAndBondedDevicesReachTheirListeners() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(headset).setName("headset");
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));

        IBluetoothManager bluetooth = AmapContext.getSignalManager().getBluetooth();
        assertTrue(bluetooth.isBluetoothOn());
        assertTrue(bluetooth.isSupportBle());
        List<AmapBluetooth> bonded = bluetooth.getBondBluetooth();
        assertEquals(1, bonded.size());
        // The MAC string "00:11:22:33:44:55" becomes the 48-bit number 0x001122334455.
        assertEquals(0x001122334455L, bonded.get(0).mac);
        assertTrue(bonded.get(0).bonded);

        final List<List<AmapBluetooth>> classic = new CopyOnWriteArrayList<>();
        bluetooth.addBluetoothChangedListener(new AmapBluetoothListener() {
            @Override
            public int getBluetoothType() {
                return 1;
            }

            @Override
            public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
                classic.add(list);
            }
        }, AmapContext.getWorkLooper());
        assertTrue(bluetooth.startScan(1));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        SignalHost.idle(10);
        assertTrue(bluetooth.stopScan(1));
        SignalHost.idle(10);
        // Exactly one list reaches the classic listener across start, discovery and stop.
        assertEquals(1, classic.size());
        assertEquals(-60, classic.get(0).get(0).rssi);
        assertEquals("headset", classic.get(0).get(0).name);
        // The found device is also in the adapter's bonded set, and the scan result reports it as
        // bonded.
        assertTrue(classic.get(0).get(0).bonded);

        final List<AmapBluetooth> beacons = new CopyOnWriteArrayList<>();
        bluetooth.requestIBeaconUpdate(new AmapIBeaconListener() {
            @Override
            public long getInterval() {
                return 1000;
            }

            @Override
            public int getBluetoothType() {
                return 2;
            }

            @Override
            public void onBluetoothChanged(int type, List<AmapBluetooth> list) {
                beacons.addAll(list);
            }
        }, AmapContext.getWorkLooper());
        // the beacon advertises again and again; the system hands each advertisement to the scan callbacks
        BluetoothDevice beacon = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        // Runs up to 250 rounds of 20 ms of real time, about five seconds. Each round feeds every
        // registered scan callback again, sleeps so the SDK's own thread can pass results on, and
        // then runs the work looper.
        for (int i = 0; i < 250 && beacons.isEmpty(); i++) {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(beacon,
                        ScanRecord.parseFromBytes(iBeacon(0x1234, 0x0042)), -70, SystemClock.elapsedRealtimeNanos()));
            }
            Thread.sleep(20);
            SignalHost.idle(10);
        }
        // If no beacon arrived in time, this get throws an index error rather than an assertion
        // message.
        AmapBluetoothIBeacon found = (AmapBluetoothIBeacon) beacons.get(0);
        assertEquals(0x1234, found.major);
        assertEquals(0x42, found.minor);
        assertEquals(-59, found.txPower);
        assertEquals("A0A1A2A3-A4A5-A6A7-A8A9-AAABACADAEAF", found.uuid);
        // The same device can advertise in more than one round, but it still counts once.
        assertEquals(1, bluetooth.getIBeaconNow(1000).size());
    }

    @Test
    public void sensorEventsReachTheListenerAndOrientationIsInDegrees() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSm.addSensor(accelerometer);

        ISensorManager sensors = AmapContext.getSignalManager().getSensor();
        assertEquals(Sensor.TYPE_ACCELEROMETER, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER).type);
        final List<String> seen = new ArrayList<>();
        AmapSensorEventListener listener = new AmapSensorEventListener() {
            @Override
            public void onSensorChanged(int type, int accuracy, long timestamp, float[] values) {
                seen.add(type + " " + timestamp + " " + values[2]);
            }

            @Override
            public void onAccuracyChanged(int type, int accuracy) {
            }
        };
        AmapHandler handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
        assertTrue(sensors.registerListener(listener, Sensor.TYPE_ACCELEROMETER, 40000, 0, handler));
        shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(77L).setValues(new float[]{0f, 0f, 9.8f}).build());
        SignalHost.idle(10);
        // The listener gets the sensor type (the accelerometer is 1), the timestamp unchanged at
        // 77, and the values as sent.
        assertEquals(Collections.singletonList("1 77 9.8"), seen);
        sensors.unregisterListener(listener);
        // Unregistering the only listener leaves none registered with the system sensor manager.
        assertTrue(!shadowSm.hasListener(null) && shadowSm.getListeners().isEmpty());

        // lying flat, magnetic north 45 degrees left of the phone's top: azimuth 45 degrees
        float azimuth = sensors.getOrientationFromAccAndMag(new float[]{0f, 0f, 9.8f}, new float[]{-20f, 20f, -40f});
        // The tolerance is half a degree.
        assertEquals(45f, azimuth, 0.5f);
    }
}
