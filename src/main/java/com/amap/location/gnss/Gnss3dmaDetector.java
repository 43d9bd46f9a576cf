/*
 * Downloads city fence rectangles and 3DMA model archives, decides from each fed location whether
 * the native 3DMA model should be loaded or torn down, and reports whether it is usable.
 * feedLocation runs on the handler thread: it lets fenceLoader refresh the fence file, checks the
 * location against fenceState, and, inside a fence while MessageCenter.getIod() is 2, asks
 * modelLoader for the archive keyed by the fence's md5Id. modelLoader.parseFile unzips the archive
 * and calls init3DMA, setting modelReady. Leaving the fence destroys the native model. isActive
 * requires both fenceReady and modelReady; getCurrentFenceId exposes the matched fence's md5Id.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.FileLoader;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached through feedLocation, isActive and getCurrentFenceId; the caller supplies the looper
 * that runs the handler and both loaders.
 */
public class Gnss3dmaDetector {

    /**
     * 算法的数据
     */
    public static class ModelFence extends RectangleFence {

        /**
         * Argument order is min latitude, min longitude, max latitude, max longitude, passed
         * straight to RectangleFence.
         */
        public ModelFence(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
            super(minLatitude, minLongitude, maxLatitude, maxLongitude);
        }

        // Base64 编码的 "minLat,minLong,maxLat,maxLong"
        public static ModelFence fromEncodedString(String fenceString) {
            // Verbose logging here and below is emitted only when the product id is 8.
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("GnssAlgo3DMADetector", "getLocationFenceFromString" + fenceString);
            }
            if (!TextUtils.isEmpty(fenceString)) {

                try {

                    // The decoded text is split on commas, and each part is trimmed before
                    // parsing, so "1, 2, 3, 4" parses the same as "1,2,3,4".
                    byte[] fenceByte = Base64.decode(fenceString, 2);
                    String fenceDecodedString = new String(fenceByte);
                    String[] fenceStrings = fenceDecodedString.split(",");
                    // Fewer than four parts falls through to return null; parts beyond the fourth
                    // are ignored.
                    if (fenceStrings.length >= 4) {

                        double minLabel = Double.parseDouble(fenceStrings[0].trim());
                        double minLong = Double.parseDouble(fenceStrings[1].trim());
                        double maxLabel = Double.parseDouble(fenceStrings[2].trim());
                        double maxLong = Double.parseDouble(fenceStrings[3].trim());

                        return new ModelFence(minLabel, minLong, maxLabel, maxLong);
                    }

                } catch (Exception ex) {
                    // A decode or number-format failure is logged and yields null, so callers skip
                    // that fence instead of aborting the whole list.
                    ALLog.d(ex);
                }

            }
            // Reached for an empty input, too few parts, or any parse exception.
            return null;
        }

        /**
         * Filled from the "md5id" key of the fence JSON; it is the key passed to
         * modelLoader.loadFile and the value returned by getCurrentFenceId.
         */
        public String md5Id = "";
    }

    /**
     * 电子围栏列表
     */
    private final List<ModelFence> fences = new CopyOnWriteArrayList<>();

    /**
     * 在电子围栏状态管理
     */
    private final FenceState fenceState;

    private final AmapHandler handler;

    private final AmapLooper looper;//当前looper

    private final FileLoader modelLoader;

    private final FenceLoader fenceLoader;

    /**
     * 已经初始化完成
     */
    private boolean modelReady;

    /**
     * 初始化尝试次数
     */
    private int initAttempts;

    /**
     * Set to true while a location sits in a fence outdoors; it lets the next out-of-fence
     * location run the teardown branch once, after which it is cleared again.
     */
    private boolean fenceReady;

    /**
     * 围栏已加载
     */
    private volatile boolean hasFences = false;

    /**
     * 算法模型存放位置
     */
    private String modelDir = "";

    /**
     * Builds the handler and both loaders on the given looper; fenceState is created last.
     */
    public Gnss3dmaDetector(AmapLooper looper) {
        this.modelReady = false;
        this.looper = looper;
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        // The model cache path ends in GnssAlgoConfig.s3dmaModelDir, so changing that config value
        // points the loader at a separate directory.
        String modelSavePath = FileUtils.getInnerStoragePath() + "/3dma/model/" + GnssAlgoConfig.s3dmaModelDir;
        modelLoader = new FileLoader("3dmaMode", modelSavePath, looper) {
            @Override
            public String getUrl() {
                if (HeaderConfig.getProductId() == 8) {
                    return "https://models.example/gnss-3model";
                }
                return GnssAlgoConfig.s3dmaModelUrl;
            }

            @Override
            public void parseFile(File file, boolean isHttpDownload) {
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("GnssAlgo3DMADetector", "mModelDownLoader parseFile, file" + file.getAbsolutePath());
                }
                if (file != null) {
                    String fileName = file.getAbsolutePath();
                    // Expects the path to contain "m.zip", the name requested in feedLocation; for
                    // example ".../abc123m.zip" gives modelDir ".../abc123out".
                    modelDir = fileName.substring(0, fileName.indexOf("m.zip")) + "out";//识别zip文件名

                    File[] modelFiles = new File(modelDir).listFiles();
                    // Fewer than 3 extracted files, or a missing directory, is treated as an
                    // incomplete extraction.
                    boolean needUnzip = modelFiles == null || modelFiles.length < 3;//可能没有解压
                    boolean checkInit = !needUnzip;
                    // A cached archive with an intact directory is only initialised; a fresh HTTP
                    // download is always re-extracted over the old files.
                    if (!needUnzip && isHttpDownload) {
                        //网络下才解压覆盖，其他则初始化
                        needUnzip = true;
                    }

                    if (needUnzip) {
                        try {
                            FileUtils.unZipFolder(file.getAbsolutePath(), modelDir, true);
                            checkInit = true;

                        } catch (Throwable e) {
                            ALLog.d(e);
                        }
                    }

                    // Native init runs at most 5 times in a row per fence stay; feedLocation
                    // resets initAttempts when the device leaves the fence.
                    if (checkInit && !modelReady && initAttempts < 5) {
                        int init = AmapContext.getNativeAbility().init3DMA(modelDir);
                        if (HeaderConfig.getProductId() == 8) {
                            ALLog.d("GnssAlgo3DMADetector", "init3DMA:" + modelDir + ", init:" + init);
                        }
                        // Only a return value of 1 counts as success; success resets the attempt
                        // counter.
                        modelReady = (init == 1);
                        if (!modelReady) {
                            initAttempts++;
                        } else {
                            initAttempts = 0;
                        }
                    }

                }
            }
        };

        // Fence files are cached under this directory, separate from the model archives.
        String textSavePath = FileUtils.getInnerStoragePath() + "/3dma/fences";
        //获取电子围栏
        fenceLoader = new FenceLoader("3dmaFence", textSavePath, looper) {
            @Override
            public String getUrl() {
                if (HeaderConfig.getProductId() == 8) {
                    return "https://models.example/gnss-3fence";
                }
                return GnssAlgoConfig.s3dmaFenceUrl;
            }

            @Override
            public boolean isCityFence() {
                return true;
            }

            // Expects a JSON array of objects with "fence" (encoded rectangle) and "md5id"; each
            // parsed rectangle is appended to fences.
            @Override
            public void parseFence(File file, AmapLocation currentLocationNet) {
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("GnssAlgo3DMADetector", "mFenceLoader parseFile, file" + file.getAbsolutePath());
                }
                if (file == null) {
                    ALLog.i("GnssAlgo3DMADetector", "file is null");
                    return;
                }
                // An empty or unreadable file returns early, so hasFences and fenceState keep
                // their previous values.
                String fencesString = FileUtils.readString(file);//读取电子围栏
                if (TextUtils.isEmpty(fencesString)) {
                    ALLog.i("GnssAlgo3DMADetector", "file read is null");
                    return;
                }

                try {
                    JSONArray jsonArray = new JSONArray(fencesString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is parsed in its own try so one malformed entry does not
                        // drop the rest.
                        try {
                            JSONObject fenceObject = (JSONObject) jsonArray.get(i);

                            String fence = fenceObject.optString("fence", "");
                            ModelFence fenceObj = ModelFence.fromEncodedString(fence);
                            if (fenceObj != null) {
                                fenceObj.md5Id = fenceObject.optString("md5id", "");
                                fences.add(fenceObj);
                            }
                        } catch (Exception ex) {
                            ALLog.d(ex);
                        }
                    }
                    // hasFences is only ever set true here; an array with no valid fences leaves
                    // it false, and feedLocation then stops after refreshing the loader.
                    if (fences.size() > 0) {
                        hasFences = true;
                    }
                    // fenceState receives the whole accumulated list, including fences added by
                    // earlier parses.
                    fenceState.updateFenceList(fences);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
        fenceState = new FenceState("3dma", 2, 2);
    }

    /**
     * 回传定位结果
     *
     * @param location
     */
    public void feedLocation(final AmapLocation location) {
        if (handler == null) {
            return;
        }
        //子线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Everything in this runnable runs on the detector's looper, so modelReady,
                // fenceReady and initAttempts are changed from that thread here.
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("GnssAlgo3DMADetector", "feedLocation, adcode:" + HeaderConfig.getAdCode());
                }
                //更新电子围栏文件
                if (fenceLoader != null) {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                    }
                    // The loader is updated before the hasFences check so the first fence file can
                    // be fetched even while no fences are known yet.
                    fenceLoader.onLocationChanged(location);
                }

                if (!hasFences || location == null) {
                    return;
                }

                //判断电子围栏对应的模型
                boolean isInFence = fenceState.isIn(location.getLatitude(), location.getLongitude());//是否在围栏内
                if (isInFence && MessageCenter.getIod() == 2) {//在户外
                    ModelFence currentFence = (ModelFence) fenceState.getCurrentFence();
                    fenceReady = true;
                    // Once the model is ready inside the fence, later locations skip the download
                    // request.
                    if (isActive()) {
                        return;
                    }
                    if (currentFence == null) {
                        return;
                    }
                    //围栏内，且在户外，且没有记录，则尝试从服务器下载模型
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("GnssAlgo3DMADetector", "mModelDownLoader.loadFile" + currentFence.md5Id);
                    }
                    // Requests the archive named by the fence's md5Id with the "m.zip" suffix that
                    // parseFile relies on to derive modelDir.
                    modelLoader.loadFile(currentFence.md5Id, "m.zip");

                } else if (fenceReady) {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("GnssAlgo3DMADetector", "destroy3DMA");
                    }
                    // destroy3DMA is called only if init had succeeded, and modelReady is cleared
                    // so the next fence entry initialises again.
                    if (modelReady) {
                        AmapContext.getNativeAbility().destroy3DMA();
                        modelReady = false;
                    }

                    initAttempts = 0;
                    fenceReady = false;
                }
            }
        });
    }

    /**
     * 模型是否可用
     *
     * @return
     */
    public boolean isActive() {
        // False until a location has matched a fence outdoors and init3DMA has returned 1 for its
        // model.
        return fenceReady && modelReady;
    }

    /**
     * 获取当前的模型id
     *
     * @return
     */
    public String getCurrentFenceId() {
        // Returns the md5Id of the fence last matched by fenceState, or an empty string when there
        // is none.
        ModelFence currentFence = (ModelFence) fenceState.getCurrentFence();
        if (currentFence != null) {
            return currentFence.md5Id;
        }
        return "";
    }
}
