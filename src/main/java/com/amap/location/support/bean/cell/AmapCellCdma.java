package com.amap.location.support.bean.cell;

public class AmapCellCdma extends AmapCell {
    public int sid;
    public int nid;
    public int bid;
    public int latitude = Integer.MAX_VALUE;
    public int longitude = Integer.MAX_VALUE;

    public AmapCellCdma(boolean registered, boolean newApi) {
        super(registered, newApi);
    }

    @Override
    public long getKey() {
        return pack(nid, bid);
    }

    @Override
    public boolean valid() {
        return inRange(sid, 32768) && nid >= 0 && nid < 65536 && inRange(bid, 65536);
    }
}
