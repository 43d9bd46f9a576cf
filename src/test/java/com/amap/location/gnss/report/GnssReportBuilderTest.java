package com.amap.location.gnss.report;

import static com.amap.location.gnss.GnssTestHost.count;
import static com.amap.location.gnss.GnssTestHost.fix;
import static com.amap.location.gnss.GnssTestHost.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amap.location.gnss.GnssTestHost;
import com.amap.location.gnss.GnssTestHost.Fb;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.CoreSession;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GnssReportBuilderTest {

    @Before
    public void setUp() {
        GnssTestHost.start();
    }

    static SolveResult result() {
        SolveResult result = new SolveResult();
        result.indexes = new int[]{3, 7, 9};
        result.fixType = 2;
        result.typeCode = 300;
        result.subType = 12;
        result.quality = 7;
        result.tag = "rtk float";
        return result;
    }

    static List<AmapGnssMeasurementsEvent> events() {
        AmapGnssMeasurement measurement = new AmapGnssMeasurement();
        measurement.svid = 7;
        measurement.cn0DbHz = 41.5;
        measurement.receivedSvTimeNanos = 987654321L;
        AmapGnssClock clock = new AmapGnssClock();
        clock.fullBiasNanos = -1300000000000000000L;
        return Collections.singletonList(new AmapGnssMeasurementsEvent(Collections.singletonList(measurement), clock));
    }

    @Test
    public void theFullReportCarriesTheSolutionAndStillGoesOutWithoutMeasurements() throws Exception {
        // The measurements are null, so the report carries an empty measurement vector and still
        // goes out.
        GnssReportBuilder.reportGnssFull(5000L, result(), null, true, fix("gps", 39.9, 116.4), 11L, 22L, null);
        Fb full = report(100541);
        assertEquals(5000L, full.getLong(0));
        assertEquals(0, full.length(8));
        assertEquals(2, full.getByte(4));
        assertEquals(300, full.getShort(5));
        assertEquals(12, full.getShort(6));
        assertEquals(7, full.getShort(7));
        assertEquals(1, full.getByte(12));
        assertEquals("rtk float", full.getString(13));
        // The report is tied to the current CoreSession.
        assertEquals(CoreSession.getInstance().getSessionId(), full.getLong(14));
        assertEquals(3, full.length(10));
        assertEquals(9, full.intAt(10, 2));
        Fb location = full.getTable(2);
        assertEquals(11L, location.getLong(0));
        assertEquals(22L, location.getLong(1));
        // Slot 3 is left unset when there are no measurements.
        assertFalse(full.has(3));
    }

    @Test
    public void measurementsAreUploadedOnceAndTheirSignalsAndClockAreKept() throws Exception {
        List<AmapGnssMeasurementsEvent> events = events();
        GnssReportBuilder.reportGnssMeasurements(6000L, result(), events, fix("gps", 39.9, 116.4), 1L, 2L, 0.25);
        Fb epoch = report(100542);
        assertEquals(6000L, epoch.getLong(0));
        assertEquals(0.25, epoch.getDouble(7), 1e-12);
        Fb orbit = epoch.tableAt(3, 0);
        Fb signal = orbit.tableAt(2, 0);
        // svid, C/N0 and received time must come back unchanged from events().
        assertEquals(7, signal.getInt(18));
        assertEquals(41.5, signal.getDouble(8), 1e-12);
        assertEquals(987654321L, signal.getLong(14));
        assertEquals(-1300000000000000000L, orbit.getTable(3).getLong(4));

        // The same events again: the report still goes out, but its measurement vector is empty,
        // because each event is uploaded only once.
        GnssReportBuilder.reportGnssMeasurements(7000L, result(), events, fix("gps", 39.9, 116.4), 1L, 2L, 0.25);
        assertEquals(2, count(100542));
        assertEquals(0, report(100542).length(3));
    }

    @Test
    public void theFrameReportKeepsTheSatelliteTimesInTheirPlaces() throws Exception {
        GnssAlgoState state = new GnssAlgoState();
        state.setLocation(fix("gps", 39.9, 116.4));
        state.setFenceId("f1");
        state.setMeasurementEvents(events());
        // as the manager gives them: elapsed time, then unix time
        state.setSatellites(Arrays.asList(new AmapSatellite(1, 7, 41, true, 30, 120, true, true, false, 0)),
                1000L, 1700000000000L);
        GnssReportBuilder.reportGnssData(8000L, result(), state, true);
        Fb frame = report(100840);
        Fb satellites = frame.getTable(3);
        assertEquals(1000L, satellites.getLong(0));
        assertEquals(1700000000000L, satellites.getLong(1));
        assertEquals(7, satellites.tableAt(2, 0).getInt(1));
        assertEquals("f1", frame.getString(12));
        assertEquals(1, frame.getTable(2).length(2));
    }
}
