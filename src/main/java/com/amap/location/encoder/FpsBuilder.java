/*
 * Encodes one location fix, optional cell data and an optional Wi-Fi scan into a FlatBuffers
 * FpsTable byte array. build resets the shared builder and creates the location, cells and Wi-Fi
 * objects first, because FlatBuffers cannot create child objects while a table is open; only then
 * does it open the root table and attach their offsets. Before encoding, cell ages and Wi-Fi
 * freshness are filled in from ScanCache, which changes the input objects. LTE and NR signal
 * fields are packed into single ints, gated by a cloud switch that is read once and cached in a
 * static field shared by both pack methods.
 */
package com.amap.location.encoder;

import com.amap.location.cache.ScanCache;
import com.amap.location.collection.fps.model.FpsInput;
import com.amap.location.collection.flatbuf.table.CdmaCell;
import com.amap.location.collection.flatbuf.table.CdmaInfo;
import com.amap.location.collection.flatbuf.table.CellEntry;
import com.amap.location.collection.flatbuf.table.CellTable;
import com.amap.location.collection.flatbuf.table.CellTiming;
import com.amap.location.collection.flatbuf.table.FpsTable;
import com.amap.location.collection.flatbuf.table.FpsVectors;
import com.amap.location.collection.flatbuf.table.GsmCell;
import com.amap.location.collection.flatbuf.table.LocationTable;
import com.amap.location.collection.flatbuf.table.LteCell;
import com.amap.location.collection.flatbuf.table.NrCell;
import com.amap.location.collection.flatbuf.table.NrTiming;
import com.amap.location.collection.flatbuf.table.WcdmaCell;
import com.amap.location.collection.flatbuf.table.WifiEntry;
import com.amap.location.collection.flatbuf.table.WifiList;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class FpsBuilder extends FbBuilderBase {

    public FpsBuilder() {
        super(2048);
    }

    /**
     * Lazy cache of the newapicol cloud switch. It is null until the first pack call and is never
     * reset afterwards, so a later change to the cloud value is not seen by this process.
     */
    private static Boolean newApiEnabled;

    /**
     * 将 rsrp/rsrq/rssnr/asulevel 截断到各自范围并平移为正数后，每个占 8 位打包成一个 int。
     * 云控开关 newapicol 关闭时直接返回 asulevel。
     */
    private static int packFourBytes(int rsrp, int rsrq, int rssnr, int asulvl) {
        if (newApiEnabled == null) {
            newApiEnabled = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!newApiEnabled) {
            return asulvl;
        }
        // Each value is clamped to one step beyond its bound and then shifted into a positive
        // byte. rsrp becomes 1..100, rsrq 1..50, rssnr 1..73 and asulevel 1..102, so inputs
        // outside the range land on the lowest or highest code.
        if (rsrp < -140) {
            rsrp = -141;
        } else if (rsrp > -43) {
            rsrp = -42;
        }
        rsrp += 142;
        if (rsrq < -44) {
            rsrq = -45;
        } else if (rsrq > 3) {
            rsrq = 4;
        }
        rsrq += 46;
        if (rssnr < -30) {
            rssnr = -31;
        } else if (rssnr > 40) {
            rssnr = 41;
        }
        rssnr += 32;
        if (asulvl < 0) {
            asulvl = -1;
        } else if (asulvl > 99) {
            asulvl = 100;
        }
        asulvl += 2;
        // Example: rsrp -100, rsrq -10, rssnr 5 and asulevel 30 shift to 42, 36, 37 and 32, giving
        // (42<<24)|(36<<16)|(37<<8)|32. The rsrp code never exceeds 100, so the top byte stays
        // below 0x80 and the result is non-negative.
        return (rsrp << 24) | (rsrq << 16) | (rssnr << 8) | asulvl;
    }

    /**
     * 将 ss_rsrq/ss_sinr/asulevel 截断并平移为正数后，每个占 8 位打包成一个 int。
     * 云控开关 newapicol 关闭时直接返回 asulevel。
     */
    private static int packThreeBytes(int ss_rsrq, int ss_sinr, int asulvl) {
        if (newApiEnabled == null) {
            newApiEnabled = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!newApiEnabled) {
            return asulvl;
        }
        // ss_rsrq ends up in 1..243, ss_sinr in 1..126 and asulevel in 1..100, so only the low 24
        // bits of the result are used.
        if (ss_rsrq < -140) {
            ss_rsrq = -141;
        } else if (ss_rsrq > 100) {
            ss_rsrq = 101;
        }
        ss_rsrq += 142;
        if (ss_sinr < -23) {
            ss_sinr = -24;
        } else if (ss_sinr > 100) {
            ss_sinr = 101;
        }
        ss_sinr += 25;
        if (asulvl < 0) {
            asulvl = -1;
        } else if (asulvl > 97) {
            asulvl = 98;
        }
        asulvl += 2;
        // Example: ss_rsrq -12, ss_sinr 10 and asulevel 40 shift to 130, 35 and 42, giving
        // (130<<16)|(35<<8)|42.
        return (ss_rsrq << 16) | (ss_sinr << 8) | asulvl;
    }


    /**
     * Returns the WifiList offset, or -1 for an empty list; build only calls this with a non-empty
     * list. Freshness is refreshed from ScanCache first, so each entry carries the current value.
     */
    private int addWifis(long connectedWifi, List<AmapWifi> wifis) {
        computeWifiFreshness(wifis);
        int wifiSize = wifis.size();
        int wifiArray = -1;
        if (wifiSize > 0) {
            int[] wifiOffsets = new int[wifiSize];
            for (int i = 0; i < wifiSize; i++) {
                AmapWifi w = wifis.get(i);
                // The SSID string must exist before WifiEntry.create, because FlatBuffers cannot
                // create an object inside a table being built. RobustBufferBuilder writes an empty
                // string if this call fails.
                int s = builder.createString(w.ssid);
                long mac = w.mac;
                // The mac != -1 test keeps an entry whose MAC is -1 from being marked connected
                // when connectedWifi is also -1.
                boolean isConnected = (mac == connectedWifi) && (mac != -1L);
                wifiOffsets[i] = WifiEntry.create(builder, isConnected, mac, (short) w.rssi, s, w.freshness, (short) w.frequency);
            }
            int ww = WifiList.createWifisVector(builder, wifiOffsets);
            wifiArray = WifiList.create(builder, ww);
        }
        return wifiArray;
    }

    /**
     * Builds the FpsVectors table holding the current cells, a label and history-cell timings. It
     * returns -1 as soon as a current cell has an unmatched subtype, and build then leaves the
     * cells field out. data.historyCells is used without a null check; a null there throws, and
     * build returns null.
     */
    private int addCells(FpsInput data) {
        // Ages must be set before the loop, because CellTable.create reads c.age.
        computeCellAges(data.cells);
        int cn = data.cells.size();
        int[] cellOffsets = new int[cn];
        for (int i = 0; i < cn; i++) {
            AmapCell c = data.cells.get(i);
            int cellInfoOffset = -1;
            int cellTypeCode = -1;
            // CellTable type codes are 1 GSM, 2 CDMA, 3 LTE, 4 WCDMA and 5 NR. newApi GSM and CDMA
            // cells use the longer create variant with the extra fields; other GSM and CDMA cells
            // use the legacy layout.
            if (c instanceof AmapCellGsm) {
                AmapCellGsm g = (AmapCellGsm) c;
                if (!g.newApi) {
                    cellInfoOffset = GsmCell.createLegacy(builder, g.lac,
                            g.cid, g.signalStrength, g.psc);
                } else {
                    cellInfoOffset = GsmCell.create(builder, ((AmapCellGsm)c).getMccInt(),
                            ((AmapCellGsm)c).getMncInt(), g.lac,
                            g.cid, g.signalStrength, g.arfcn, g.bsic,
                            g.asuLevel, g.psc, g.timingAdvance);
                }
                cellTypeCode = 1;
            } else if (c instanceof AmapCellLte) {
                AmapCellLte l = (AmapCellLte) c;
                cellInfoOffset = LteCell.create(builder, ((AmapCellLte)c).getMccInt(),
                        ((AmapCellLte)c).getMncInt(), l.tac,
                        l.ci, l.pci, l.signalStrength,
                        l.earfcn, packFourBytes(l.rsrp, l.rsrq, l.rssnr, l.asuLevel),
                        l.timingAdvance);

                cellTypeCode = 3;
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma cdma = (AmapCellCdma) c;
                if (!(cdma).newApi) {
                    cellInfoOffset = CdmaCell.createLegacy(builder,
                            cdma.sid, cdma.nid,
                            cdma.bid, cdma.latitude, cdma.longitude
                            , cdma.signalStrength);
                } else {
                    cellInfoOffset = CdmaCell.create(builder,
                            cdma.sid, cdma.nid,
                            cdma.bid, cdma.latitude, cdma.longitude
                            , cdma.signalStrength, cdma.asuLevel);
                }

                cellTypeCode = 2;
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma w = (AmapCellWcdma) c;
                cellInfoOffset = WcdmaCell.create(builder, ((AmapCellWcdma)c).getMccInt(),
                        ((AmapCellWcdma)c).getMncInt(), w.lac,
                        w.cid, w.psc, w.signalStrength,
                        w.uarfcn, w.asuLevel);
                cellTypeCode = 4;
            } else if (c instanceof AmapCellNr) {
                AmapCellNr w = (AmapCellNr) c;
                cellInfoOffset = NrCell.create(builder, ((AmapCellNr)c).getMccInt(),
                        ((AmapCellNr)c).getMncInt(), w.tac, w.pci,
                        w.nci, w.signalStrength,
                        packThreeBytes(w.ssRsrq, w.ssSinr, w.asuLevel),
                        w.nrarfcn);
                cellTypeCode = 5;
            }
            if (cellInfoOffset == -1) {
                return -1;
            }

            // c.age is narrowed to a short here, and both booleans are stored as 0 or 1 bytes.
            cellOffsets[i] = CellTable.create(builder, (byte) (c.main ? 1 : 0), (byte) (c.newApi ? 1 : 0),
                    (short) c.age, (byte) cellTypeCode, cellInfoOffset);
        }

        // The label string and the cells vector are created after all cell tables and before
        // FpsVectors.create, since the parent table can only reference finished objects.
        int cm = builder.createString(data.label);
        int vs = FpsVectors.createCellsVector(builder, cellOffsets);

        int cks = data.historyCells.size();
        int[] cellTimeOffsets = new int[cks];
        for (int i = 0; i < cks; i++) {
            AmapCell c = data.historyCells.get(i);
            // A history cell whose subtype matches no branch below keeps offset 0 and type code 0;
            // unlike the current-cell loop, this does not abort.
            int cellTimeOffset = 0;
            int cellTypeCode = 0;
            // Age is the number of seconds since the last update. A negative value, as when the
            // clock moves backwards, or one above Short.MAX_VALUE is stored as 32767; for example,
            // a gap of 40,000,000 ms gives 40000 s, which is clamped to 32767.
            long age = (AmapContext.getPlatformStatus().getCurrentTimeMillis() - c.lastUpdateUtcMills) / 1000;
            if (age > Short.MAX_VALUE || age < 0) {
                age = Short.MAX_VALUE;
            }
            // History type codes differ from the CellTable ones. GSM, LTE and WCDMA share the
            // CellTiming shape as code 1 (tac and ci for LTE, lac and cid for the others), CDMA is
            // 2 and NR is 3.
            if (c instanceof AmapCellGsm) {
                AmapCellGsm g = (AmapCellGsm) c;
                cellTimeOffset = CellTiming.create(builder, (byte) 1, g.lac, g.cid, (short) age);
                cellTypeCode = 1;
            } else if (c instanceof AmapCellLte) {
                AmapCellLte l = (AmapCellLte) c;
                cellTimeOffset = CellTiming.create(builder, (byte) 1, l.tac, l.ci, (short) age);
                cellTypeCode = 1;
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma l = (AmapCellCdma) c;
                cellTimeOffset = CdmaInfo.create(builder, (byte) 2, l.sid, l.nid, l.bid, (short) age);
                cellTypeCode = 2;
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma l = (AmapCellWcdma) c;
                cellTimeOffset = CellTiming.create(builder, (byte) 1, l.lac, l.cid, (short) age);
                cellTypeCode = 1;
            } else if (c instanceof AmapCellNr) {
                AmapCellNr l = (AmapCellNr) c;
                cellTimeOffset = NrTiming.create(builder, (byte) 3, l.tac, l.nci, (short) age);
                cellTypeCode = 3;
            }

            cellTimeOffsets[i] = CellEntry.create(builder, (byte) cellTypeCode, cellTimeOffset);
        }
        int cvs = FpsVectors.createCellTimesVector(builder, cellTimeOffsets);
        return FpsVectors.create(builder, cm, data.status, vs, cvs);
    }

    /**
     * Seconds come from integer division of the UTC milliseconds, and coordinates become
     * microdegrees truncated toward zero; for example, longitude 120.5 becomes 120500000.
     * Altitude, accuracy, speed and bearing are truncated, and satelliteCount defaults to 0.
     */
    private int addLocation(AmapLocation location) {
        long ms = location.getLocationUtcTime();
        long s = ms / 1000;
        int lng = (int) (location.getLongitude() * 1e6);
        int lat = (int) (location.getLatitude() * 1e6);
        int alt = (int) location.getAltitude();
        int acc = (int) location.getAccuracy();
        int speed = (int) location.getSpeed();
        short bearing = (short) location.getBearing();
        byte satc = (byte) location.getOptAttrInt("satelliteCount", 0);

        return LocationTable.create(builder, s, ms, lng, lat, alt, acc, speed, bearing, satc);
    }

    /**
     * Sets each cell's age from ScanCache.getCellSignal, using a key packed from an area code and
     * a cell id. The pairs are lac/cid for GSM and WCDMA, tac/ci for LTE, nid/bid for CDMA, and
     * tac with nci truncated to int for NR. Cells of other subtypes keep their existing age.
     */
    private void computeCellAges(List<AmapCell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        for (AmapCell c : cells) {
            int lac, ci;
            if (c instanceof AmapCellGsm) {
                AmapCellGsm g = (AmapCellGsm) c;
                lac = g.lac;
                ci = g.cid;
            } else if (c instanceof AmapCellLte) {
                AmapCellLte l = (AmapCellLte) c;
                lac = l.tac;
                ci = l.ci;
            } else if (c instanceof AmapCellWcdma) {
                AmapCellWcdma w = (AmapCellWcdma) c;
                lac = w.lac;
                ci = w.cid;
            } else if (c instanceof AmapCellCdma) {
                AmapCellCdma w = (AmapCellCdma) c;
                lac = w.nid;
                ci = w.bid;
            } else if (c instanceof AmapCellNr) {
                AmapCellNr n = (AmapCellNr) c;
                lac = n.tac;
                ci = (int) n.nci;
            } else {
                continue;
            }
            c.age = ScanCache.getCellSignal(ScanCache.packCellKey(lac, ci));
        }
    }

    /**
     * Overwrites freshness on each input object with ScanCache's value for its MAC; the list must
     * be non-null.
     */
    private void computeWifiFreshness(List<AmapWifi> wifis) {
        for (AmapWifi wifi : wifis) {
            wifi.freshness = ScanCache.getWifiSignal(wifi.mac);
        }
    }

    /**
     * Returns the encoded FpsTable, or null if anything throws. Location is always written. Cells
     * are added only when fpsInput has a non-empty cell list and encoding them succeeded; Wi-Fi is
     * added only for a non-empty list.
     */
    public byte[] build(AmapLocation location, FpsInput fpsInput, long connectedWifiMac, List<AmapWifi> wifis) {
        // Resetting first discards any earlier output. The builder is per-instance state, so one
        // FpsBuilder can handle only one build at a time.
        reset();
        try {
            int loc = addLocation(location);
            int cells = -1;
            if (fpsInput != null && fpsInput.cells != null && fpsInput.cells.size() > 0) {
                cells = addCells(fpsInput);
            }
            int wifiArray = -1;
            if (wifis != null && wifis.size() > 0) {
                wifiArray = addWifis(connectedWifiMac, wifis);
            }
            FpsTable.startFpsTable(builder);
            FpsTable.addLocation(builder, loc);
            // The > 0 tests skip the -1 sentinels left when a section was not built or was
            // abandoned.
            if (cells > 0) {
                FpsTable.addCells(builder, cells);
            }
            if (wifiArray > 0) {
                FpsTable.addWifis(builder, wifiArray);
            }
            // finish records the root offset, and sizedByteArray copies only the used bytes out of
            // the buffer.
            int root = FpsTable.endFpsTable(builder);
            builder.finish(root);
            return builder.sizedByteArray();
        } catch (Throwable ignore) {
            ALLog.e("fpsbld", ignore);
        }
        return null;
    }

}
