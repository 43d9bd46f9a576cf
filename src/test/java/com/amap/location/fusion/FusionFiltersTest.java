package com.amap.location.fusion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.amap.location.fusion.detection.ShakeFilter;
import com.amap.location.fusion.detection.TrackAnalyzer;
import com.amap.location.fusion.sensor.SensorStream;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the fused provider's filters rest on: network jitter, track angle, sensor resampling. */
public class FusionFiltersTest {

    /**
     * A network fix with only position, accuracy in metres and UTC time in ms set.
     */
    private static AmapLocationNetwork net(double lat, double lon, float accuracy, long time) {
        AmapLocationNetwork l = new AmapLocationNetwork();
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setLocationUtcTime(time);
        return l;
    }

    @Test
    public void shakeFilterHoldsTheLastFixAgainstJitterAndJumpsButNotForever() {
        ShakeFilter filter = new ShakeFilter();
        AmapLocationNetwork first = net(39.9, 116.4, 30, 10000);
        assertSame(first, filter.filter(first));
        // Codes as asserted here: 0 the fix is taken, 1 the last fix is held against jitter, 2 it
        // is held against a jump.
        assertEquals(0, filter.getCode());
        // worse and the held fix inside its circle (about 110 m away, 300 m accuracy)
        assertSame(first, filter.filter(net(39.901, 116.4, 300, 12000)));
        assertEquals(1, filter.getCode());
        // 11 km in 4 s
        assertSame(first, filter.filter(net(40.0, 116.4, 20, 14000)));
        assertEquals(2, filter.getCode());
        // better and plausible: taken
        AmapLocationNetwork moved = net(39.9005, 116.4, 20, 16000);
        assertSame(moved, filter.filter(moved));
        assertEquals(0, filter.getCode());
        // held no longer than 30 s
        AmapLocationNetwork late = net(39.95, 116.4, 500, 47000);
        assertSame(late, filter.filter(late));
        // After reset nothing is held, so the fix that was held back at 12000 under code 1 is now
        // taken as a first fix.
        filter.reset();
        AmapLocationNetwork after = net(39.901, 116.4, 300, 48000);
        assertSame(after, filter.filter(after));
    }

    @Test
    public void trackAngleIsSmallForOutAndBackAndStraightForAStraightRun() {
        AmapLocation a = new AmapLocation("gps", 0, 0);
        a.setLatitude(39.90);
        a.setLongitude(116.40);
        AmapLocation b = new AmapLocation("gps", 0, 0);
        b.setLatitude(39.99);
        b.setLongitude(116.40);
        AmapLocation c = new AmapLocation("gps", 0, 0);
        c.setLatitude(39.90);
        c.setLongitude(116.4001);
        // The angle is at b, between b→a and b→c. Going 10 km north and back gives about 0, going
        // straight on gives 180, and turning east gives 90.
        assertEquals(0, TrackAnalyzer.calculateAngle(a, b, c), 1);
        AmapLocation d = new AmapLocation("gps", 0, 0);
        d.setLatitude(40.08);
        d.setLongitude(116.40);
        assertEquals(180, TrackAnalyzer.calculateAngle(a, b, d), 0.01);
        AmapLocation e = new AmapLocation("gps", 0, 0);
        e.setLatitude(39.99);
        e.setLongitude(116.50);
        assertEquals(90, TrackAnalyzer.calculateAngle(a, b, e), 0.01);
    }

    @Test
    public void sensorStreamHandsOnCopiesAtMostEvery40Ms() {
        final List<float[]> out = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        SensorStream stream = new SensorStream((t, data) -> {
            times.add(t);
            out.add(data);
        });
        // The same buffer is fed each time and changed after the first feed. The first output
        // still reads 1, so the stream hands on copies.
        float[] buf = {1, 2, 3, 4, 5, 6};
        stream.feed(0, buf);
        buf[0] = 9;
        stream.feed(20000000L, buf);
        stream.feed(40000000L, buf);
        // Times are in ns. 20 ms is dropped (under 40 ms after 0), 40 ms is taken, and 79 ms is
        // dropped (only 39 ms after 40), giving 2 outputs.
        stream.feed(79000000L, buf);
        assertEquals(2, out.size());
        assertEquals(Long.valueOf(40000000L), times.get(1));
        assertArrayEquals(new float[]{1, 2, 3, 4, 5, 6}, out.get(0), 0);
        assertNotSame(buf, out.get(1));
    }
}
