package com.amap.location.support.fusion;

/**
 * 远程进程的状态监听登记处; 没有远程进程时为 null
 */
public class RemoteProcessHelper {
    private static volatile IRemoteStatusListener sStatusListener;

    public static void setStatusListener(IRemoteStatusListener listener) {
        sStatusListener = listener;
    }

    public static IRemoteStatusListener getStatusListener() {
        return sStatusListener;
    }
}
