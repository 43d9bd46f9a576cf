package com.amap.location.support.app;

import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.type.location.LocationMatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用状态中心: 宿主写入前后台、场景、导航、室内外与最近的定位, 各模块读取并监听变化
 */
public class MessageCenter {
    /** 前后台变化 */
    public static final int ACTION_FOREGROUND = 1;
    /** 场景变化 */
    public static final int ACTION_SCENE = 2;
    /** 室内外(iod)变化 */
    public static final int ACTION_IOD = 4;
    /** 导航状态变化 */
    public static final int ACTION_NAVI = 8;
    /** 所在城市变化 */
    public static final int ACTION_CITY = 32;

    /** 宿主接收 SDK 发出的命令 */
    public interface CommandReceiver {
        void onCommand(String name, int arg1, int arg2, Object obj);
    }

    private static final List<MessageCenterListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean sMainProcess = true;
    private static volatile boolean sForeground;
    private static volatile boolean sNavi;
    private static volatile boolean sDriveNavi;
    private static volatile int sScene;
    private static volatile int sIod = -1;
    private static volatile int sIodConfidence;
    private static volatile AmapLocation sLastLocation;
    private static volatile AmapLocation sLastLocationGnss;
    private static volatile LocationMatch sLastLocationMatch;
    private static volatile LocalSemantic sLastLocalSemantic;
    private static volatile CommandReceiver sCommandReceiver;

    public static void addStatListener(MessageCenterListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeStatListener(MessageCenterListener listener) {
        sListeners.remove(listener);
    }

    /** 通知关心 action 的监听 */
    public static void notifyChange(int action) {
        for (MessageCenterListener listener : sListeners) {
            if ((listener.getAction() & action) != 0) {
                listener.onChange(action);
            }
        }
    }

    public static boolean isMainProcess() {
        return sMainProcess;
    }

    public static void setMainProcess(boolean mainProcess) {
        sMainProcess = mainProcess;
    }

    public static boolean onForeground() {
        return sForeground;
    }

    public static void setForeground(boolean foreground) {
        if (sForeground != foreground) {
            sForeground = foreground;
            notifyChange(ACTION_FOREGROUND);
        }
    }

    public static boolean onNavi() {
        return sNavi;
    }

    public static boolean onDriveNavi() {
        return sDriveNavi;
    }

    public static void setNavi(boolean navi, boolean driveNavi) {
        if (sNavi != navi || sDriveNavi != driveNavi) {
            sNavi = navi;
            sDriveNavi = driveNavi;
            notifyChange(ACTION_NAVI);
        }
    }

    public static int getScene() {
        return sScene;
    }

    public static void setScene(int scene) {
        if (sScene != scene) {
            sScene = scene;
            notifyChange(ACTION_SCENE);
        }
    }

    /** target: 逗号分隔的场景号; 为空时任何场景都符合 */
    public static boolean matchTargetScene(String target) {
        if (target == null || target.trim().length() == 0) {
            return true;
        }
        String scene = String.valueOf(sScene);
        for (String item : target.split(",")) {
            if (scene.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static int getIod() {
        return sIod;
    }

    public static int getIodConfidence() {
        return sIodConfidence;
    }

    public static void setIod(int iod, int confidence) {
        boolean changed = sIod != iod || sIodConfidence != confidence;
        sIod = iod;
        sIodConfidence = confidence;
        if (changed) {
            notifyChange(ACTION_IOD);
        }
    }

    public static AmapLocation getLastLocation() {
        return sLastLocation;
    }

    public static void setLastLocation(AmapLocation location) {
        sLastLocation = location;
    }

    public static AmapLocation getLastLocationGnss() {
        return sLastLocationGnss;
    }

    public static void setLastLocationGnss(AmapLocation location) {
        sLastLocationGnss = location;
    }

    public static LocationMatch getLastLocationMatch() {
        return sLastLocationMatch;
    }

    public static void setLastLocationMatch(LocationMatch match) {
        sLastLocationMatch = match;
    }

    public static LocalSemantic getLastLocalSemantic() {
        return sLastLocalSemantic;
    }

    public static void setLastLocalSemantic(LocalSemantic semantic) {
        sLastLocalSemantic = semantic;
    }

    public static void setCommandReceiver(CommandReceiver receiver) {
        sCommandReceiver = receiver;
    }

    /** 把命令交给宿主 */
    public static void sendCommand(String name, int arg1, int arg2, Object obj) {
        CommandReceiver receiver = sCommandReceiver;
        if (receiver != null) {
            receiver.onCommand(name, arg1, arg2, obj);
        }
    }
}
