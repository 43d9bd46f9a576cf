/*
 * Checks cached offline positions against a trusted fused fix and acts on the ones that disagree.
 * correctLocation rebuilds the cell entry's stored position and each Wi-Fi entry's stored
 * position, maps each through transformCoord, and compares it with the fix. An entry counts as
 * wrong when its distance from the fix exceeds the sum of both accuracies. A wrong cell entry is
 * removed from OfflineCache and reported alone. Wrong Wi-Fi entries are added to the cache and
 * reported together in one block. saveCellResult and saveWifiResult forward fresh results to the
 * same shared cache.
 */
package com.amap.location.offline2;

import com.amap.location.offline.LocationEngine;
import com.amap.location.offline.util.NetworkFormatter;
import com.amap.location.offline.locate.bean.ApEntry;
import com.amap.location.offline.locate.bean.OfflineResult;
import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.offline.locate.cache.OfflineCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;

class LocationCorrector {

    /**
     * Returns the location unchanged unless the engine's coordType is 4. In that case it builds a
     * new location from the converter output, with index 0 as latitude and index 1 as longitude.
     * Null comes back when no converter is set or it yields fewer than two values, and callers
     * then skip the entry.
     */
    private static AmapLocationNetwork transformCoord(LocationEngine engine, AmapLocationNetwork loc) {
        if (loc == null || engine.coordType != 4) {
            return loc;
        }
        LocationEngine.CoordinateConverter converter = engine.converter;
        if (converter != null) {
            double latLon[] = converter.convert(new double[] { loc.getLatitude(), loc.getLongitude() });
            if (latLon != null && latLon.length >= 2) {
                AmapLocationNetwork converted = new AmapLocationNetwork();
                converted.setLatitude(latLon[0]);
                converted.setLongitude(latLon[1]);
                return converted;
            }
        }
        return null;
    }

    public static void saveCellResult(QueryEntry query) {
        OfflineCache.getInstance().add(query);
    }

    public static void saveWifiResult(OfflineResult offlineResult) {
        OfflineCache.getInstance().addResult(offlineResult);
    }

    public static void correctLocation(LocationEngine engine,
                                       QueryEntry query,
                                       OfflineResult result,
                                       AmapLocationNetwork fusionLoc,
                                       String trace) {
        AmapLocationNetwork netLoc;
        double cacheLon;
        double cacheLat;
        // Nothing is checked or reported without a fused fix that reports itself correct, so a
        // null or unverified fix leaves the cache untouched.
        if (fusionLoc != null && fusionLoc.isCorrect()) {
            // Only cell entries that have a stored position and a level above 60 are compared; a
            // level of exactly 60 is skipped.
            if (query.hasLoc && query.level > 60) {
                try {
                    // The value from cd is divided by 1,000,000, so 116397000 becomes 116.397
                    // degrees.
                    cacheLon = AmapContext.getNativeAbility().cd(query.lonRaw) / 1000000.0;
                    cacheLat = AmapContext.getNativeAbility().cd(query.latRaw) / 1000000.0;
                    netLoc = new AmapLocationNetwork();
                    netLoc.setLongitude(cacheLon);
                    netLoc.setLatitude(cacheLat);
                    netLoc.setAccuracy(query.accuracy);
                    netLoc = LocationCorrector.transformCoord(engine, netLoc);
                    if (netLoc != null) {
                        double distance = fusionLoc.distanceTo(netLoc);
                        // The fix and the entry disagree when they cannot both be right within
                        // their radii. With fix accuracy 30 and entry accuracy 500, a distance of
                        // 600 exceeds 530 and the entry is removed, while a distance of 520 keeps
                        // it.
                        if (distance > fusionLoc.getAccuracy() + query.accuracy) {
                            OfflineCache.getInstance().remove(query);
                            String fusionStr = NetworkFormatter.format(fusionLoc);
                            String queryStr = query.toString();
                            // The report joins the trace, the formatted fix, the distance and the
                            // entry text with commas, after a "cellCorrect: " prefix.
                            String cellCorrect = trace + "," + fusionStr + "," + distance + "," + queryStr;
                            String cellCorrectStr = "cellCorrect: " + cellCorrect;
                            UpTunnel.reportBlockData(100038, cellCorrectStr.getBytes());
                        }
                    }
                } catch (Exception exc) {

                }
            }
            // disList and otherList are filled in the same step, so index i in one always pairs
            // with index i in the other when the report is built.
            ArrayList disList = new ArrayList();
            ArrayList otherList = new ArrayList();
            for (ApEntry ap: result.aps.values()) {
                if (ap.hasLoc && ap.level > 60) {
                    try {
                        cacheLon = AmapContext.getNativeAbility().cd(ap.lonRaw) / 1000000.0;
                        cacheLat = AmapContext.getNativeAbility().cd(ap.latRaw) / 1000000.0;
                        netLoc = new AmapLocationNetwork();
                        netLoc.setLongitude(cacheLon);
                        netLoc.setLatitude(cacheLat);
                        netLoc.setAccuracy(ap.accuracy);
                        netLoc = LocationCorrector.transformCoord(engine, netLoc);
                        // Without a converted position there is nothing to compare, so the access
                        // point is skipped rather than treated as wrong.
                        if (netLoc == null) {
                            continue;
                        }
                        double distance = fusionLoc.distanceTo(netLoc);
                        if (distance > fusionLoc.getAccuracy() + ap.accuracy) {
                            OfflineCache.getInstance().add(ap);
                            disList.add(distance);
                            otherList.add(ap);
                        }
                    } catch (Exception exc) {

                    }
                }
            }
            // Wi-Fi mismatches are sent as one report only when at least one was found. Each
            // mismatch appears as a bracketed distance-and-entry pair after the trace and the fix.
            if (otherList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(trace);
                sb.append(",");
                sb.append(NetworkFormatter.format(fusionLoc));
                sb.append(",");
                for (int i = 0; i < otherList.size(); ++i) {
                    sb.append("[");
                    sb.append(disList.get(i));
                    sb.append(",");
                    sb.append(((ApEntry)otherList.get(i)).toString());
                    sb.append("],");
                }
                String wifiCorrect = "wifiCorrect: " + sb.toString();
                UpTunnel.reportBlockData(100038, wifiCorrect.getBytes());
            }
        }
    }
}
