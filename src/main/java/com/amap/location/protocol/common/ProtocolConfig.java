package com.amap.location.protocol.common;

/**
 * Settings of the location protocol that the cloud config can change.
 */
public class ProtocolConfig {
    /** how many Wi-Fi scans a request may draw its access points from */
    public static int wifiWindow = 5;
}
