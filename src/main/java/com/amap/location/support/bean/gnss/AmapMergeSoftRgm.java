package com.amap.location.support.bean.gnss;

import java.io.Serializable;

/**
 * 软件 AGNSS 解算的合并观测, 发往远程进程; 从解算器的当前值复制
 */
public class AmapMergeSoftRgm implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean valid;
    public int satNum;
    public long time;
    public double[] values;

    public AmapMergeSoftRgm() {
    }

    public AmapMergeSoftRgm(AmapMergeSoftRgm source) {
        if (source != null) {
            valid = source.valid;
            satNum = source.satNum;
            time = source.time;
            values = source.values == null ? null : source.values.clone();
        }
    }
}
