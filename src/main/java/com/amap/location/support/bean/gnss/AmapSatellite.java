package com.amap.location.support.bean.gnss;

/**
 * 一颗卫星的状态
 */
public class AmapSatellite {
    private final int systemType;
    private final int svid;
    private final float cn0;
    private final boolean usedInFix;
    private final float elevation;
    private final float azimuth;
    private final boolean hasEphemeris;
    private final boolean hasAlmanac;
    private final boolean hasCarrierFrequency;
    private final float carrierFrequencyHz;

    public AmapSatellite(int systemType, int svid, float cn0, boolean usedInFix, float elevation, float azimuth,
            boolean hasEphemeris, boolean hasAlmanac, boolean hasCarrierFrequency, float carrierFrequencyHz) {
        this.systemType = systemType;
        this.svid = svid;
        this.cn0 = cn0;
        this.usedInFix = usedInFix;
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.hasEphemeris = hasEphemeris;
        this.hasAlmanac = hasAlmanac;
        this.hasCarrierFrequency = hasCarrierFrequency;
        this.carrierFrequencyHz = carrierFrequencyHz;
    }

    /** 星座类型, GnssStatus.CONSTELLATION_* */
    public int getSystemType() {
        return systemType;
    }

    public int getSvid() {
        return svid;
    }

    public float getCn0() {
        return cn0;
    }

    public boolean isUsedInFix() {
        return usedInFix;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public boolean isHasEphemeris() {
        return hasEphemeris;
    }

    public boolean isHasAlmanac() {
        return hasAlmanac;
    }

    public boolean isHasCarrierFrequency() {
        return hasCarrierFrequency;
    }

    public float getCarrierFrequencyHz() {
        return carrierFrequencyHz;
    }
}
