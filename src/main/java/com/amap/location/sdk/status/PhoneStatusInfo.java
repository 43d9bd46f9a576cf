package com.amap.location.sdk.status;

/**
 * The phone state PhoneStatusReporter reports: each switch 1 on / 0 off, the fine network type
 * and the location permission (2 fine, 1 coarse, 0 none).
 */
public class PhoneStatusInfo {
    private int airplaneMode;
    private int gnssEnable;
    private int wifiEnable;
    private int networkType;
    private int locationPermission;
    private int bluetoothEnable;
    private int locationDim;

    public void setAirplaneMode(int airplaneMode) {
        this.airplaneMode = airplaneMode;
    }

    public void setGnssEnable(int gnssEnable) {
        this.gnssEnable = gnssEnable;
    }

    public void setWifiEnable(int wifiEnable) {
        this.wifiEnable = wifiEnable;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setLocationPermission(int locationPermission) {
        this.locationPermission = locationPermission;
    }

    public void setBluetoothEnable(int bluetoothEnable) {
        this.bluetoothEnable = bluetoothEnable;
    }

    public void setLocationDim(int locationDim) {
        this.locationDim = locationDim;
    }

    @Override
    public String toString() {
        return "airplane=" + airplaneMode + ",gnss=" + gnssEnable + ",wifi=" + wifiEnable
                + ",network=" + networkType + ",permission=" + locationPermission
                + ",bluetooth=" + bluetoothEnable + ",dim=" + locationDim;
    }
}
