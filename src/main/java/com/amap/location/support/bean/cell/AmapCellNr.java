package com.amap.location.support.bean.cell;

public class AmapCellNr extends AmapCell {
    public int tac;
    public long nci;
    public int pci = Integer.MAX_VALUE;
    public int nrarfcn = Integer.MAX_VALUE;
    public int ssRsrq = Integer.MAX_VALUE;
    public int ssSinr = Integer.MAX_VALUE;

    public AmapCellNr(boolean registered) {
        super(registered, true);
    }

    /** nci 有 36 位, 与 tac 异或进高位 */
    @Override
    public long getKey() {
        return ((long) tac << 36) ^ nci;
    }

    @Override
    public boolean valid() {
        return inRange(tac, 16777215) && inRange(nci, 68719476735L);
    }
}
