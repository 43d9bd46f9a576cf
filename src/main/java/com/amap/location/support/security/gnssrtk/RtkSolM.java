package com.amap.location.support.security.gnssrtk;

/**
 * RTK 解: 位置与速度(ECEF x,y,z 与 ENU 速度)及各系统的接收机钟差
 */
public class RtkSolM {
    /** 0..2: 位置; 3..5: 东、北、天速度 m/s */
    public double[] speed = new double[6];
    /** 接收机钟差, 秒 */
    public double[] dtr = new double[6];
    public long time;
    public int status;
}
