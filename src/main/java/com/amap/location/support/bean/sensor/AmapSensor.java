package com.amap.location.support.bean.sensor;

/**
 * 一个传感器的描述
 */
public class AmapSensor {
    public String name;
    public String vendor;
    public int type;
    public String stringType;
    public int fifoMaxEventCount;
    public int fifoReservedEventCount;
    public int id;
    public int maxDelay;
    public int minDelay;
    public float maxRange;
    public float power;
    public float resolution;
    public int version;
}
