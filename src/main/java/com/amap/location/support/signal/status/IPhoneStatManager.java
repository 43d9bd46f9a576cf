package com.amap.location.support.signal.status;

import com.amap.location.support.handler.AmapLooper;

public interface IPhoneStatManager {
    boolean addStatusListener(PhoneStatListener listener, AmapLooper looper);

    boolean removeStatusListener(PhoneStatListener listener);

    int getProcessImportance();

    int getProcessImportance(String pkg);

    boolean hasCoarseLocationPermission();

    boolean hasFineLocationPermission();

    boolean hasLocationPermission();

    boolean hasReadPhoneStatePermission();

    boolean hasStoragePermission();

    boolean isActiveNetworkMetered();

    boolean isAirplaneModeOn();

    boolean isLocationDim();

    boolean isLocationOn();

    boolean isScreenOn();
}
