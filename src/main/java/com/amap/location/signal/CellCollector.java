/*
 * Keeps a cached cell-tower list fed by telephony callbacks, and refetches it on demand when the
 * cache is more than 20 seconds old. Each new list and each signal-strength change is pushed into
 * ScanCache unless airplane mode is on. Signal-strength callbacks record GSM, CDMA and LTE values,
 * which getCells writes onto the main cell reported by the legacy API. On system version 29 and
 * above, a task 15 seconds out asks telephony for a fresh cell update, and each cell change
 * reschedules it. Listener callbacks run on the handler's looper, which start passes when it
 * registers them.
 */
package com.amap.location.signal;

import com.amap.location.cache.ScanCache;
import com.amap.location.collection.CollectConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CellCollector {
    private AmapHandler handler;
    private CollectConfig.FpsConfig config;
    private List<AmapCell> cells;
    /**
     * Elapsed-realtime milliseconds of the last time cells was assigned, by callback or by
     * getCells.
     */
    private long lastFetchTime;
    /**
     * Set by start and kept current by phoneStatListener.
     */
    private boolean airplaneMode;
    private CellCollector.SignalStrengths strengths = new CellCollector.SignalStrengths();
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        public long getAction() {
            // onChange acts only when flags equals this value exactly, so a flags value that
            // combines it with other bits is ignored.
            return 2L;
        }

        public void onChange(long flags, JSONObject values) {
            if(flags == this.getAction()) {
                CellCollector.this.airplaneMode = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
            }

        }
    };
    private AmapCellListener cellListener = new AmapCellListener() {
        public void onDataConnectionStateChanged() {
        }

        public void onSignalStrengthsChanged(int gsmStrength, int cdmaStrength, int lteStrength) {
            CellCollector.this.strengths.gsmStrength = gsmStrength;
            CellCollector.this.strengths.cdmaStrength = cdmaStrength;
            CellCollector.this.strengths.lteStrength = lteStrength;
            // This goes through getCells, so a cache older than 20 seconds is fetched again before
            // it is pushed to ScanCache.
            this.updateScanCache(CellCollector.this.getCells());
        }

        public void onCellInfoChanged(List<AmapCell> cells) {
            AgeEstimatorManager.getInstance().updateCell(cells);
            this.updateScanCache(cells);
            // The callback list replaces the cache and resets the 20-second age check.
            CellCollector.this.cells = cells;
            CellCollector.this.lastFetchTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (handler != null  && HeaderConfig.getSystemVersionInt() >= 29 ){
                // The pending task is removed first so at most one delayed request is queued.
                handler.removeCallbacks(requestCellUpdateTask);
                handler.postDelayed(requestCellUpdateTask, 15000L);
            }
        }

        private void updateScanCache(List<AmapCell> cells) {
            // Cells are not cached while airplane mode is on
            if(CellCollector.this.airplaneMode) {
                return;
            }

            ScanCache.updateCells(cells);
        }
    };

    private Runnable requestCellUpdateTask = new Runnable() {
        @Override
        public void run() {
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
        }
    };

    /**
     * The handler has no message callback and is only used to post the update task.
     */
    CellCollector(CollectConfig.FpsConfig config, AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.config = config;
    }

    public List<AmapCell> getCells() {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        // A refetch happens when nothing is cached or the cache is too old; with lastFetchTime
        // 100000 and now 125000 the gap is 25000, which is more than 20000, so the list is read
        // again.
        if(this.cells == null || now - this.lastFetchTime > 20000L) {
            this.cells = AmapContext.getSignalManager().getTelephony().getCellList();
            lastFetchTime = now;
            // Besides the synchronous read, an asynchronous update is requested so the listener
            // later gets a newer list.
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
            ALLog.i("cellcl","col getCellList from this");
        }

        List<AmapCell> ret = this.cells;
        // The age estimator is fed on every call, even when the list is null.
        AgeEstimatorManager.getInstance().updateCell(ret);
        if(ret != null) {
            Iterator<AmapCell> iterator = ret.iterator();

            // Only the main cell from the legacy API gets the last reported signal strength
            while(iterator.hasNext()) {
                AmapCell cell = iterator.next();
                if(cell != null && cell.main && !cell.newApi) {
                    int v;
                    if(cell instanceof AmapCellGsm) {
                        v = this.strengths.gsmStrength;
                    } else if(cell instanceof AmapCellCdma) {
                        v = this.strengths.cdmaStrength;
                    } else {
                        if(!(cell instanceof AmapCellLte)) {
                            // A main legacy cell of another type ends the loop without getting a
                            // strength.
                            break;
                        }

                        v = this.strengths.lteStrength;
                    }

                    // The strength is written into the cached cell object itself, so later callers
                    // see it without calling this method again.
                    cell.signalStrength = v;
                    break;
                }
            }
        }

        return ret;
    }

    void start() {
        // The flag is read before the listener is registered so it is correct before the first
        // change event arrives.
        this.airplaneMode = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(this.phoneStatListener, this.handler.getLooper());
        AmapContext.getSignalManager().getTelephony().addCellStatusListener(this.cellListener, this.handler.getLooper());
        if (this.handler != null && HeaderConfig.getSystemVersionInt() >= 29 ) {
            this.handler.removeCallbacks(requestCellUpdateTask);
            this.handler.postDelayed(requestCellUpdateTask, 15000L);
        }
    }

    void stop() {
        AmapContext.getSignalManager().getTelephony().removeCellStatusListener(this.cellListener);
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this.phoneStatListener);
        // Clearing the handler also drops the pending update task, so no request fires after stop.
        this.handler.removeCallbacksAndMessages(null);
    }

    boolean isAirplaneMode() {
        return this.airplaneMode;
    }

    /**
     * All three values stay 0 until the first signal-strength callback.
     */
    private class SignalStrengths {
        int gsmStrength;
        int cdmaStrength;
        int lteStrength;

        private SignalStrengths() {
        }
    }
}
