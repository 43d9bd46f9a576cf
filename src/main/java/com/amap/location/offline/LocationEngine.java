package com.amap.location.offline;

import com.amap.location.offline.locate.bean.ApEntry;
import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.offline.locate.cache.OfflineCache;
import com.amap.location.offline.util.FingerprintHasher;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The offline location engine: reads offline packs into the offline cache, and tells the coordinate
 * system of its positions (4: they need the host's converter).
 *
 * A pack is text, one entry a line: {@code cell,<AmapCell.getKey()>,<lat>,<lon>,<accuracy m>,<level 0..100>} or
 * {@code ap,<mac aa:bb:cc:dd:ee:ff>,<lat>,<lon>,<accuracy m>,<level 0..100>}. Positions are kept raw, in
 * millionths of a degree, as the native engine reads them.
 */
public class LocationEngine {

    public interface CoordinateConverter {
        // {lat, lon} in, {lat, lon} out
        double[] convert(double[] latLon);
    }

    public int coordType;
    public CoordinateConverter converter;

    // Returns the number of entries read
    public int load(File pack) throws IOException {
        int count = 0;
        BufferedReader reader = new BufferedReader(new FileReader(pack));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split(",");
                if (f.length != 6) {
                    continue;
                }
                try {
                    int latRaw = (int) Math.round(Double.parseDouble(f[2]) * 1e6);
                    int lonRaw = (int) Math.round(Double.parseDouble(f[3]) * 1e6);
                    int accuracy = Integer.parseInt(f[4]);
                    int level = Integer.parseInt(f[5]);
                    if ("cell".equals(f[0])) {
                        QueryEntry cell = new QueryEntry();
                        cell.cellId = f[1];
                        cell.hash = FingerprintHasher.hash(f[1]);
                        cell.hasLoc = true;
                        cell.latRaw = latRaw;
                        cell.lonRaw = lonRaw;
                        cell.accuracy = accuracy;
                        cell.level = level;
                        OfflineCache.getInstance().add(cell);
                        count++;
                    } else if ("ap".equals(f[0])) {
                        ApEntry ap = new ApEntry();
                        ap.mac = AmapWifi.macToLong(f[1]);
                        ap.macHash = FingerprintHasher.hash(ap.mac);
                        ap.hasLoc = true;
                        ap.latRaw = latRaw;
                        ap.lonRaw = lonRaw;
                        ap.accuracy = accuracy;
                        ap.level = level;
                        OfflineCache.getInstance().add(ap);
                        count++;
                    }
                } catch (NumberFormatException e) {
                    ALLog.w("offcore", "bad pack line: " + line);
                }
            }
        } finally {
            reader.close();
        }
        return count;
    }
}
