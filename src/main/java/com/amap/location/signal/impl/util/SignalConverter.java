/*
 * Converts platform Wi-Fi scan results, the connected Wi-Fi info, legacy cell locations and
 * per-cell info records into the library's own wifi and cell beans, filling identity, signal and
 * timing fields. Each converter reads the platform status clock for elapsed-realtime and UTC time,
 * so each bean carries a boot-relative time plus a wall-clock time, made by adding the current
 * UTC-minus-elapsed difference. Cell converters share splitMccMnc when operator codes must come
 * from a supplied string. Per-cell records pass their timestamps through calcTimestampMillis,
 * which infers unit and time base by comparing the value with the clocks. Errors while reading
 * cell data are logged rather than thrown.
 */
package com.amap.location.signal.impl.util;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.ReflectUtils;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SignalConverter {

    /**
     * Fallback operator codes used when the supplied string is too short; the same array instance
     * is handed out on every such call, so callers must only read it.
     */
    private static final String[] defaultMccMnc = {"65535", "65535"};

    /**
     * Linear mapping: asu 31 gives 62 - 113 = -51 dBm and asu 0 gives -113 dBm; the legacy GSM
     * path screens out the 99 value before calling.
     */
    public static int asuToDbm(int asu) {
        return asu * 2 - 113;
    }

    // Converts a cell timestamp, whose unit and time base vary by device and SDK level,
    // into elapsed realtime milliseconds.
    private static long calcTimestampMillis(long timeMillis) {
        // Each branch below picks an offset between now and the sample, and the result is current
        // minus that offset, in elapsed-realtime milliseconds.
        long current = AmapContext.getPlatformStatus().getElapsedRealtime();
        long offset = 0L;
        long currentTimeNanos = System.nanoTime();
        // Zero and the two max values count as unset, so the offset stays 0 and the result is the
        // current elapsed time.
        if (timeMillis == 0 || timeMillis == Integer.MAX_VALUE || timeMillis == Long.MAX_VALUE) {
            offset = 0L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (Math.abs((double) current / timeMillis - 1) < 0.01)) {
            offset = current - timeMillis;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && (Math.abs((double) current / timeMillis * 1e6 - 1) < 0.01)) {
            offset = (long) (current - timeMillis / 1e6);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (Math.abs(((double) currentTimeNanos / timeMillis - 1)) < 0.01)) {
            offset = (long) ((currentTimeNanos - timeMillis) / 1e6);
        } else if (Math.abs((double) current / timeMillis * 1e6 - 1) < 0.01) {
            offset = (long) (current - timeMillis / 1e6);
        } else if (Math.abs((double) current / timeMillis * 1e3 - 1) < 0.01) {
            offset = (long) (current - timeMillis / 1e3);
        } else if (Math.abs((double) current / timeMillis - 1) < 0.01) {
            offset = current - timeMillis;
        } else if (Math.abs(((double) currentTimeNanos / timeMillis - 1)) < 0.01) {
            offset = (long) ((currentTimeNanos - timeMillis) / 1e6);
        } else {
            // No scale matched, so the unit tied to the SDK level is assumed without the 1% check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                offset = current - timeMillis;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                offset = (long) (current - timeMillis / 1e6);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                offset = (long) ((currentTimeNanos - timeMillis) / 1e6);
            }
        }
        // A sample that seems newer than now is clamped, so the result never exceeds the current
        // elapsed time.
        if (offset < 0) {
            offset = 0L;
        }
        return current - offset;
    }

    /**
     * Returns null only for a null entry; the level is narrowed to a short.
     */
    private static AmapWifi fromScanResult(android.net.wifi.ScanResult scanResult) {
        if (scanResult != null) {
            AmapWifi wifi = new AmapWifi(false);
            wifi.mac = AmapWifi.macToLong(scanResult.BSSID);
            wifi.rssi = (short) scanResult.level;
            wifi.ssid = scanResult.SSID;
            wifi.frequency = scanResult.frequency;

            // ScanResult.timestamp counts microseconds since boot, so dividing by 1000 puts it on
            // the elapsed-realtime millisecond clock.
            wifi.timestamp = scanResult.timestamp / 1000;
            // Moves the boot-relative time to wall-clock time by adding the UTC-minus-elapsed
            // difference taken now.
            wifi.lastUpdateUtcMills = AmapContext.getPlatformStatus().getCurrentTimeMillis() - AmapContext.getPlatformStatus().getElapsedRealtime() + wifi.timestamp;
            // Age in whole seconds: elapsed 100,000 ms and timestamp 95,000 ms give 5; a negative
            // age is clamped to 0 below.
            wifi.freshness = (short) ((AmapContext.getPlatformStatus().getElapsedRealtime() - wifi.timestamp) / 1000);
            if (wifi.freshness < 0) {
                wifi.freshness = 0;
            }
            return wifi;
        }
        return null;
    }

    public static AmapWifi fromWifiInfo(android.net.wifi.WifiInfo wifiInfo) {
        // Null info, or a BSSID that packs to 0, yields null instead of a bean.
        if (wifiInfo != null && 0L != AmapWifi.macToLong(wifiInfo.getBSSID())) {
            AmapWifi wifi = new AmapWifi(true);
            wifi.frequency = wifiInfo.getFrequency();
            wifi.mac = AmapWifi.macToLong(wifiInfo.getBSSID());
            wifi.rssi = wifiInfo.getRssi();
            wifi.ssid = wifiInfo.getSSID();

            // The connection info carries no sample time, so it is stamped with the current
            // elapsed and UTC times and its freshness comes out 0 or close to it.
            wifi.timestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
            wifi.lastUpdateUtcMills = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            wifi.freshness = (short) ((AmapContext.getPlatformStatus().getElapsedRealtime() - wifi.timestamp) / 1000);
            if (wifi.freshness < 0) {
                wifi.freshness = 0;
            }
            return wifi;
        }
        return null;
    }

    /**
     * Builds at most one registered cell from the legacy location API; other location types or a
     * thrown error give an empty list, not null.
     */
    public static List<AmapCell> fromCellLocation(CellLocation cellLocation,
                                                  SignalStrength signalStrength,
                                                  String mccMnc) {
        List<AmapCell> l = new ArrayList<>();
        try {
            AmapCell amapCell = null;
            // Legacy locations carry no operator codes, so they come from the supplied string,
            // e.g. "46000" gives 460 and 00.
            String[] mccArray = splitMccMnc(mccMnc);
            if (cellLocation instanceof android.telephony.gsm.GsmCellLocation) {
                android.telephony.gsm.GsmCellLocation location = (android.telephony.gsm.GsmCellLocation) cellLocation;
                amapCell = new AmapCellGsm(true, false);
                amapCell.mcc = mccArray[0];
                amapCell.mnc = mccArray[1];
                ((AmapCellGsm) amapCell).lac = location.getLac();
                ((AmapCellGsm) amapCell).cid = location.getCid();
                ((AmapCellGsm) amapCell).psc = location.getPsc();
                if (signalStrength != null) {
                    int level = signalStrength.getGsmSignalStrength();
                    // 99 is the GSM unknown-strength value and is stored as Integer.MAX_VALUE
                    // instead of being converted.
                    amapCell.signalStrength = level == 99 ? Integer.MAX_VALUE : asuToDbm(level);
                }
                amapCell.lastUpdateSystemMills = AmapContext.getPlatformStatus().getElapsedRealtime();
            } else if (cellLocation instanceof android.telephony.cdma.CdmaCellLocation) {
                android.telephony.cdma.CdmaCellLocation location = (android.telephony.cdma.CdmaCellLocation) cellLocation;
                amapCell = new AmapCellCdma(true, false);
                amapCell.mcc = mccArray[0];
                amapCell.mnc = mccArray[1];
                ((AmapCellCdma) amapCell).latitude = location.getBaseStationLatitude();
                ((AmapCellCdma) amapCell).longitude = location.getBaseStationLongitude();
                ((AmapCellCdma) amapCell).sid = location.getSystemId();
                ((AmapCellCdma) amapCell).nid = location.getNetworkId();
                ((AmapCellCdma) amapCell).bid = location.getBaseStationId();
                if (signalStrength != null) {
                    amapCell.signalStrength = signalStrength.getCdmaDbm();
                }
                amapCell.lastUpdateSystemMills = AmapContext.getPlatformStatus().getElapsedRealtime();
            }
            if (amapCell != null) {
                // The UTC stamp is set here for either type, after the type-specific elapsed
                // stamp.
                amapCell.lastUpdateUtcMills = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                l.add(amapCell);
            }
        } catch (Throwable e) {
            // Errors are logged and whatever list was built is returned.
            ALLog.w("FPSUtils", "", e);
        }
        return l;
    }

    /**
     * A null list gives an empty list, and null entries are skipped.
     */
    public static List<AmapWifi> fromScanResults(List<android.net.wifi.ScanResult> scanResultList) {
        ArrayList<AmapWifi> l = new ArrayList<>();
        if (scanResultList != null) {
            for (android.net.wifi.ScanResult result : scanResultList) {
                AmapWifi wifi = fromScanResult(result);
                if (wifi != null) {
                    l.add(wifi);
                }
            }
        }
        return l;
    }

    /**
     * Returns null for a null or empty input, but a list, possibly partial, when a conversion
     * throws, so callers must handle both.
     */
    public static List<AmapCell> fromCellInfos(List<CellInfo> cellInfos, String mccMnc) {
        ArrayList<AmapCell> l = new ArrayList<>();
        try {
            if (cellInfos != null && cellInfos.size() > 0) {
                // Only CDMA records take operator codes from the supplied string; the other types
                // read them from their own identity.
                String[] mccArray = splitMccMnc(mccMnc);
                for (CellInfo cellInfo : cellInfos) {
                    AmapCell amapCell = null;
                    if (cellInfo instanceof CellInfoCdma) {
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                        CellIdentityCdma cell = cellInfoCdma.getCellIdentity();
                        amapCell = new AmapCellCdma(cellInfoCdma.isRegistered(), true);
                        amapCell.mcc = mccArray[0];
                        amapCell.mnc = mccArray[1];

                        ((AmapCellCdma) amapCell).latitude = cell.getLatitude();
                        ((AmapCellCdma) amapCell).longitude = cell.getLongitude();
                        ((AmapCellCdma) amapCell).sid = cell.getSystemId();
                        ((AmapCellCdma) amapCell).nid = cell.getNetworkId();
                        ((AmapCellCdma) amapCell).bid = cell.getBasestationId();

                        amapCell.signalStrength = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
                        amapCell.asuLevel = cellInfoCdma.getCellSignalStrength().getAsuLevel();
                        l.add(amapCell);
                    } else if (cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                        CellIdentityGsm cell = cellInfoGsm.getCellIdentity();
                        amapCell = new AmapCellGsm(cellInfoGsm.isRegistered(), true);
                        amapCell.mcc = String.valueOf(cell.getMcc());
                        amapCell.mnc = String.valueOf(cell.getMnc());
                        ((AmapCellGsm) amapCell).lac = cell.getLac();
                        ((AmapCellGsm) amapCell).cid = cell.getCid();
                        amapCell.signalStrength = cellInfoGsm.getCellSignalStrength().getDbm();
                        amapCell.asuLevel = cellInfoGsm.getCellSignalStrength().getAsuLevel();

                        int version = Build.VERSION.SDK_INT;

                        ((AmapCellGsm) amapCell).arfcn = cell.getArfcn();
                        ((AmapCellGsm) amapCell).bsic = cell.getBsic();
                        // Timing advance is read only on O and later.
                        if (version >= Build.VERSION_CODES.O) {
                            ((AmapCellGsm) amapCell).timingAdvance = cellInfoGsm.getCellSignalStrength().getTimingAdvance();
                        }
                        l.add(amapCell);
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                        CellIdentityWcdma cell = cellInfoWcdma.getCellIdentity();
                        amapCell = new AmapCellWcdma(cellInfoWcdma.isRegistered(), true);
                        amapCell.mcc = String.valueOf(cell.getMcc());
                        amapCell.mnc = String.valueOf(cell.getMnc());
                        ((AmapCellWcdma) amapCell).lac = cell.getLac();
                        ((AmapCellWcdma) amapCell).cid = cell.getCid();
                        ((AmapCellWcdma) amapCell).psc = cell.getPsc();
                        amapCell.signalStrength = cellInfoWcdma.getCellSignalStrength().getDbm();
                        amapCell.asuLevel = cellInfoWcdma.getCellSignalStrength().getAsuLevel();
                        ((AmapCellWcdma) amapCell).uarfcn = cell.getUarfcn();
                        l.add(amapCell);
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                        CellIdentityLte cell = cellInfoLte.getCellIdentity();
                        amapCell = new AmapCellLte(cellInfoLte.isRegistered());
                        amapCell.mcc = String.valueOf(cell.getMcc());
                        amapCell.mnc = String.valueOf(cell.getMnc());
                        ((AmapCellLte) amapCell).tac = cell.getTac();
                        ((AmapCellLte) amapCell).ci = cell.getCi();
                        ((AmapCellLte) amapCell).pci = cell.getPci();
                        amapCell.signalStrength = cellInfoLte.getCellSignalStrength().getDbm();
                        amapCell.asuLevel = cellInfoLte.getCellSignalStrength().getAsuLevel();

                        ((AmapCellLte) amapCell).earfcn = cell.getEarfcn();
                        ((AmapCellLte) amapCell).timingAdvance = cellInfoLte.getCellSignalStrength().getTimingAdvance();

                        // RSRP, RSRQ and RSSNR are read only on O and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ((AmapCellLte) amapCell).rsrp = cellInfoLte.getCellSignalStrength().getRsrp();
                            ((AmapCellLte) amapCell).rsrq = cellInfoLte.getCellSignalStrength().getRsrq();
                            ((AmapCellLte) amapCell).rssnr = cellInfoLte.getCellSignalStrength().getRssnr();
                        }
                        l.add(amapCell);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && cellInfo instanceof CellInfoNr) {
                        // Reached only on Q and later, as the SDK test comes before the type test;
                        // identity and signal are downcast to their NR forms.
                        CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                        CellIdentityNr cell = (CellIdentityNr) cellInfoNr.getCellIdentity();
                        CellSignalStrengthNr cellSignal = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                        amapCell = new AmapCellNr(cellInfoNr.isRegistered());
                        // Null or empty operator strings become "0".
                        amapCell.mcc = TextUtils.isEmpty(cell.getMccString()) ? "0" : String.valueOf(cell.getMccString());
                        amapCell.mnc = TextUtils.isEmpty(cell.getMncString()) ? "0" : String.valueOf(cell.getMncString());
                        ((AmapCellNr) amapCell).tac = cell.getTac();
                        // Integer.MAX_VALUE marks the TAC as unavailable; on devices passing the
                        // manufacturer check a vendor accessor is tried instead.
                        if (((AmapCellNr) amapCell).tac == Integer.MAX_VALUE && ManuUtil.isHuawei()) {
                            ((AmapCellNr) amapCell).tac = getHuaweiTac(cell);
                        }
                        ((AmapCellNr) amapCell).pci = cell.getPci();
                        ((AmapCellNr) amapCell).nci = cell.getNci();

                        // SS-RSRP serves as the generic signal strength for NR cells.
                        amapCell.signalStrength = cellSignal.getSsRsrp();
                        amapCell.asuLevel = cellSignal.getAsuLevel();

                        ((AmapCellNr) amapCell).nrarfcn = cell.getNrarfcn();
                        ((AmapCellNr) amapCell).ssRsrq = cellSignal.getSsRsrq();
                        ((AmapCellNr) amapCell).ssSinr = cellSignal.getSsSinr();
                        l.add(amapCell);
                    }
                    // Records of other types leave amapCell null, so they are neither stamped nor
                    // added.
                    if (amapCell != null) {
                        // getTimeStamp is in nanoseconds, so dividing by 1,000,000 gives
                        // milliseconds.
                        amapCell.lastUpdateSystemMills = cellInfo.getTimeStamp() / 1000000L;
                        // From R on the millisecond timestamp is passed, before that the
                        // nanosecond one; calcTimestampMillis detects either scale.
                        amapCell.timeStamp = calcTimestampMillis(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? cellInfo.getTimestampMillis() : cellInfo.getTimeStamp());
                        // Converts the elapsed-realtime stamp to UTC using the current clock
                        // difference.
                        amapCell.lastUpdateUtcMills = AmapContext.getPlatformStatus().getCurrentTimeMillis() - AmapContext.getPlatformStatus().getElapsedRealtime() + amapCell.timeStamp;
                    }
                }
                return l;
            }
        } catch (Throwable e) {
            // Errors are logged and the cells converted so far are returned.
            ALLog.w("FPSUtils", "", e);
            return l;
        }
        return null;
    }

    /**
     * Calls a vendor-specific accessor by reflection; a failed manufacturer check or any exception
     * gives Integer.MAX_VALUE, so the TAC stays unavailable.
     */
    private static int getHuaweiTac(CellIdentityNr identityNr) {
        if (ManuUtil.isHuawei()) {
            try {
                return ReflectUtils.invokeIntMethod(identityNr, "getHwTac");
            } catch (Exception e) {
                ALLog.d(e);
                return Integer.MAX_VALUE;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The first three characters are the MCC and the rest the MNC, so "46001" gives 460 and 01 and
     * "310260" gives 310 and 260; null, empty or fewer than four characters give the default pair.
     */
    private static String[] splitMccMnc(String mccMnc) {
        if (TextUtils.isEmpty(mccMnc) || mccMnc.length() < 4) {
            return defaultMccMnc;
        } else {
            return new String[]{mccMnc.substring(0, 3), mccMnc.substring(3)};
        }
    }

}
