package com.autonavi.aps.protocol.aps.request.model.fields.cell;

/**
 * 当前注册的小区(type为小区类型)
 */
public class ServingCell {
    private final byte type;
    private final int mcc;
    private final int mnc;
    private final int lac;
    private final int cid;
    private final int ta;
    private final byte rxLevel;
    private final int signal;
    private final int timingAdvance;

    public ServingCell(byte type, int mcc, int mnc, int lac, int cid, int ta, byte rxLevel, int signal,
                       int timingAdvance) {
        this.type = type;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.ta = ta;
        this.rxLevel = rxLevel;
        this.signal = signal;
        this.timingAdvance = timingAdvance;
    }

    public byte getType() {
        return type;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public int getCid() {
        return cid;
    }

    public int getTa() {
        return ta;
    }

    public byte getRxLevel() {
        return rxLevel;
    }

    public int getSignal() {
        return signal;
    }

    public int getTimingAdvance() {
        return timingAdvance;
    }
}
