package com.amap.location.support;

import android.content.Context;

import com.amap.location.support.db.IDbManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.IHandlerThreadManager;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.log.ILog;
import com.amap.location.support.nativeability.INativeAbility;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.platform.IPlatformStatus;
import com.amap.location.support.security.ISecurity;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.storage.IKeyValueStorerManager;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;

/**
 * SDK 的服务登记处: AmapLocationInit.initialize 注册, 各模块从这里取
 */
public class AmapContext {
    public static boolean DEBUG = false;

    private static Context sContext;
    private static IHandlerThreadManager sHandlerThreadManager;
    private static IPlatformStatus sPlatformStatus;
    private static ISecurity sSecurity;
    private static IKeyValueStorerManager sKeyValueStorerManager;
    private static IDbManager sDbManager;
    private static ISignalProvider sSignalProvider;
    private static ISignalManager sSignalManager;
    private static ILog sLog;
    private static AmapLooper sWorkLooper;
    private static IUpTunnel sUpTunnel;
    private static INetwork sNetwork;
    private static INetworkLocator sNetworkLocator;
    private static INativeAbility sNativeAbility;

    public static void initContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void initHandlerThreadManager(IHandlerThreadManager manager) {
        sHandlerThreadManager = manager;
    }

    public static IHandlerThreadManager getHandlerThreadManager() {
        return sHandlerThreadManager;
    }

    /** innerPath: 内部存储目录; outerPath: 外部存储目录 */
    public static void initWorkPath(String innerPath, String outerPath) {
        FileUtils.init(innerPath, outerPath);
    }

    public static void initPlatformStatus(IPlatformStatus platformStatus) {
        sPlatformStatus = platformStatus;
    }

    public static IPlatformStatus getPlatformStatus() {
        return sPlatformStatus;
    }

    public static void initSecurity(ISecurity security) {
        sSecurity = security;
    }

    public static ISecurity getSecurity() {
        return sSecurity;
    }

    public static void initKeyValueStorerManager(IKeyValueStorerManager manager) {
        sKeyValueStorerManager = manager;
    }

    public static IKeyValueStorerManager getKeyValueStorerManager() {
        return sKeyValueStorerManager;
    }

    public static void initDB(IDbManager dbManager) {
        sDbManager = dbManager;
    }

    public static IDbManager getDbManager() {
        return sDbManager;
    }

    public static void initSignalProvider(ISignalProvider signalProvider) {
        sSignalProvider = signalProvider;
    }

    public static ISignalProvider getSignalProvider() {
        return sSignalProvider;
    }

    public static void initSignalManager(ISignalManager signalManager) {
        sSignalManager = signalManager;
    }

    public static ISignalManager getSignalManager() {
        return sSignalManager;
    }

    public static void initLog(ILog log) {
        sLog = log;
        ALLog.setLog(log);
    }

    public static ILog getLog() {
        return sLog;
    }

    public static void initWorkLooper(AmapLooper looper) {
        sWorkLooper = looper;
    }

    public static AmapLooper getWorkLooper() {
        return sWorkLooper;
    }

    public static void initUptunnel(IUpTunnel upTunnel) {
        sUpTunnel = upTunnel;
        UpTunnel.init(upTunnel);
    }

    public static IUpTunnel getUptunnel() {
        return sUpTunnel;
    }

    public static void initNetwork(INetwork network) {
        sNetwork = network;
    }

    public static INetwork getNetwork() {
        return sNetwork;
    }

    public static void initNetworkLocator(INetworkLocator networkLocator) {
        sNetworkLocator = networkLocator;
    }

    public static INetworkLocator getNetworkLocator() {
        return sNetworkLocator;
    }

    public static void initNativeAbility(INativeAbility nativeAbility) {
        sNativeAbility = nativeAbility;
    }

    public static INativeAbility getNativeAbility() {
        return sNativeAbility;
    }
}
