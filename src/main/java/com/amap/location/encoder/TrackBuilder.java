/*
 * Encodes one location fix and its satellite list into a FlatBuffers TrackTable byte array. The
 * location table and the satellite vector are created before the root table that references them,
 * and any failure is logged and yields null.
 */
package com.amap.location.encoder;

import com.amap.location.collection.flatbuf.table.LocationTable;
import com.amap.location.collection.flatbuf.table.SatelliteEntry;
import com.amap.location.collection.flatbuf.table.TrackTable;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class TrackBuilder extends FbBuilderBase {
    public TrackBuilder() {
        super(500);
    }

    /**
     * Uses the same field conversion as FpsBuilder's location encoding. It adds the optional
     * aveSnr attribute, which defaults to 0 and is written through createWithSnr.
     */
    private int addLocation(AmapLocation location) {
        long ms = location.getLocationUtcTime();
        long s = ms / 1000;
        int lng = (int) (location.getLongitude() * 1e6);
        int lat = (int) (location.getLatitude() * 1e6);
        int alt = (int) location.getAltitude();
        int acc = (int) location.getAccuracy();
        int speed = (int) location.getSpeed();
        short bearing = (short) location.getBearing();
        byte satc = (byte) location.getOptAttrInt("satelliteCount", 0);
        short aveSnr = (short) location.getOptAttrInt("aveSnr", 0);
        return LocationTable.createWithSnr(builder, s, ms, lng, lat, alt, acc, speed, bearing, satc, aveSnr);
    }

    /**
     * The satellite list must be non-null, and an empty list still produces an empty vector. C/N0,
     * elevation and azimuth are rounded to the nearest integer before narrowing; for example, 35.6
     * becomes 36.
     */
    private int addSatellites(List<AmapSatellite> ss) {
        int n = ss.size();
        int[] offsets = new int[n];
        for (int i = 0; i < n; i++) {
            AmapSatellite s = ss.get(i);
            byte sn = (byte) s.getSvid();
            byte cn0 = (byte) Math.round(s.getCn0());
            byte elev = (byte) Math.round(s.getElevation());
            short az = (short) Math.round(s.getAzimuth());
            byte used = (byte) (s.isUsedInFix() ? 1 : 0);
            offsets[i] = SatelliteEntry.create(builder, sn, cn0, elev, az, used);
        }
        return TrackTable.createSatellitesVector(builder, offsets);
    }

    /**
     * reset discards the previous output, and calcType is stored exactly as given.
     */
    public byte[] build(AmapLocation location, List<AmapSatellite> satellites, byte calcType) {
        reset();
        try {
            int loc = addLocation(location);
            int sats = addSatellites(satellites);
            int root = TrackTable.create(builder, loc, sats, calcType);
            builder.finish(root);
            return builder.sizedByteArray();
        } catch (Throwable ignore) {
            ALLog.e("trackbld", ignore);
        }
        return null;
    }

}
