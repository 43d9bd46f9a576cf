/*
 * Estimates a coarse position from the cell towers in a scan, using positions saved from earlier
 * network fixes, and keeps that store filled from new fixes. locate turns the fresh, valid cells
 * into comma-separated id lists and signal weights, queries the database for main cells first,
 * then, only for large softConfidence, for the other cells with a stricter threshold, and averages
 * the hits. saveScan writes one record per fresh cell with the fix's coordinates. Records are
 * flagged as existing through markMatched before saveRecords, because saveRecords uses that flag
 * to choose update or insert. Both paths also attach the strongest Wi-Fi keys, which later lift a
 * record's confidence.
 */
package com.amap.location.offline;

import com.amap.location.offline.db.MiniOfflineDatabase;
import com.amap.location.offline.mini.model.CellRecord;
import com.amap.location.offline.mini.util.MacAddressCodec;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiniOfflineCore {

    /**
     * Coordinates are stored as integers in millionths of a degree: saveScan multiplies by this
     * and buildNetwork divides by it, so 39.904211 is stored as 39904211.
     */
    private double scale = 1e6;
    private WifiRssiComparator wifiComparator = new WifiRssiComparator();

    /**
     * Counts saveScan calls that reach the save step; a trim runs each time it passes 100.
     */
    private int updateCount;

    public MiniOfflineCore() {
        // Expired rows are removed and the table is trimmed each time a core is constructed,
        // before any lookup.
        MiniOfflineDatabase.getInstance().deleteExpired();
        MiniOfflineDatabase.getInstance().trimOldest();
    }

    /**
     * Maps a signal reading to a weight, e.g. -85 gives 45. Readings between -119 and -31 give 11
     * to 99. The value 99 is tested first, so it gets 1 rather than the 100 that readings of -30
     * and above get.
     */
    private int signalToWeight(int signalStrength) {
        if (signalStrength == 99) {
            return 1;
        } else if (signalStrength <= -120) {
            return 10;
        } else if (signalStrength >= -30) {
            return 100;
        } else {
            return (signalStrength + 130);
        }
    }

    /**
     * Weighted mean of the stored positions, where each record's weight is the current cell weight
     * plus the stored confidence. Example: a record at lat 30000000 weighted 45+100 and one at
     * 31000000 weighted 20+60 give (30*145 + 31*80)/225 ≈ 30.356. The accuracy reported is
     * softConfidence as passed in, not a value derived from the records.
     */
    private AmapLocationNetwork buildNetwork(HashMap<Long, Integer> currentWeights, List<CellRecord> dbRecordList, int softConfidence) {
        int totalWeight = 0;
        if (dbRecordList == null || dbRecordList.size() <= 0) {
            return null;
        }
        double lat = 0;
        double log = 0;
        for(CellRecord item: dbRecordList) {
            int weight = currentWeights.get(item.id) + item.conf;
            totalWeight += weight;
            lat += (item.lat / scale) * weight;
            log += (item.lng / scale) * weight;
        }

        // Guards the division below; the weight sum can be zero only if the summed cell weights
        // and confidences cancel to zero.
        if (totalWeight == 0) {
            return null;
        }

        AmapLocationNetwork network = new AmapLocationNetwork();
        network.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
        network.setCoord(String.valueOf(0));
        network.setCacheType("mini");
        network.setLongitude(log / totalWeight);
        network.setLatitude(lat / totalWeight);
        network.setAccuracy(softConfidence);

        return network;
    }

    /**
     * Drops Wi-Fi entries older than wifiExpireMillis, sorts the rest by RSSI with the strongest
     * first, and encodes at most 30 MACs, skipping any that encode to -1.
     */
    private List<Long> collectWifiKeys(AmapFps fps) {
        List<Long> macKeys = new ArrayList<>();
        if(fps !=null && fps.wifis.size() > 0) {
            List<AmapWifi> wifis = new ArrayList<>();
            for (AmapWifi wifi : fps.wifis) {
                final int timeout = (int) (AmapContext.getPlatformStatus().getCurrentTimeMillis() - wifi.lastUpdateUtcMills);
                if (timeout < OfflineConfig.wifiExpireMillis) {
                    wifis.add(wifi);
                }
            }
            Collections.sort(wifis, wifiComparator);
            final int size = Math.min(wifis.size(), 30);
            for (int i = 0; i < size; i++) {
                final AmapWifi wifi = wifis.get(i);
                final long aLong = MacAddressCodec.encode(wifi.mac);
                if (aLong != -1) {
                    macKeys.add(aLong);
                }
            }
        }
        return macKeys;
    }

    /**
     * Joins the Wi-Fi keys with commas, e.g. [12, 34] gives "12,34"; an empty or null scan gives
     * "". saveScan stores this string, and queryRecords later searches it.
     */
    private String joinWifiKeys(AmapFps fps) {
        final List<Long> keys = collectWifiKeys(fps);
        final StringBuffer sb = new StringBuffer();
        for (int j = 0; j < keys.size(); j++) {
            sb.append(keys.get(j));
            if (j < keys.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for a null scan, for a scan with no cells, when no usable record is found, and
     * on any Throwable.
     */
    public AmapLocationNetwork locate(final AmapFps fps, int softConfidence) {
        if (fps == null) {
            return null;
        }

        try{

            if (fps.cells == null || fps.cells.size() <= 0) {
                return null;
            }

            AmapContext.getPlatformStatus().getElapsedRealtime();

            HashMap<Long, Integer> currentWeights = new HashMap<>();
            // Comma-separated encoded ids are built here and inserted directly into an SQL IN
            // clause, so they must stay plain numbers joined by commas.
            String mainCellKey = "";
            String cellKey = "";

            for (AmapCell curCell : fps.cells) {
                if (curCell == null || !curCell.valid()) {
                    continue;
                }
                final long currentTime =  AmapContext.getPlatformStatus().getCurrentTimeMillis();
                final long diffMils = currentTime - curCell.lastUpdateUtcMills;
                if (diffMils > OfflineConfig.cellExpireMillis) {
                    continue;
                }
                final long id = MacAddressCodec.encode(curCell.getKey());
                if(curCell.main) {
                    mainCellKey += (TextUtils.isEmpty(mainCellKey) ? String.valueOf(id) : "," + String.valueOf(id));
                } else {
                    cellKey += (TextUtils.isEmpty(cellKey) ? String.valueOf(id) : "," + String.valueOf(id));
                }

                // If two cells encode to the same id, the later one's weight replaces the earlier
                // one's.
                int weight = signalToWeight(curCell.signalStrength);
                currentWeights.put(id, weight);
            }

            final List<Long> bssidV1 = collectWifiKeys(fps);

            AmapLocationNetwork result = null;
            int dbResultCount = 0;
            // Step 1 uses threshold 100. queryRecords raises main-cell records to 100, and also
            // any record that shares a current Wi-Fi key, so only those records or ones stored
            // with confidence of at least 100 are used.
            if (!TextUtils.isEmpty(mainCellKey)) {
                // 数据库查询,事务范围内查询
                List<CellRecord> dbRecordList = MiniOfflineDatabase.getInstance().queryRecords(mainCellKey, bssidV1, 100);
                if (dbRecordList.size() > 0) {
                    // 计算位置
                    result = buildNetwork(currentWeights, dbRecordList, softConfidence);
                }
            }

            if(result != null) {
                UpTunnel.addCount(100807);
            }

            //step2 以非主cell为单位查询
            if (result == null && softConfidence > 1000 && !TextUtils.isEmpty(cellKey)) {
                // Picks the minimum record confidence from the softConfidence band, e.g. 1800
                // falls in the band up to 2000 and uses minConfidence2000. Above 3000 every record
                // qualifies, with threshold 0.
                int conf;
                if (softConfidence <= 1500) {
                    conf = OfflineConfig.minConfidence1500;
                    UpTunnel.addCount(100812);
                } else if (softConfidence <= 2000) {
                    conf = OfflineConfig.minConfidence2000;
                    UpTunnel.addCount(100813);
                } else if (softConfidence <= 3000) {
                    conf = OfflineConfig.minConfidence3000;
                    UpTunnel.addCount(100814);
                } else {
                    conf = 0;
                    UpTunnel.addCount(100815);
                }
                List<CellRecord> dbRecordList = MiniOfflineDatabase.getInstance().queryRecords(cellKey, bssidV1, conf);
                dbResultCount = dbRecordList.size();
                if (dbResultCount > 0) {
                    result = buildNetwork(currentWeights, dbRecordList, softConfidence);
                }
                if(result != null) {
                    // The counter is chosen by comparing conf with the configured values in order,
                    // so if two thresholds are configured equal, the first match wins.
                    if (conf == OfflineConfig.minConfidence1500) {
                        UpTunnel.addCount(100808);
                    } else if (conf == OfflineConfig.minConfidence2000) {
                        UpTunnel.addCount(100809);
                    } else if (conf == OfflineConfig.minConfidence3000) {
                        UpTunnel.addCount(100810);
                    } else {
                        UpTunnel.addCount(100811);
                    }
                }
            }
            return result;
        }catch (Throwable e){
            ALLog.e("MiniOfflineCore",e);
            return null;
        }
    }

    /**
     * Only stores fixes that pass every guard: a scan with 1 to 100 cells, a network result whose
     * retype is not "14" or "4", and accuracy at most 550.
     */
    public void saveScan(AmapFps fps, AmapLocationNetwork network) {
        if(fps ==null) {
            return;
        }
        try {
            if(fps.cells ==null || fps.cells.size() <=0 || network ==null || fps.cells.size() > 100 ) {
                return;
            }

            if ("14".equals(network.getRetype()) || "4".equals(network.getRetype())) {
                return;
            }

            // 网络回来的精度，大于550全部不存
            if (network.getAccuracy() > 550) {
                return;
            }

            HashMap<Long, CellRecord> toUpdate = new HashMap<>();

            String cellKey = "";
            String nb = joinWifiKeys(fps);

            for (AmapCell curCell : fps.cells) {
                if (curCell == null || !curCell.valid()) {
                    continue;
                }
                final long currentTime =  AmapContext.getPlatformStatus().getCurrentTimeMillis();
                final long diffMils = currentTime - curCell.lastUpdateUtcMills;
                if (diffMils > OfflineConfig.cellExpireMillis) {
                    continue;
                }
                final long cell = MacAddressCodec.encode(curCell.getKey());
                cellKey += (TextUtils.isEmpty(cellKey) ? String.valueOf(cell) : "," + String.valueOf(cell));
                int lat, lon;
                // Every cell in the scan gets the same fix coordinates, scaled to integers, e.g.
                // 116.397128 becomes 116397128. The timestamp is in seconds, matching what the
                // database compares against.
                lat = (int) Math.round(network.getLatitude() * scale);
                lon = (int) Math.round(network.getLongitude() * scale);
                long timeSeconds = network.getLocationUtcTime() / 1000;

                int conf = signalToWeight(curCell.signalStrength);
                int acc = (int) network.getAccuracy();
                CellRecord cellItem = new CellRecord(curCell.main, false, cell, lat, lon, acc, conf, nb, timeSeconds);
                // Keying by encoded id means duplicate cells in one scan produce a single record,
                // and the last one wins.
                toUpdate.put(cell, cellItem);
            }

            // 标记数据库中已存在的记录
            if(!TextUtils.isEmpty(cellKey)) {
                MiniOfflineDatabase.getInstance().markMatched(cellKey, toUpdate);
            }

            //更新或者插入
            MiniOfflineDatabase.getInstance().saveRecords(toUpdate);

            // Post-increment: the test sees 0 through 101, so the trim runs on the 102nd counted
            // call, and then the count restarts.
            if (updateCount++ > 100) {
                updateCount = 0;
                //在存储之后进行删除
                MiniOfflineDatabase.getInstance().trimOldest();
            }
        }catch (Exception e){
            ALLog.e("MiniOfflineCore",e);
        }
    }

    /**
     * Orders Wi-Fi entries by RSSI, highest first, e.g. -40 before -70.
     */
    private static class WifiRssiComparator implements Comparator<AmapWifi> {
        @Override
        public int compare(AmapWifi lhs, AmapWifi rhs) {
            int left = lhs.rssi;
            int right = rhs.rssi;
            return Integer.compare(right, left);
        }
    }

}
