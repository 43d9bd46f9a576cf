package com.amap.location.gnss.algo;

import static com.amap.location.gnss.GnssTestHost.count;
import static com.amap.location.gnss.GnssTestHost.fix;
import static com.amap.location.gnss.GnssTestHost.report;
import static org.junit.Assert.assertEquals;

import com.amap.location.gnss.GnssTestHost;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.tree.HeadingEstimator;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules the signal-quality and soft AGNSS algorithms decide by, run on the states the manager hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class GnssAlgoRulesTest {
    private final List<Integer> results = new ArrayList<>();
    private int algoMode;
    private long interval;
    private int solveMode;
    private long softInterval;

    @Before
    public void setUp() {
        GnssTestHost.start();
        algoMode = GnssAlgoConfig.algoMode;
        interval = GnssAlgoConfig.intervalMillis;
        solveMode = GnssAlgoConfig.softSolveMode;
        softInterval = GnssAlgoConfig.softGnssInterval;
        // A zero interval lets every process call run back to back. setUp keeps the old static
        // values so tearDown can restore them.
        GnssAlgoConfig.intervalMillis = 0;
    }

    @After
    public void tearDown() {
        GnssAlgoConfig.algoMode = algoMode;
        GnssAlgoConfig.intervalMillis = interval;
        GnssAlgoConfig.softSolveMode = solveMode;
        GnssAlgoConfig.softGnssInterval = softInterval;
    }

    /**
     * One epoch of good signals whose C/N0 falls 0.5 dB per satellite. For example, epoch(8, 26)
     * gives 26 down to 22.5, a mean of 24.25.
     */
    static List<AmapGnssMeasurementsEvent> epoch(int good, double cn0) {
        List<AmapGnssMeasurement> measurements = new ArrayList<>();
        for (int i = 0; i < good; i++) {
            AmapGnssMeasurement m = new AmapGnssMeasurement();
            m.svid = i + 1;
            m.cn0DbHz = cn0 - i * 0.5;
            m.state = 8;
            m.receivedSvTimeUncertaintyNanos = 20;
            measurements.add(m);
        }
        AmapGnssClock clock = new AmapGnssClock();
        clock.setFlag(AmapGnssClock.HAS_FULL_BIAS);
        clock.setFlag(AmapGnssClock.HAS_BIAS);
        return Collections.singletonList(new AmapGnssMeasurementsEvent(measurements, clock));
    }

    private GnssAlgoState state(AmapLocation location, List<AmapGnssMeasurementsEvent> events) {
        GnssAlgoState state = new GnssAlgoState();
        state.setLocation(location);
        state.setMeasurementEvents(events);
        state.setCallback(new SoftGnssSink() {
            @Override
            public void onSoftLocation(int type, AmapLocation location) {
                results.add(type);
            }
        });
        return state;
    }

    @Test
    public void signalQualityNeedsAFreshFixAndAtLeastFourSignals() {
        GnssAlgoReporter reporter = new GnssAlgoReporter();
        AmapLocation old = fix("gps", 39.9, 116.4);
        old.setLocationUtcTime(System.currentTimeMillis() - 20000);
        // A fix 20 s old is refused with type 4. Three signals are under the minimum of four,
        // giving type 0. Neither case sends a 100212 report.
        reporter.process(state(old, epoch(8, 40)));
        reporter.process(state(fix("gps", 39.9, 116.4), epoch(3, 40)));
        assertEquals("4: no recent fix, 0: not solved", "[4, 0]", results.toString());
        assertEquals(0, count(100212));
    }

    @Test
    public void withoutATreeTheCarrierToNoiseRuleSwitchesAfterTheSameResultRepeats() throws Exception {
        GnssAlgoConfig.algoMode = 2;
        GnssAlgoReporter reporter = new GnssAlgoReporter();
        for (int i = 0; i < 3; i++) {
            GnssAlgoState weak = state(fix("gps", 39.9, 116.4), epoch(8, 26));
            weak.setMode(1);
            reporter.process(weak);
        }
        for (int i = 0; i < 3; i++) {
            GnssAlgoState strong = state(fix("gps", 39.9, 116.4), epoch(8, 45));
            strong.setMode(1);
            reporter.process(strong);
        }
        // 2: turned poor on the third weak epoch, 1: good again on the third strong one
        assertEquals("[0, 0, 2, 0, 0, 1]", results.toString());
        assertEquals(6, count(100212));
        assertEquals(0, report(100212).getInt(2));
        assertEquals(1, report(100212).getInt(6));
    }

    @Test
    public void softSolveMode6WaitsForFiveEpochsWithTenGoodSignals() throws Exception {
        GnssAlgoConfig.softSolveMode = 6;
        GnssAlgoConfig.softGnssInterval = 0;
        AgnssSoftReporter reporter = new AgnssSoftReporter();
        List<String> modes = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The first epoch has nine signals, so the count of five epochs with ten signals only
            // completes on the sixth call.
            reporter.processRequest(state(fix("gps", 39.9, 116.4), epoch(i == 0 ? 9 : 10, 40)));
            modes.add(report(100541).getString(13));
        }
        assertEquals("[stand-in mode 4, stand-in mode 4, stand-in mode 4, stand-in mode 4, stand-in mode 4, "
                + "stand-in mode 6]", modes.toString());
        assertEquals(6, results.size());
    }

    @Test
    public void aTurnAboutTheVerticalAxisMeasuresItsYawAngle() {
        // A quaternion rotates by twice its half-angle. z = sin 5° and w = cos 5° is therefore a
        // 10° turn about the vertical axis.
        float sin = (float) Math.sin(Math.toRadians(5));
        float cos = (float) Math.cos(Math.toRadians(5));
        assertEquals(Math.toRadians(10),
                HeadingEstimator.quaternionAngle(new float[]{0, 0, 0, 1}, new float[]{0, 0, sin, cos}), 1e-4);
    }
}
