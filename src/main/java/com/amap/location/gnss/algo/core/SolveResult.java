package com.amap.location.gnss.algo.core;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.List;

/**
 * What one run of the GNSS solver gives back.
 */
public class SolveResult {
    /** solution before smoothing: latitude, longitude, altitude, accuracy (m), satellites used */
    public double[] rawResult;
    /** the same for the fix handed on */
    public double[] fixResult;
    public AmapLocation location;
    public int locationType;
    public int[] errorCodes;
    public int usedSatelliteCount;
    public int[] indexes;
    public List<AmapSatellite> satellites;
    public String tag;
    public int fixType;
    public int typeCode;
    public int subType;
    public int quality;
}
