package com.amap.location.gnss;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.device.handler.AmapLooperImpl;
import com.amap.location.sdk.TestHost;
import com.amap.location.signal.SignalManagerImpl;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.nativeability.AmapNativeAbility;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

/**
 * The host's part for the GNSS tests: the SDK initialized as the app does it, a tunnel that keeps the block data it
 * is given, raw measurements and satellites fed through Robolectric's LocationManager, and a reader of the FlatBuffers
 * reports.
 */
public class GnssTestHost {
    /** {event id, data} of every block reported */
    public static final List<Object[]> BLOCKS = new CopyOnWriteArrayList<>();

    /**
     * Grants location permissions, starts the SDK parts, and installs a tunnel that records block
     * reports. Call before each test: it clears BLOCKS, so counts and reports only cover blocks
     * sent after this call.
     */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any part starts, so nothing starts without them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // what AmapLocationInit.initialize registers for these parts
        TestHost.start(app);
        HeaderConfig.setProductVersion("15.20.00.121");
        HeaderConfig.setProductId((byte) 6);
        AmapContext.initNativeAbility(new AmapNativeAbility());
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManagerImpl());
        // Work runs on the main looper, so ShadowLooper.idleMainLooper() in feed, feedSatellites
        // and waitFor is what drives it.
        AmapContext.getSignalManager().setWorkLooper(new AmapLooperImpl(Looper.getMainLooper()));
        // Cleared before the new tunnel goes in, so blocks from an earlier test never count here.
        BLOCKS.clear();
        AmapContext.initUptunnel(new IUpTunnel() {
            public void addCount(int countId) {
            }

            public void reportEvent(int eventId, byte[] bytes) {
            }

            public void reportEvent(int eventId, byte[] bytes, String extra) {
            }

            public void reportEvent(int eventId, byte[] bytes, int type) {
            }

            public void reportEvent(int eventId, byte[] bytes, String extra, int type) {
            }

            // Both block overloads record into BLOCKS. The extra string is dropped, so tests only
            // see the event id and the data.
            public void reportBlockData(int eventId, byte[] data) {
                BLOCKS.add(new Object[]{eventId, data});
            }

            public void reportBlockData(int eventId, byte[] data, String extra) {
                BLOCKS.add(new Object[]{eventId, data});
            }

            public void reportLog(int eventId, String message) {
            }

            public void uploadLogCmd() {
            }

            public void execCMD(JSONObject cmd) {
            }

            public long getTableSize(int table) {
                return 0;
            }
        });
    }

    /**
     * A GPS-like fix stamped with the current time. GnssAlgoRulesTest shows a fix 20 s old is
     * refused as not recent, so the age matters more than the other fields.
     */
    public static AmapLocation fix(String provider, double lat, double lon) {
        AmapLocation location = new AmapLocation(provider, 0, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(50);
        location.setAccuracy(8);
        location.setSpeed(10);
        location.setBearing(90);
        location.setLocationUtcTime(System.currentTimeMillis());
        return location;
    }

    /** one epoch: satellites 1..cn0s.length with these C/N0, all tracked (TOW decoded) */
    public static GnssMeasurementsEvent epoch(float... cn0s) {
        // Each satellite gets distinct values that rise with its index, so a value read back from
        // a report shows which satellite it came from.
        List<GnssMeasurement> measurements = new ArrayList<>();
        for (int i = 0; i < cn0s.length; i++) {
            GnssMeasurement m = new GnssMeasurement();
            m.setSvid(i + 1);
            // 1 is GnssStatus.CONSTELLATION_GPS.
            m.setConstellationType(1);
            m.setCn0DbHz(cn0s[i]);
            m.setState(8);
            m.setReceivedSvTimeNanos(1000000L * i);
            m.setReceivedSvTimeUncertaintyNanos(10 + i);
            m.setPseudorangeRateMetersPerSecond(100.0 + i);
            m.setPseudorangeRateUncertaintyMetersPerSecond(0.1 * (i + 1));
            measurements.add(m);
        }
        GnssClock clock = new GnssClock();
        clock.setTimeNanos(123456789L);
        // Android reckons GPS time as timeNanos - (fullBiasNanos + biasNanos). Here that is
        // 123456789 + 1.3e18 - 0.5 ns, about 1.3e9 s.
        clock.setFullBiasNanos(-1300000000000000000L);
        clock.setBiasNanos(0.5);
        return new GnssMeasurementsEvent.Builder().setClock(clock).setMeasurements(measurements).build();
    }

    /** the chip's next epoch, half a second after the last one (the signal layer passes one per 500 ms) */
    public static void feed(GnssMeasurementsEvent event) {
        // Without advancing the clock, epochs fed back to back would fall inside one 500 ms step.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssMeasurementsEvent(event);
        // The shadow only queues the callbacks; idling the main looper delivers them before this
        // method returns.
        ShadowLooper.idleMainLooper();
    }

    /** satellites 1..count in view, all used in the fix */
    public static void feedSatellites(int count) {
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int i = 1; i <= count; i++) {
            // Elevation 45 and C/N0 40 for each satellite, with azimuths 10, 20, 30 and so on.
            // 1575.42e6f is the GPS L1 carrier, sent because hasCarrierFrequency is true.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40, 45, 10 * i, true, true, true, true, 1575.42e6f,
                    false, 0);
        }
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateGnssStatus(status.build());
        ShadowLooper.idleMainLooper();
    }

    /** runs step until done holds, at most 10 s */
    public static boolean waitFor(BooleanSupplier done, Runnable step) throws InterruptedException {
        // The deadline is wall-clock time, while simulated time only moves through feed. step may
        // be null when there is only waiting to do.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (step != null) {
                step.run();
            }
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done.getAsBoolean();
    }

    public static int count(int eventId) {
        int n = 0;
        for (Object[] block : BLOCKS) {
            // The id is boxed in BLOCKS and unboxed here, so the comparison is by value.
            if ((Integer) block[0] == eventId) {
                n++;
            }
        }
        return n;
    }

    /** the last report of this id, read back: Base64 → gunzip → FlatBuffers root table */
    public static Fb report(int eventId) throws Exception {
        byte[] data = null;
        for (Object[] block : BLOCKS) {
            // Later blocks overwrite earlier ones, so the last matching block wins. Returns null
            // if none has this id.
            if ((Integer) block[0] == eventId) {
                data = (byte[]) block[1];
            }
        }
        if (data == null) {
            return null;
        }
        byte[] gz = Base64.getDecoder().decode(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            in.transferTo(out);
        }
        // FlatBuffers data is little-endian. The first uint32 is the offset from the buffer start
        // to the root table.
        ByteBuffer bb = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        return new Fb(bb.getInt(bb.position()) + bb.position(), bb);
    }

    /** A table read by field slot, with the flatbuffers Table API */
    public static class Fb extends com.google.flatbuffers.Table {
        Fb(int pos, ByteBuffer buffer) {
            __reset(pos, buffer);
        }

        /**
         * A vtable starts with two shorts: its size and the table size. Field slots follow at 4 +
         * 2 * slot, so slot 0 is at 4 and slot 5 at 14. A result of 0 means the field is absent.
         */
        private int at(int slot) {
            return __offset(4 + 2 * slot);
        }

        public boolean has(int slot) {
            return at(slot) != 0;
        }

        public long getLong(int slot) {
            int o = at(slot);
            // Absent scalars read as 0, and absent strings and tables as null, matching
            // FlatBuffers defaults.
            return o == 0 ? 0 : bb.getLong(bb_pos + o);
        }

        public int getInt(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : bb.getInt(bb_pos + o);
        }

        public short getShort(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : bb.getShort(bb_pos + o);
        }

        public byte getByte(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : bb.get(bb_pos + o);
        }

        public float getFloat(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : bb.getFloat(bb_pos + o);
        }

        public double getDouble(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : bb.getDouble(bb_pos + o);
        }

        public String getString(int slot) {
            int o = at(slot);
            return o == 0 ? null : __string(bb_pos + o);
        }

        public Fb getTable(int slot) {
            int o = at(slot);
            if (o == 0) {
                return null;
            }
            return new Fb(__indirect(bb_pos + o), bb);
        }

        /**
         * Returns 0 for an absent vector. intAt, doubleAt, floatAt and tableAt expect the vector
         * to be present.
         */
        public int length(int slot) {
            int o = at(slot);
            return o == 0 ? 0 : __vector_len(o);
        }

        public int intAt(int slot, int i) {
            return bb.getInt(__vector(at(slot)) + 4 * i);
        }

        public double doubleAt(int slot, int i) {
            return bb.getDouble(__vector(at(slot)) + 8 * i);
        }

        public float floatAt(int slot, int i) {
            return bb.getFloat(__vector(at(slot)) + 4 * i);
        }

        public Fb tableAt(int slot, int i) {
            // Vector elements of table type are 4-byte offsets, each followed to its table.
            return new Fb(__indirect(__vector(at(slot)) + 4 * i), bb);
        }
    }
}
