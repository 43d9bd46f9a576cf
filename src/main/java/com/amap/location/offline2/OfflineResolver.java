/*
 * Turns a cache entry and a Wi-Fi result into one offline position. resolve first builds a
 * file-cache position from the cell entry. It then builds a Wi-Fi position, passing the file
 * position as a reference point along with the cell accuracy, and prefers the Wi-Fi position over
 * the file one. Both candidates are stored back on the entry and the result, hit counters are
 * bumped, and the chosen position is tagged with retype 1.
 */
package com.amap.location.offline2;

import com.amap.location.offline.locate.bean.OfflineResult;
import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

class OfflineResolver {

    /**
     * Only entries with a stored position and a level above 60 are resolved. A null native answer,
     * or one that does not parse into three numbers, gives null; parse errors are logged, not
     * thrown.
     */
    private static AmapLocationNetwork resolveFileCache(QueryEntry query) {
        if (!query.hasLoc || query.level <= 60) {
            return null;
        }
        try {
            // Native result is "lon,lat,accuracy"
            String json = AmapContext.getNativeAbility().gcl(query.lonRaw, query.latRaw, query.accuracy);
            // For an answer such as 116.39,39.91,550, the location gets longitude 116.39, latitude
            // 39.91 and accuracy 550. It also gets cache type file, coord 0 and the current time.
            if (json != null) {
                String[] parts = json.split(",");
                AmapLocationNetwork loc = new AmapLocationNetwork();
                loc.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                loc.setCoord(String.valueOf(0));
                loc.setCacheType("file");
                loc.setLongitude(Double.parseDouble(parts[0]));
                loc.setLatitude(Double.parseDouble(parts[1]));
                loc.setAccuracy(Integer.parseInt(parts[2]));
                return loc;
            }
        } catch (Throwable t) {
            ALLog.d(t);
        }
        return null;
    }

    private static AmapLocationNetwork resolveWifi(AmapLocationNetwork fileLoc, OfflineResult result, int window, int cellAcc) {
        // No Wi-Fi position is attempted when the result holds no MACs.
        if (result.macs.length() > 0) {
            String macBuf = result.macs.toString();
            String refLoc = null;
            if (fileLoc != null) {
                // The reference point is passed as a "lon,lat" string, or as null when no file
                // position was found.
                refLoc = fileLoc.getLongitude() + "," + fileLoc.getLatitude();
            }
            try {
                String json = AmapContext.getNativeAbility().gwl(macBuf, result.window, window, refLoc, cellAcc);
                if (json != null) {
                    String[] parts = json.split(",");
                    AmapLocationNetwork loc = new AmapLocationNetwork();
                    loc.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                    loc.setCoord(String.valueOf(0));
                    // filterNetwork in the locator drops only the file cache type, so positions
                    // tagged wifioff survive a positive window.
                    loc.setCacheType("wifioff");
                    loc.setLongitude(Double.parseDouble(parts[0]));
                    loc.setLatitude(Double.parseDouble(parts[1]));
                    loc.setAccuracy(Integer.parseInt(parts[2]));
                    return loc;
                }
            } catch (Throwable t) {
                ALLog.d(t);
            }
        }
        return null;
    }

    static AmapLocationNetwork resolve(QueryEntry query, OfflineResult result, int window) {
        AmapLocationNetwork fileLoc = resolveFileCache(query);
        AmapLocationNetwork wifiLoc = resolveWifi(fileLoc, result, window, query.accuracy);
        query.fileResult = fileLoc;
        result.wifiResult = wifiLoc;
        AmapLocationNetwork loc = null;
        // The Wi-Fi position wins whenever it is present. The file position is only a fallback,
        // and null is returned when both fail.
        if (wifiLoc != null) {
            loc = wifiLoc;
        } else if (fileLoc != null) {
            loc = fileLoc;
        }
        // These counters nest: a cell id, then a stored cell position, then a file hit, each
        // counted only if the previous one holds.
        if (!TextUtils.isEmpty(query.cellId)) {
            UpTunnel.addCount(100501);
            if (query.hasLoc) {
                UpTunnel.addCount(100503);
                if (query.fileResult != null) {
                    UpTunnel.addCount(100505);
                }
            }
        }
        if (result.wifiCount > 0) {
            UpTunnel.addCount(100502);
            if (result.window > 0) {
                // Different counters are bumped depending on whether the result's own window is at
                // least the requested one. For example, 5 against 3 bumps one counter, and 2
                // against 3 bumps the other.
                UpTunnel.addCount(result.window >= window ? 100504 : 100514);
                if (result.wifiResult != null) {
                    UpTunnel.addCount(100506);
                }
            }
        }
        if (loc != null) {
            loc.setRetype("1");
        }
        return loc;
    }
}
