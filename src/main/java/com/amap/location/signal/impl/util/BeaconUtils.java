/*
 * Static helpers for iBeacon advertisements: findIBeaconData picks the 23-byte manufacturer
 * payload out of a BLE ScanRecord, and the getters read UUID, major, minor and transmit power from
 * fixed offsets in that payload. toHexString and toUint16 serve those getters, and
 * computeDistanceRatio turns a transmit power and RSSI into a relative distance estimate.
 */
package com.amap.location.signal.impl.util;

import android.bluetooth.le.ScanRecord;
import android.util.SparseArray;

public class BeaconUtils {

    /**
     * Uppercase digits indexed by nibble value, so output looks like 0AFF.
     */
    private static final byte[] HEX_CHARS = "0123456789ABCDEF".getBytes();

    /**
     * Returns -1 when either value is 0. Below ratio 1 (signal stronger than the reference) it
     * uses ratio^10, e.g. rssi -50 and txPower -59 give 0.847^10 ≈ 0.19; otherwise it uses a power
     * curve, e.g. equal values give 0.89976 + 0.111 = 1.01076.
     */
    public static double computeDistanceRatio(int txPower, int rssi) {
        if(rssi == 0 || txPower == 0){
            return -1;
        }
        double ratio = rssi*1.0/txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio,10);
        }
        else {
            double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;
            return accuracy;
        }
    }

    /**
     * Combines two bytes big-endian as unsigned, masking away sign extension: 0x01 and 0xFF give
     * 511, not a negative value.
     */
    public static int toUint16(byte highByte, byte lowByte) {
        return (highByte & 0xFF) << 8 | lowByte & 0xFF;
    }

    /**
     * Returns null for null input; each byte becomes two characters, high nibble first.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return null;
        }

        byte[] hexChars = new byte[data.length * 2];
        for ( int j = 0; j < data.length; j++ ) {
            int v = data[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >> 4 & 0x0F];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns null for a null record, for a record whose raw bytes are exactly 30 long, or when no
     * manufacturer entry has key 0x004C, length 23 and leading bytes 0x02 0x15. Otherwise it
     * returns the first matching value.
     */
    public static byte[] findIBeaconData(ScanRecord scanRecord) {
        if (scanRecord == null || (scanRecord.getBytes() != null && scanRecord.getBytes().length == 30)) {
            return null;
        }

        SparseArray<byte[]> msrdRecs = scanRecord.getManufacturerSpecificData();
        if (msrdRecs == null || msrdRecs.size() == 0) {
            return null;
        }

        int msrdRecsSize = msrdRecs.size();
        for (int i = 0; i < msrdRecsSize; i++) {
            int msrdRecKey = msrdRecs.keyAt(i);
            byte[] msrdRecValue = msrdRecs.get(msrdRecKey);

            if (msrdRecKey == 0x004C && msrdRecValue != null && msrdRecValue.length == 23 &&
                    msrdRecValue[0] == 0x02 && msrdRecValue[1] == 0x15) {
                return msrdRecValue;
            }
        }
        return null;
    }

    /**
     * Takes payload bytes 2 to 17 as 32 hex digits and inserts dashes in 8-4-4-4-12 groups; the
     * array must hold at least 18 bytes.
     */
    public static String getUuid(byte[] iBeaconData) {
        byte[] uuidBytes = new byte[16];
        System.arraycopy(iBeaconData, 2, uuidBytes, 0, 16);
        String hexUuid = toHexString(uuidBytes);
        String partialUuidString = (hexUuid.substring(0, 8) + "-");
        partialUuidString += (hexUuid.substring(8, 12) + "-");
        partialUuidString += (hexUuid.substring(12, 16) + "-");
        partialUuidString += (hexUuid.substring(16, 20) + "-");
        partialUuidString += (hexUuid.substring(20, 32));
        return partialUuidString;
    }

    /**
     * Reads byte 22 as a signed value, so the result ranges from -128 to 127.
     */
    public static int getTxPower(byte[] iBeaconData) {
        return iBeaconData[22];
    }

    /**
     * Reads bytes 18 and 19 big-endian unsigned, giving 0 to 65535; getMinor reads bytes 20 and 21
     * the same way.
     */
    public static int getMajor(byte[] iBeaconData) {
        return toUint16(iBeaconData[18], iBeaconData[19]);
    }

    public static int getMinor(byte[] iBeaconData) {
        return toUint16(iBeaconData[20], iBeaconData[21]);
    }
}
