package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * 新接口取得的小区，类型：1 GSM注册小区，2 CDMA，3 GSM，4 扩展，5 其它
 */
public class NewApiCells extends ArrayList<NewApiCells.CellItem> {

    public interface CellItem {
        byte getType();

        boolean isServing();
    }

    public static class ServingItem extends ServingCell implements CellItem {
        private final boolean serving;
        private final int bsic;
        private final int arfcn;
        private final int psc;

        public ServingItem(boolean serving, int mcc, int mnc, int lac, int cid, int ta, byte rxLevel, int signal,
                           int timingAdvance, int bsic, int arfcn, int psc) {
            super((byte) 1, mcc, mnc, lac, cid, ta, rxLevel, signal, timingAdvance);
            this.serving = serving;
            this.bsic = bsic;
            this.arfcn = arfcn;
            this.psc = psc;
        }

        @Override
        public boolean isServing() {
            return serving;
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

    public static class CdmaItem extends ServingCell implements CellItem {
        private final boolean serving;

        public CdmaItem(boolean serving, int mcc, int sid, int nid, int bid, int lon, byte lat, int signal,
                        int timingAdvance) {
            super((byte) 2, mcc, sid, nid, bid, lon, lat, signal, timingAdvance);
            this.serving = serving;
        }

        @Override
        public boolean isServing() {
            return serving;
        }
    }

    public static class GsmItem extends NewApiCell implements CellItem {
        private final boolean serving;

        public GsmItem(boolean serving, int mcc, int mnc, long cid, int lac, byte signal, int ta, int bsic,
                       int arfcn, int psc) {
            super(mcc, mnc, cid, lac, signal, ta, bsic, arfcn, psc);
            this.serving = serving;
        }

        @Override
        public byte getType() {
            return 3;
        }

        @Override
        public boolean isServing() {
            return serving;
        }
    }

    public static class ExtendedItem extends NewApiCellExtended implements CellItem {
        private final boolean serving;

        public ExtendedItem(boolean serving, int mcc, int mnc, long cid, int lac, byte signal, int ta, int bsic,
                            int arfcn, int psc) {
            super(mcc, mnc, cid, lac, signal, ta, bsic, arfcn, psc);
            this.serving = serving;
        }

        @Override
        public byte getType() {
            return 4;
        }

        @Override
        public boolean isServing() {
            return serving;
        }
    }

    public static class BaseItem extends NewApiCellBase implements CellItem {
        private final boolean serving;

        public BaseItem(boolean serving, int mcc, int mnc, long cid, int lac, byte signal, int ta, int bsic,
                        int arfcn, int psc) {
            super(mcc, mnc, cid, lac, signal, ta, bsic, arfcn, psc);
            this.serving = serving;
        }

        @Override
        public byte getType() {
            return 5;
        }

        @Override
        public boolean isServing() {
            return serving;
        }
    }
}
