/*
 * Detects entry into a downloaded model fence. A FenceLoader subclass loads fence files under the
 * inner storage path /fences/gnss, using the configured URL and city flag. It parses each file
 * into ModelFence objects and stores them in a FenceState. checkLocation passes every location to
 * the loader and then tests the point against that state. The method itself never sets wasInside
 * to true; only setWasInside does, so unless the caller sets it, every location inside a fence
 * returns true.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.Gnss3dmaDetector.ModelFence;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenceChecker {

    private ModelFence currentFence;

    private boolean wasInside;


    private FenceLoader fenceLoader;


    private FenceState fenceState = new FenceState("GnssAs");

    public FenceChecker(AmapLooper looper){
        String dir = FileUtils.getInnerStoragePath() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", dir, looper) {
            @Override
            public String getUrl() {
                return GnssAlgoConfig.fenceUrl;
            }

            @Override
            public boolean isCityFence() {
                return GnssAlgoConfig.cityFence;
            }

            @Override
            public void parseFence(File file, AmapLocation startLoc) {
                if (file != null) {
                    String content = FileUtils.readString(file);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONArray array = new JSONArray(content);
                            ArrayList<ModelFence> fences = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = (JSONObject) array.get(i);
                                ModelFence fenceRegion = ModelFence.fromEncodedString(jsonObject.optString("fence", null));
                                fenceRegion.md5Id = (jsonObject.optString("md5id", ""));
                                fences.add(fenceRegion);
                            }
                            fenceState.updateFenceList(fences);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                }
            }
        };
    }

    public ModelFence getCurrentFence(){
        return this.currentFence;
    }

    public void setWasInside(boolean wasInside){
        this.wasInside = wasInside;
    }



    public boolean checkLocation(AmapLocation location) {
        if (location == null) {
            return false;
        }

        // The loader receives every non-null location before the inside test.
        fenceLoader.onLocationChanged(location);
        if (fenceState.isIn(location.getLatitude(), location.getLongitude())) {
            if (wasInside) {
                return false;
            }
            currentFence = (ModelFence) fenceState.getCurrentFence();
            return true;
        }
        // Leaving all fences clears wasInside, so the next entry reports true again.
        wasInside = false;
        return false;
    }
}
