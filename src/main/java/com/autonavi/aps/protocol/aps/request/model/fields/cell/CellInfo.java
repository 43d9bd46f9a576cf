package com.autonavi.aps.protocol.aps.request.model.fields.cell;

public class CellInfo extends GsmCell {

    public CellInfo(byte type, int mcc, int mnc, int lac, int cid, int ta, byte rxLevel, int signal,
                    int timingAdvance) {
        super(type, mcc, mnc, lac, cid, ta, rxLevel, signal, timingAdvance);
    }
}
