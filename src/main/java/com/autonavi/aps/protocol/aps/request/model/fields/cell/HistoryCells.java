package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * 历史小区，类型1-5与NewApiCells相同
 */
public class HistoryCells extends ArrayList<HistoryCells.HistoryCellBase> {

    public static class HistoryCellBase {
        private final int type;
        private final int cid;
        private final int lac;
        private final int ta;
        private final boolean valid;

        HistoryCellBase(int type, int cid, int lac, int ta, boolean valid) {
            this.type = type;
            this.cid = cid;
            this.lac = lac;
            this.ta = ta;
            this.valid = valid;
        }

        public int getType() {
            return type;
        }

        public int getCid() {
            return cid;
        }

        public int getLac() {
            return lac;
        }

        public int getTa() {
            return ta;
        }

        public boolean isValid() {
            return valid;
        }
    }

    public static class HistoryCell1 extends HistoryCellBase {
        public HistoryCell1(int cid, int lac, int ta, boolean valid) {
            super(1, cid, lac, ta, valid);
        }
    }

    public static class HistoryCell2 extends HistoryCellBase {
        private final int mnc;

        public HistoryCell2(int mnc, int lac, int cid, int ta, boolean valid) {
            super(2, cid, lac, ta, valid);
            this.mnc = mnc;
        }

        public int getMnc() {
            return mnc;
        }
    }

    public static class HistoryCell3 extends HistoryCellBase {
        public HistoryCell3(int cid, int lac, int ta, boolean valid) {
            super(3, cid, lac, ta, valid);
        }
    }

    public static class HistoryCell4 extends HistoryCellBase {
        public HistoryCell4(int cid, int lac, int ta, boolean valid) {
            super(4, cid, lac, ta, valid);
        }
    }

    public static class HistoryCell5 extends HistoryCellBase {
        public HistoryCell5(int cid, int lac, int ta, boolean valid) {
            super(5, cid, lac, ta, valid);
        }
    }
}
