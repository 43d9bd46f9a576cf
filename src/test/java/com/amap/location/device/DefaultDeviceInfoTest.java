package com.amap.location.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Build;

import com.amap.location.device.storage.KeyValueStorerManagerImpl;
import com.amap.location.support.AmapContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultDeviceInfoTest {
    @Test
    public void identitySurvivesANewInstanceAndDeviceFieldsComeFromBuild() {
        Context context = RuntimeEnvironment.getApplication();
        AmapContext.initContext(context);
        // The identifiers are persisted through the key-value storer, so it must be installed
        // before the device info is built.
        AmapContext.initKeyValueStorerManager(new KeyValueStorerManagerImpl());

        DefaultDeviceInfo first = new DefaultDeviceInfo(new DefaultDeviceInfo.DeviceConfig());
        first.setAdiu("adiu-1");
        first.setTid("tid-1");
        first.setOaid("oaid-1");

        // A new instance with no config reads back what the first one stored.
        DefaultDeviceInfo second = new DefaultDeviceInfo(null);
        assertEquals("adiu-1", second.getAdiu());
        assertEquals("tid-1", second.getTid());
        assertEquals("oaid-1", second.getOaid());
        // The raw stored value under "adiu" differs from the plain string.
        assertNotEquals("stored encoded", "adiu-1",
                context.getSharedPreferences("sp_common", Context.MODE_PRIVATE).getString("adiu", null));

        // With tid disabled, getTid is empty even though a tid is stored.
        DefaultDeviceInfo.DeviceConfig noTid = new DefaultDeviceInfo.DeviceConfig();
        noTid.tidEnabled = false;
        assertEquals("", new DefaultDeviceInfo(noTid).getTid());
        assertEquals(Build.MODEL, second.getDeviceMode());
        assertEquals(Build.VERSION.SDK_INT, second.getSystemVersionInt());
        assertEquals(context.getPackageName(), second.getPackageName());
    }
}
