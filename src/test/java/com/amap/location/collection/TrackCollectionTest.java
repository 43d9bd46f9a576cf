package com.amap.location.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.flatbuf.table.AttrEntry;
import com.amap.location.collection.flatbuf.table.TrackTable;
import com.amap.location.collection.flatbuf.table.UploadTable;
import com.amap.location.crypto.CryptoHelper;
import com.amap.location.device.DefaultDeviceInfo;
import com.amap.location.sdk.TestHost;
import com.amap.location.signal.SignalManagerImpl;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.util.GZipUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TrackCollectionTest {
    @Test
    public void gnssFixesAndSatellitesBecomeATrackUploadItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted so that collection can register its passive listener.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestHost.start(app);
        // Device info supplies the package name, from which the decryption key is derived below.
        HeaderConfig.setDeviceInfoImpl(new DefaultDeviceInfo(null));
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new SignalManagerImpl());
        AmapContext.getSignalManager().setWorkLooper(AmapContext.getWorkLooper());

        CollectConfig config = new CollectConfig();
        // Fingerprints are off, so every item taken here is a track item. The value 2 parsed here
        // comes back as calcType.
        config.getFpsConfig().setFpsOpen(false);
        config.getTrackConfig().setFlag(true);
        config.getTrackConfig().parseValue("2");
        config.getUploadConfig().setFlag(true);
        CollectionManagerProxy proxy = new CollectionManagerProxy();
        proxy.start(config);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Collection starts on the work looper, so registration is polled for instead of checked
        // once.
        assertTrue("collection did not start", passiveRegistered(lm, true, 10000));

        // the first fix starts the track; the satellites seen after it go with the next point
        UploadItem first = fixAndTake(proxy, lm, 31.2304, 121.4737, 0);
        // The first item is confirmed so that the next point's item can go out.
        proxy.onResult(true, first);
        shadowOf(lm).sendGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 41f, 60f, 120f, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 9, 33f, 20f, 250f, true, true, true, false, 0, false, 0)
                .build());
        idle();
        UploadItem item = fixAndTake(proxy, lm, 31.2314, 121.4737, 20000);
        AttrEntry entry = UploadTable.getRootAsUploadTable(ByteBuffer.wrap(item.toBytes())).items(0);
        assertEquals(UploadItem.TYPE_TRACK, entry.type());
        // The payload is compressed and then encrypted, so it is decrypted first and then
        // decompressed.
        TrackTable track = TrackTable.getRootAsTrackTable(ByteBuffer.wrap(GZipUtils.decompress(decrypt(entry.dataArray()))));
        // Latitude is stored in millionths of a degree: 31.2314 becomes 31231400.
        assertEquals(31231400, track.location().lat());
        assertEquals(2, track.calcType());
        assertEquals(2, track.satellitesLength());
        assertEquals(9, track.satellites(1).sn());
        // Satellites keep the order they were reported in, with azimuth taken from the 250f given
        // above.
        assertEquals(250, track.satellites(1).azimuth());

        proxy.pause();
        assertFalse(passiveRegistered(lm, false, 10000));
        proxy.applyConfig(new JSONObject("{\"cls\":true}"));
        assertFalse("a config change while paused waits for resume", passiveRegistered(lm, true, 2000));
        proxy.resume();
        assertTrue(passiveRegistered(lm, true, 10000));
    }

    /**
     * Loops while the listener state still differs from the awaited one. It returns the actual
     * state, so with awaited false a false result means the listener is gone.
     */
    private static boolean passiveRegistered(LocationManager lm, boolean awaited, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (shadowOf(lm).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty() == awaited
                && System.currentTimeMillis() < end) {
            idle();
        }
        return !shadowOf(lm).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty();
    }

    private static UploadItem fixAndTake(CollectionManagerProxy proxy, LocationManager lm, double lat, double lon,
            long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(6);
        // The second fix is 20 s after the first.
        fix.setTime(1700000100000L + time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        UploadItem item;
        long end = System.currentTimeMillis() + 10000;
        while ((item = proxy.getLastResult()) == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertNotNull(item);
        return item;
    }

    /**
     * The sleep lets work queued off the main looper advance between polls.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Mirrors the helper's AES/CBC scheme: a key from the package name and the IV read through the
     * private loadIv.
     */
    private static byte[] decrypt(byte[] data) throws Exception {
        Method loadIv = CryptoHelper.class.getDeclaredMethod("loadIv");
        loadIv.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoHelper.deriveKey(HeaderConfig.getPackageName()), "AES"),
                new IvParameterSpec((byte[]) loadIv.invoke(null)));
        return cipher.doFinal(data);
    }
}
