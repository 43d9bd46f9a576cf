package com.autonavi.aps.protocol.aps.request.model.fields.cell;

public class NewApiCellExtended extends NewApiCellBase {

    public NewApiCellExtended(int mcc, int mnc, long cid, int lac, byte signal, int ta, int bsic, int arfcn, int psc) {
        super(mcc, mnc, cid, lac, signal, ta, bsic, arfcn, psc);
    }
}
