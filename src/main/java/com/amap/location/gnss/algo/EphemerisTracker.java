/*
 * Listens on the given looper for ephemeris file changes from EphemerisManager and passes each new
 * file to native RTK navigation setup. It keeps the returned status so isRtkReady can report
 * whether the last setup returned 1. start and stop do nothing when already in the requested
 * state, and stop also resets the status to none.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.util.TextUtils;

public class EphemerisTracker {
    private EphemerisListener listener;
    private AmapLooper looper;
    private boolean started;


    private final int STATE_NONE = 0;
    private final int STATE_READY = 1;


    private int rtkNavStatus = STATE_NONE;

    private String lastFilePath;


    public EphemerisTracker(AmapLooper looper) {
        this.listener = new EphemerisListener() {
            @Override
            public void onChange(String filePath, String tag) {
                if(TextUtils.isEmpty(filePath)){
                    return;
                }


                // The same path is set up again only while the last setup did not return 1. The
                // tag is stored in the global config before setup, and if setup throws, the old
                // status is kept.
                if(!filePath.equals(lastFilePath) || !isRtkReady()){
                    try {
                        GnssAlgoConfig.ephemerisTag = tag;
                        rtkNavStatus = AmapContext.getNativeAbility().setupRTKnav(filePath);
                    } catch (Throwable ignore) {
                    }
                }

                // The path is remembered even when setup failed, so a retry for that path depends
                // on isRtkReady.
                lastFilePath = filePath;
                ALLog.i("gnssalgo", " Ephemeris filePath:" + filePath + ", " + tag + ", rtkNavOk :" + rtkNavStatus);
            }
        };
        this.looper = looper;
    }


    public void start() {
        if(started){
            return;
        }
        EphemerisManager.getInstance().addListener(listener, looper);
        started  = true;
    }

    public void stop(){
        if(!started){
            return;
        }
        EphemerisManager.getInstance().removeListener(listener);
        rtkNavStatus = STATE_NONE;
        started = false;
    }


    public boolean isRtkReady(){
        return rtkNavStatus == STATE_READY;
    }
}
