package com.amap.location.support.bean.location;

/**
 * 网络定位结果: 在 {@link AmapLocation} 之上带坐标系、缓存类型、服务端返回类型等
 */
public class AmapLocationNetwork extends AmapLocation {
    private String coord;
    private String cacheType;
    private String retype;
    private String resubtype;
    private int locType;
    private String serverTraceId = "";
    private boolean correct;
    private boolean hdBluetoothLocation;
    private boolean filterOther;
    private boolean last;

    public AmapLocationNetwork() {
        provider = PROVIDER_NETWORK;
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getRetype() {
        return retype;
    }

    public void setRetype(String retype) {
        this.retype = retype;
    }

    public String getResubtype() {
        return resubtype;
    }

    public void setResubtype(String resubtype) {
        this.resubtype = resubtype;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }

    public void setServerTraceId(String serverTraceId) {
        this.serverTraceId = serverTraceId;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isHDBluetoothLocation() {
        return hdBluetoothLocation;
    }

    public void setHDBluetoothLocation(boolean hdBluetoothLocation) {
        this.hdBluetoothLocation = hdBluetoothLocation;
    }

    public boolean isFilterOther() {
        return filterOther;
    }

    public void setFilterOther(boolean filterOther) {
        this.filterOther = filterOther;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
