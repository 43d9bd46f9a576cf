package com.autonavi.aps.protocol.aps.request.model.fields.cell;

/**
 * 新接口(CellInfo API)取得的小区
 */
public class NewApiCellBase {
    private final int mcc;
    private final int mnc;
    private final long cid;
    private final int lac;
    private final byte signal;
    private final int ta;
    private final int bsic;
    private final int arfcn;
    private final int psc;

    public NewApiCellBase(int mcc, int mnc, long cid, int lac, byte signal, int ta, int bsic, int arfcn, int psc) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.cid = cid;
        this.lac = lac;
        this.signal = signal;
        this.ta = ta;
        this.bsic = bsic;
        this.arfcn = arfcn;
        this.psc = psc;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public long getCid() {
        return cid;
    }

    public int getLac() {
        return lac;
    }

    public byte getSignal() {
        return signal;
    }

    public int getTa() {
        return ta;
    }

    public int getBsic() {
        return bsic;
    }

    public int getArfcn() {
        return arfcn;
    }

    public int getPsc() {
        return psc;
    }
}
