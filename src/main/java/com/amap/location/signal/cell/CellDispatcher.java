package com.amap.location.signal.cell;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;

import java.util.List;

/**
 * The signal manager's telephony: the system provider keeps one listener, this hands its cell
 * updates to every listener registered here, each on its looper.
 */
public class CellDispatcher extends Dispatcher implements ITelephonyManager {

    private final ITelephonyManager provider;
    private final AmapLooper looper;

    // callback codes: 1 cells, 2 data connection state, 3 signal strengths
    private final AmapCellListener cellListener = new AmapCellListener() {
        @Override
        public void onCellInfoChanged(List<AmapCell> cells) {
            callback(1, cells);
        }

        @Override
        public void onDataConnectionStateChanged() {
            callback(2, 0);
        }

        @Override
        public void onSignalStrengthsChanged(int gsm, int cdma, int lte) {
            callback(3, 0, 0, new int[]{gsm, cdma, lte});
        }
    };

    public CellDispatcher(ITelephonyManager provider, AmapLooper looper) {
        this.provider = provider;
        this.looper = looper;
    }

    @Override
    public boolean addCellStatusListener(AmapCellListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public boolean removeCellStatusListener(AmapCellListener listener) {
        return removeListener(listener);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<AmapCellListener>((AmapCellListener) listener, looper) {
            @Override
            public void handleMessage(int code, int arg1, int arg2, Object obj) {
                if (code == 1) {
                    getListener().onCellInfoChanged((List<AmapCell>) obj);
                } else if (code == 2) {
                    getListener().onDataConnectionStateChanged();
                } else if (code == 3) {
                    int[] dbm = (int[]) obj;
                    getListener().onSignalStrengthsChanged(dbm[0], dbm[1], dbm[2]);
                }
            }
        };
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = provider.addCellStatusListener(cellListener, looper);
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            provider.removeCellStatusListener(cellListener);
        }
    }

    @Override
    public List<AmapCell> getCellList() {
        return provider.getCellList();
    }

    @Override
    public String getNetworkOperator() {
        return provider.getNetworkOperator();
    }

    @Override
    public boolean isBadNetwork() {
        return provider.isBadNetwork();
    }

    @Override
    public boolean requestCellUpdate() {
        return provider.requestCellUpdate();
    }

    @Override
    public int getNetworkCoarseType() {
        return provider.getNetworkCoarseType();
    }

    @Override
    public int getNetworkFineType() {
        return provider.getNetworkFineType();
    }

    @Override
    public int getNetworkType() {
        return provider.getNetworkType();
    }
}
