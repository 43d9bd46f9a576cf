package com.amap.location.support.bean.cell;

public class AmapCellGsm extends AmapCell {
    public int lac;
    public int cid;
    public int psc = Integer.MAX_VALUE;
    public int arfcn = Integer.MAX_VALUE;
    public int bsic = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public AmapCellGsm(boolean registered, boolean newApi) {
        super(registered, newApi);
    }

    @Override
    public long getKey() {
        return pack(lac, cid);
    }

    @Override
    public boolean valid() {
        return inRange(lac, 65535) && inRange(cid, 268435455);
    }
}
