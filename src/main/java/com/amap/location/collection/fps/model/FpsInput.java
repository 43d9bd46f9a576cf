package com.amap.location.collection.fps.model;

import com.amap.location.support.bean.cell.AmapCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 指纹里的基站部分: 当前基站, 此前见过的基站, 运营商标签, 状态(网络类型, 飞行模式在最高位)
 */
public class FpsInput {
    public List<AmapCell> cells = new ArrayList<>();
    public List<AmapCell> historyCells = new ArrayList<>();
    public String label = "";
    public byte status;
}
