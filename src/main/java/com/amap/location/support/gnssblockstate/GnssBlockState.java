package com.amap.location.support.gnssblockstate;

/**
 * GNSS 遮挡状态: 主状态(1 为被遮挡)与细分状态, 以及它来自软件解算还是芯片
 */
public class GnssBlockState {
    private static volatile int sState;
    private static volatile int sSubState;
    private static volatile boolean sSoft;

    public static void setGnssBlockState(int state, boolean soft) {
        setGnssBlockState(state, 0, soft);
    }

    public static void setGnssBlockState(int state, int subState, boolean soft) {
        sState = state;
        sSubState = subState;
        sSoft = soft;
    }

    public static int getGnssBlockState() {
        return sState;
    }

    public static int getSubBlockState() {
        return sSubState;
    }

    public static boolean isSoft() {
        return sSoft;
    }
}
