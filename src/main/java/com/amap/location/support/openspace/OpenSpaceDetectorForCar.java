/*
 * Decides, for the car scene, whether recent locations suggest open space. Each updateStatus
 * appends to a window of up to 30 locations that restarts after a gap of over 2 minutes. At most
 * once per 20 s of location time, when the window holds more than 10 fixes spanning over 60 s, it
 * samples up to four locations spaced at least 20 s apart that share the window's dominant
 * subtype, then tests their spacing. The answer stays in mOpenSpace until the next successful
 * evaluation or reset.
 */
package com.amap.location.support.openspace;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OpenSpaceDetectorForCar implements IOpenSpaceDetector {

    /**
     * 120 000 ms: a newer fix further than this from the newest stored one clears the window.
     */
    private int mValidTimeInterval;

    /**
     * 20 000 ms: minimum location-time gap between evaluations and between sampled points.
     */
    private int mSampleTimeInterval;

    /**
     * At most four points are sampled per evaluation.
     */
    private int mWindowSize;

    private boolean mOpenSpace;

    private final LinkedList<AmapLocation> mLocations;

    private long mLastUpdateTime;

    private StringBuffer mLogger;

    public OpenSpaceDetectorForCar() {

        mValidTimeInterval = 2 * 60 * 1000;
        mSampleTimeInterval = 20 * 1000;
        mWindowSize = 4;
        mLocations = new LinkedList<AmapLocation>();
        mLastUpdateTime = 0;
    }

    @Override
    public boolean isOpenSpace() {
        return mOpenSpace;
    }

    @Override
    public synchronized void reset() {
        mLocations.clear();
        mLastUpdateTime = 0;
        mOpenSpace = false;
    }

    @Override
    public void setDebugLogger(StringBuffer logger) {
        mLogger = logger;
    }

    @Override
    public synchronized void updateStatus(AmapLocation location) {

        if (mLocations.size() > 0 && location.getLocationUtcTime() - mLocations.peekLast()
                .getLocationUtcTime() > mValidTimeInterval) {
            mLocations.clear();
        }

        // Caps the window at 30 by dropping the oldest.
        if (mLocations.size() >= 30) {
            mLocations.poll();
        }
        mLocations.add(location);

        // mLastUpdateTime moves only when an evaluation completes, so a failed sampling is retried
        // on the next location.
        if (location.getLocationUtcTime() - mLastUpdateTime > mSampleTimeInterval
                && mLocations.size() > 10 && mLocations.peekLast().getLocationUtcTime() - mLocations
                .peekFirst().getLocationUtcTime() > 60 * 1000) {
            int count = 0;
            for (AmapLocation loc : mLocations) {
                if (loc.getSubType() == 3) {
                    count++;
                }
            }

            // True when subtype 3 makes up over 60% of the window, e.g. 12 of 18 gives 0.667.
            boolean type = 1.0f * count / mLocations.size() > 0.6;

            List<AmapLocation> history = new ArrayList<AmapLocation>();
            // Walks newest to oldest, stopping above index 1, skipping points under 20 s older
            // than the last pick and those whose subtype disagrees with the majority.
            for (int i = mLocations.size() - 1; i > 1; i--) {
                if (history.size() > 0 && history.get(history.size() - 1).getLocationUtcTime()
                        - mLocations.get(i).getLocationUtcTime() < mSampleTimeInterval) {
                    continue;
                }
                boolean hj = mLocations.get(i).getSubType() == 3;
                if (hj == type) {
                    history.add(mLocations.get(i));
                }

                if (history.size() >= mWindowSize) {
                    break;
                }
            }

            // With a window size of 4 this needs exactly four picks.
            if (history.size() > 3) {

                int pingQu = 0;
                boolean isPingQu = false;
                // Counts gaps above 200 m; in a subtype-3 majority any gap under 30 m ends the
                // loop with 0, and the 50 m check below then fails as well.
                for (int i = 1; i < history.size(); i++) {
                    double dist = history.get(i).distanceTo(history.get(i - 1));
                    if (dist > 200) {
                        pingQu += 1;
                    } else {
                        if (history.size() > 3 && type && dist < 30) {
                            pingQu = 0;
                            isPingQu = false;
                            break;
                        }
                    }
                }

                // With four picks, two of the three gaps above 200 m is enough.
                if (pingQu >= history.size() / 2) {
                    isPingQu = true;
                } else {
                    if (history.size() >= 3) {

                        // Otherwise every gap must be at least 50 m and the points must move
                        // steadily away from the newest one.
                        boolean allWide = true;
                        for (int i = 1; i < history.size(); i++) {
                            double dist = history.get(i).distanceTo(history.get(i - 1));
                            if (dist < 50) {
                                allWide = false;
                                break;
                            }
                        }

                        if (allWide) {

                            // Distance from the newest pick to each older pick; each must not
                            // shrink or fall below the step between neighbours. Points 60 m apart
                            // on a line give 60, 120, 180 against steps of 60 and pass.
                            double[] distOfProgressive = new double[history.size() - 1];

                            for (int i = 0; i < distOfProgressive.length; i++) {
                                distOfProgressive[i] = history.get(i + 1).distanceTo(history.get(0));
                            }

                            double[] distOfPoint = new double[distOfProgressive.length];

                            for (int i = 1; i < distOfProgressive.length; i++) {
                                distOfPoint[i] = history.get(i + 1).distanceTo(history.get(i));
                            }

                            for (int i = 1; i < distOfProgressive.length; i++) {
                                if (distOfProgressive[i] < distOfProgressive[i - 1] || (
                                        distOfProgressive[i] < distOfPoint[i])) {
                                    allWide = false;
                                    break;
                                }
                            }
                        }

                        if (allWide) {
                            isPingQu = true;
                        }
                    }
                }
                // Updated only when four points were sampled.
                mOpenSpace = isPingQu;

                if (AmapContext.DEBUG) {
                    ALLog.d("osdForCar", "res:" + mOpenSpace);
                }
                mLastUpdateTime = location.getLocationUtcTime();
            }
        }
    }
}
