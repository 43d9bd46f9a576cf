package com.autonavi.aps.protocol.aps.request.model.fields.cell;

import java.util.ArrayList;

/**
 * GSM邻区
 */
public class GsmNbCells extends ArrayList<GsmNbCells.Cell> {

    public static class Cell {
        private final long cid;
        private final int lac;
        private final int signal;
        private final int ta;
        private final byte flags;

        public Cell(long cid, int lac, int signal, int ta, byte flags) {
            this.cid = cid;
            this.lac = lac;
            this.signal = signal;
            this.ta = ta;
            this.flags = flags;
        }

        public long getCid() {
            return cid;
        }

        public int getLac() {
            return lac;
        }

        public int getSignal() {
            return signal;
        }

        public int getTa() {
            return ta;
        }

        public byte getFlags() {
            return flags;
        }
    }
}
