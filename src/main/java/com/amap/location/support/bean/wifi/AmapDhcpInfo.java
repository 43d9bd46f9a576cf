package com.amap.location.support.bean.wifi;

/**
 * Plain int holder; the fields are stored exactly as set, with no conversion.
 */
public class AmapDhcpInfo {
    public int ipAddress;
    public int gateway;
    public int netmask;
    public int dns1;
    public int dns2;
    public int serverAddress;
    public int leaseDuration;
}
