/*
 * Sets up the process-wide location context before anything else runs: it installs the file paths,
 * request header fields, device, storage, security, database, signal, logging, tunnel and network
 * implementations, mostly into static holders. Order matters where a later step reads an earlier
 * one. The signal manager must be installed before its work looper is set. The work looper must be
 * installed before the network wrapper is built, because that wrapper's constructor reads it to
 * register a cloud listener.
 */
package com.amap.location.sdk;

import android.content.Context;
import android.os.Looper;

import com.amap.location.device.ApplicationProvider;
import com.amap.location.device.DefaultDeviceInfo;
import com.amap.location.db.DbManager;
import com.amap.location.device.handler.AmapLooperImpl;
import com.amap.location.device.handler.HandlerThreadManagerImpl;
import com.amap.location.device.platform.PlatformStatusImpl;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.sdk.bridge.CloudLocationController;
import com.amap.location.sdk.bridge.LocalGatewayNetwork;
import com.amap.location.sdk.bridge.LogForwarder;
import com.amap.location.sdk.bridge.UpTunnelForwarder;
import com.amap.location.signal.impl.bluetooth.SignalProviderImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.header.HeaderConfig;

public class AmapLocationInit {

    public static void initialize(Context context, AutoNaviLocationParam param, Looper workLooper) {
        MessageCenter.setMainProcess(false);
        ApplicationProvider.init(context);
        AmapContext.initContext(context);
        AmapContext.DEBUG = false;
        AmapContext.initHandlerThreadManager(new HandlerThreadManagerImpl());
        String filesPath = context.getFilesDir().getAbsolutePath();
        java.io.File externalDir = context.getExternalFilesDir(null);
        // If there is no external files directory, the internal files path is used for both, so
        // neither path is ever null.
        AmapContext.initWorkPath(filesPath, externalDir != null ? externalDir.getAbsolutePath() : filesPath);

        HeaderConfig.setProductVersion("15.20.00.121");
        HeaderConfig.setProcessName(context.getPackageName());
        HeaderConfig.setVersionName("15.20.00.121");
        HeaderConfig.setVersionCode("1520");
        HeaderConfig.setCollVersion(CloudLocationController.getVersion());
        // The product id is 6 by default and becomes 12 in mini mode. Neither value is 3, so
        // CloudLocationController.start leaves cloud location enabled for this path.
        HeaderConfig.setProductId((byte) 6);

        if (param.mini) {
            HeaderConfig.setProductId((byte) 12);
        }
        // Any version type other than WANXIANG, including null, is sent as STANDARD.
        HeaderConfig.setProtocolVersionType(param.versionType == AutoNaviLocationParam.LocationVersionType.WANXIANG ?
                "WANXIANG" : "STANDARD");
        HeaderConfig.setAdiu(param.uuid);
        HeaderConfig.setTid(param.tid);
        HeaderConfig.setOaid(param.oaid);
        HeaderConfig.setLicense(param.license);
        HeaderConfig.setAppKey(param.appKey);
        // The same app key fills both the app key and the map key header fields.
        HeaderConfig.setMapkey(param.appKey);

        AmapContext.initPlatformStatus(new PlatformStatusImpl());
        AmapContext.initKeyValueStorerManager(new com.amap.location.device.storage.KeyValueStorerManagerImpl());
        DefaultDeviceInfo.DeviceConfig deviceConfig = new DefaultDeviceInfo.DeviceConfig();
        deviceConfig.tidFallback = true;
        HeaderConfig.setDeviceInfoImpl(new DefaultDeviceInfo(deviceConfig));
        AmapContext.initSecurity(new com.amap.location.security.DefaultSecurity());
        AmapContext.initNativeAbility(new com.amap.location.support.nativeability.AmapNativeAbility());

        AmapContext.initDB(new DbManager());
        AmapContext.initSignalProvider(new SignalProviderImpl());
        AmapContext.initSignalManager(new com.amap.location.signal.SignalManagerImpl());

        AmapContext.initLog(new LogForwarder(param.logImpl));

        // One wrapper around the caller's looper serves as both the context work looper and the
        // signal manager's work looper, so both run their work on the same thread.
        AmapLooperImpl workThreadLooper = new AmapLooperImpl(workLooper);
        AmapContext.initWorkLooper(workThreadLooper);
        AmapContext.getSignalManager().setWorkLooper(workThreadLooper);
        AmapContext.initUptunnel(new UpTunnelForwarder());
        AmapContext.initNetwork(new LocalGatewayNetwork(param.networkImpl));

        AgeEstimatorManager.getInstance().init();
    }
}
