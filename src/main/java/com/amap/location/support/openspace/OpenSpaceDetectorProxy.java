/*
 * Forwards open-space queries to a detector chosen by scene: the car detector for scene 5, the
 * ride detector for 6, none otherwise, answering false and ignoring calls while none is set. Only
 * network locations with loc type 1 reach the detector, and a location of type 0 resets it once
 * after it had been receiving. Exceptions from the detector in reset and updateStatus are logged,
 * not thrown.
 */
package com.amap.location.support.openspace;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;

public class OpenSpaceDetectorProxy implements IOpenSpaceDetector {

    private static final String TAG = "osd";

    private IOpenSpaceDetector mOpenSpaceDetectorProvider;
    /**
     * True after a network location was forwarded, so a type-0 location resets the detector just
     * once.
     */
    private boolean mWork;

    @Override
    public boolean isOpenSpace() {
        // Read once so the check and the call use the same detector even if sceneChanged replaces
        // it.
        IOpenSpaceDetector provider = mOpenSpaceDetectorProvider;
        if (provider == null) {
            return false;
        }
        return provider.isOpenSpace();
    }

    @Override
    public void reset() {
        IOpenSpaceDetector provider = mOpenSpaceDetectorProvider;
        if (provider == null) {
            return;
        }
        try {
            ALLog.s(TAG, "reset");
            provider.reset();
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * Scene 5 or 6 always builds a fresh detector, discarding collected history even if the scene
     * is unchanged; any other scene clears the detector only if one is set.
     */
    public void sceneChanged(int scene) {
        String msg;
        // 5: car scene, 6: ride scene
        if (scene == 5) {
            mOpenSpaceDetectorProvider = new OpenSpaceDetectorForCar();
            msg = "use car";
        } else if (scene == 6) {
            mOpenSpaceDetectorProvider = new OpenSpaceDetectorForRide();
            msg = "use ride";
        } else {
            if (mOpenSpaceDetectorProvider == null) {
                return;
            }
            mOpenSpaceDetectorProvider = null;
            msg = "no use";
        }
        ALLog.s(TAG, msg);
    }

    @Override
    public void setDebugLogger(StringBuffer logger) {
        IOpenSpaceDetector provider = mOpenSpaceDetectorProvider;
        if (provider == null) {
            return;
        }
        provider.setDebugLogger(logger);
    }

    @Override
    public void updateStatus(AmapLocation location) {
        IOpenSpaceDetector provider = mOpenSpaceDetectorProvider;
        if (provider == null) {
            return;
        }
        // Type-0 locations are never forwarded.
        if (location.getType() == 0) {
            if (mWork) {
                reset();
            }
            mWork = false;
            return;
        } else {
            if (!(location instanceof AmapLocationNetwork)) {
                return;
            }
            if (((AmapLocationNetwork) location).getLocType() != 1) {
                return;
            }
            mWork = true;
        }
        try {
            provider.updateStatus(location);
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
