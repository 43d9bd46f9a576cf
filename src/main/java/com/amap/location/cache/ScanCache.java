/*
 * Converts platform cell and Wi-Fi scan results into key, signal and time entries and hands them
 * to the ScanCacheStore singleton. The store keeps the latest scan and reports how long each key's
 * signal has stayed the same. Every public static method here is synchronized on the class, so
 * updates and lookups through this facade run one at a time. Cells are keyed by packCellKey(area,
 * id) and Wi-Fi by its numeric mac.
 */
package com.amap.location.cache;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于描述 cell/wifi 的缓存状态
 */
public class ScanCache {

    /**
     * Puts lac in the high 32 bits and cellId in the low 32 bits. Masking each with 0xFFFFFFFFL
     * stops a negative int from sign-extending over the other half. Example: lac 1 and cellId -1
     * give 0x00000001FFFFFFFF.
     */
    public static long packCellKey(int lac, int cellId) {
        return (long) cellId & 0xFFFFFFFFL | ((long) lac & 0xFFFFFFFFL) << 32;
    }

    /**
     * Returns the store's signed age in seconds for a key built by packCellKey. It is 0 if the key
     * was not in the last cell update, positive while the entry is marked dirty, and negative
     * otherwise.
     */
    public static synchronized short getCellSignal(long key) {
        return ScanCacheStore.getInstance().getCellSignal(key);
    }

    public static synchronized void clearAll() {
        ScanCacheStore.getInstance().clearAll();
    }

    /**
     * Null or empty input returns early, so the store keeps its previous scan. Cells of any type
     * not matched below are dropped.
     */
    public static synchronized void updateCells(List<AmapCell> cells) {
        if (cells == null || cells.isEmpty()) {
            return;
        }
        ScanCell scanCell;
        ArrayList<ScanEntry> list = new ArrayList<>(cells.size());
        for (AmapCell cell : cells) {
            scanCell = null;
            if (cell instanceof AmapCellGsm) {
                AmapCellGsm cellGsm = (AmapCellGsm) cell;
                scanCell = new ScanCell(cellGsm.lac, cellGsm.cid, cellGsm.signalStrength, cellGsm.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellLte) {
                AmapCellLte cellLte = (AmapCellLte) cell;
                scanCell = new ScanCell(cellLte.tac, cellLte.ci, cellLte.signalStrength, cellLte.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellWcdma) {
                AmapCellWcdma cellGsm = (AmapCellWcdma) cell;
                scanCell = new ScanCell(cellGsm.lac, cellGsm.cid, cellGsm.signalStrength, cellGsm.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellCdma) {
                AmapCellCdma cellCdma = (AmapCellCdma) cell;
                // CDMA has no lac or cid, so nid and bid fill the two halves of the key.
                scanCell = new ScanCell(cellCdma.nid, cellCdma.bid, cellCdma.signalStrength, cellCdma.lastUpdateUtcMills);
            } else if (cell instanceof AmapCellNr) {
                AmapCellNr cellNr = (AmapCellNr) cell;
                // The cast keeps only the low 32 bits of nci for the cell half of the key.
                scanCell = new ScanCell(cellNr.tac, (int) cellNr.nci, cellNr.signalStrength, cellNr.lastUpdateUtcMills);
            }
            if (scanCell != null) {
                list.add(scanCell);
            }
        }
        // If no cell matched a known type, the list is empty and the store ignores it.
        ScanCacheStore.getInstance().updateCells(list);
    }

    public static synchronized short getWifiSignal(long key) {
        return ScanCacheStore.getInstance().getWifiSignal(key);
    }

    /**
     * Each Wi-Fi becomes a ScanWifi keyed by its mac as a long. Null or empty input leaves the
     * store untouched.
     */
    public static synchronized void updateWifis(List<AmapWifi> wifis) {
        if (wifis == null || wifis.isEmpty()) {
            return;
        }
        ArrayList<ScanEntry> list = new ArrayList<>(wifis.size());
        for (AmapWifi amapWifi : wifis) {
            list.add(new ScanWifi(amapWifi.mac, amapWifi.rssi, amapWifi.lastUpdateUtcMills));
        }
        ScanCacheStore.getInstance().updateWifis(list);
    }

    /**
     * Cell entry whose key is recomputed from lac and cid on every getKey call.
     */
    public static class ScanCell implements ScanEntry {

        private int lac;
        private int cid;
        private int signal;
        private long time;

        ScanCell(int lac, int cid, int signal, long time) {
            this.lac = lac;
            this.cid = cid;
            this.signal = signal;
            this.time = time;
        }

        @Override
        public long getKey() {
            return packCellKey(lac, cid);
        }

        @Override
        public int getSignal() {
            return signal;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    /**
     * Wi-Fi entry whose key is the mac value itself, so getWifiSignal must be given the same long
     * mac.
     */
    public static class ScanWifi implements ScanEntry {

        private long mac;
        private int rssi;
        private long time;

        ScanWifi(long mac, int rssi, long time) {
            this.mac = mac;
            this.rssi = rssi;
            this.time = time;
        }

        @Override
        public long getKey() {
            return mac;
        }

        @Override
        public int getSignal() {
            return rssi;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

}
