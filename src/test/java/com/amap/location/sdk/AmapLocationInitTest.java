package com.amap.location.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.storage.KeyValueStorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationInitTest {

    @Test
    public void initializeRegistersEveryServiceAndTheIdentity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The wrapper reports no external files directory, so initialization runs without one.
        Context noExternal = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.uuid = "adiu-init";
        param.tid = "tid-1";
        param.oaid = "oaid-1";
        param.license = "lic-1";
        param.appKey = "key-1";
        param.logImpl = TestHost.log();
        param.networkImpl = TestHost.network();
        // The main looper becomes the work looper, which the test checks below.
        AmapLocationInit.initialize(noExternal, param, Looper.getMainLooper());

        assertEquals("adiu-init", HeaderConfig.getAdiu());
        assertEquals("adiu-init", HeaderConfig.getDeviceInfoImpl().getAdiu());
        assertEquals("tid-1", HeaderConfig.getTid());
        assertEquals("oaid-1", HeaderConfig.getOaid());
        assertEquals("lic-1", HeaderConfig.getLicense());
        assertEquals("key-1", HeaderConfig.getMapkey());
        // Under Robolectric the default process name is the package name.
        assertEquals(app.getPackageName(), HeaderConfig.getProcessName());

        // The stored context is the application itself, not the wrapper that was passed in.
        assertSame(app, AmapContext.getContext());
        assertSame(Looper.getMainLooper(), AmapContext.getWorkLooper().getAndroidLooperObject());
        final AtomicBoolean ran = new AtomicBoolean();
        AmapHandler handler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
        handler.post(() -> ran.set(true));
        // The work looper is the main looper, so the posted task runs only when the main looper
        // idles.
        ShadowLooper.idleMainLooper();
        assertTrue(ran.get());
        assertTrue(AmapContext.getPlatformStatus().getCurrentTimeMillis() > 0);
        assertNotNull(AmapContext.getSecurity());
        assertNotNull(AmapContext.getNativeAbility());
        assertNotNull(AmapContext.getSignalManager().getWifi());

        KeyValueStorer store = AmapContext.getKeyValueStorerManager().create("init_test");
        store.putString("k", "v");
        store.save();
        // A new storer with the same name reads the saved value, so save() persists beyond the
        // instance.
        assertEquals("v", AmapContext.getKeyValueStorerManager().create("init_test").getString("k", null));

        final IDbHelper db = AmapContext.getDbManager().getDbHelper("init_test.db", 1);
        db.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                // onCreate runs for a database that does not exist yet, creating the table before
                // the insert.
                db.createTable("CREATE TABLE t (id INTEGER PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
            }
        });
        AmapContentValues values = new AmapContentValues();
        values.put("name", "a");
        db.insert("t", values);
        assertEquals(1, db.getTotalCount("t"));

        ALLog.i("init", "ready");
        // The log given in the param writes lines as "level/tag: message".
        assertTrue(TestHost.LOG.contains("i/init: ready"));

        AmapServer server = AmapServer.start();
        try {
            server.setCloudConfig("{\"a\":1}");
            HttpRequest request = new HttpRequest();
            request.url = server.url(AmapServer.CLOUD);
            // AmapContext.getNetwork() is backed by the networkImpl set in the param.
            HttpResponse response = AmapContext.getNetwork().get(request);
            assertEquals(200, response.statusCode);
            // The body is raw bytes and is decoded as UTF-8 for the comparison.
            assertEquals("{\"a\":1}", new String(response.body, "UTF-8"));
        } finally {
            server.stop();
        }
    }
}
