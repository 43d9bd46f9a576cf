package com.amap.location.support.model;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.util.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 云端模型参数: toDownLoad 先把已存的参数(parseContext(false, …))交出, 再向
 * url?name=…&level=…&id=…&version=… 请求; 服务端回答 {"version":n,"context":"…"}, 版本更新时存下并
 * parseContext(true, …)
 */
public abstract class ModelLoader {
    private static final String TAG = "ModelLoader";
    private final String name;
    private final String url;
    private final AmapHandler handler;

    public ModelLoader(AmapLooper looper, String name, String url) {
        this.name = name;
        this.url = url;
        // Handler without a message callback, used only for post, so all loads run one after
        // another on the given looper.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /**
     * Returns at once; the read, request and save happen on the handler's thread.
     */
    public void toDownLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        File file = new File(FileUtils.getInnerStoragePath() + "/model", name);
        long version = 0;
        try {
            if (file.exists()) {
                // A saved file that can't be read or parsed drops its version to 0, so the server
                // is asked as if nothing were saved.
                try {
                    JSONObject saved = new JSONObject(FileUtils.readString(file));
                    version = saved.optLong("version", 0);
                    parseContext(false, version, saved.optString("context", ""));
                } catch (Exception e) {
                    ALLog.w(TAG, name, e);
                    version = 0;
                }
            }
            INetwork network = AmapContext.getNetwork();
            // With no network only the saved copy, if any, is handed over.
            if (network == null) {
                return;
            }
            HttpRequest request = new HttpRequest();
            // Joins with & when url already has a query, e.g. "p?x=1" becomes
            // "p?x=1&name=m&level=2&id=5&version=3".
            request.url = url + (url.contains("?") ? "&" : "?") + "name=" + name + "&level=" + getAreaLevel()
                    + "&id=" + getAreaModelId() + "&version=" + version;
            HttpResponse response = network.get(request);
            // A transport error, a status other than 200 or no body keeps the saved model as it
            // is.
            if (response == null || response.errorCode != 0 || response.statusCode != 200 || response.body == null) {
                return;
            }
            JSONObject json = new JSONObject(new String(response.body, "UTF-8"));
            long newVersion = json.optLong("version", 0);
            // Only a strictly newer version that carries a context is saved; an equal version
            // means the saved one is current.
            if (newVersion > version && json.has("context")) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The whole response is stored, so the next load reads "version" and "context"
                    // back from the same keys.
                    out.write(json.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                parseContext(true, newVersion, json.optString("context", ""));
            }
        } catch (Exception e) {
            ALLog.w(TAG, name, e);
        }
    }

    public abstract int getAreaLevel();

    public abstract int getAreaModelId();

    public abstract void parseContext(boolean isUpdated, long version, String context);
}
