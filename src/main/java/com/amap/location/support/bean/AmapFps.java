package com.amap.location.support.bean;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次定位用到的指纹: 基站与 Wi-Fi 列表
 */
public class AmapFps {
    public List<AmapCell> cells = new ArrayList<>();
    public List<AmapWifi> wifis = new ArrayList<>();
}
