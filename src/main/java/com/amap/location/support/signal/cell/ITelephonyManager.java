package com.amap.location.support.signal.cell;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.handler.AmapLooper;

import java.util.List;

public interface ITelephonyManager {
    boolean addCellStatusListener(AmapCellListener listener, AmapLooper looper);

    boolean removeCellStatusListener(AmapCellListener listener);

    List<AmapCell> getCellList();

    int getNetworkCoarseType();

    int getNetworkFineType();

    String getNetworkOperator();

    int getNetworkType();

    boolean isBadNetwork();

    boolean requestCellUpdate();
}
