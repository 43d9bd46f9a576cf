package com.amap.location.support.bean.cell;

public class AmapCellLte extends AmapCell {
    public int tac;
    public int ci;
    public int pci = Integer.MAX_VALUE;
    public int earfcn = Integer.MAX_VALUE;
    public int rsrp = Integer.MAX_VALUE;
    public int rsrq = Integer.MAX_VALUE;
    public int rssnr = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public AmapCellLte(boolean registered) {
        super(registered, true);
    }

    @Override
    public long getKey() {
        return pack(tac, ci);
    }

    @Override
    public boolean valid() {
        return inRange(tac, 65535) && inRange(ci, 268435455);
    }
}
