package com.amap.location.offline.mini.util;

/**
 * Row ids of table LCL and the neighbour list: a mac or a cell key (AmapCell.getKey()) as it is, -1 when it
 * is none.
 */
public class MacAddressCodec {

    public static long encode(long key) {
        return key > 0L ? key : -1L;
    }
}
