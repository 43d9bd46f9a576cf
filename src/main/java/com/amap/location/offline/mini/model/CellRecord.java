package com.amap.location.offline.mini.model;

/**
 * One row of table LCL: a learned cell position (millionths of a degree), confidence and neighbour macs.
 */
public class CellRecord {
    public boolean main;
    public boolean existsInDb;
    public long id;
    public int lat;
    public int lng;
    public int acc;
    public int conf;
    public String nb;
    public long timestamp;

    public CellRecord(boolean main, boolean existsInDb, long id, int lat, int lng, int acc, int conf, String nb,
                      long timestamp) {
        this.main = main;
        this.existsInDb = existsInDb;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.acc = acc;
        this.conf = conf;
        this.nb = nb;
        this.timestamp = timestamp;
    }
}
