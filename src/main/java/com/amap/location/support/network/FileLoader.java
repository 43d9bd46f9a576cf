package com.amap.location.support.network;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按 id 取文件: 已在 dir/id/fileName 时直接交给 parseFile, 否则从 getUrl()?id=… 下载后交给它
 */
public abstract class FileLoader {
    private static final String TAG = "FileLoader";
    private final String name;
    private final String dir;
    private final AmapHandler handler;

    public FileLoader(String name, String dir, AmapLooper looper) {
        this.name = name;
        this.dir = dir;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public String getName() {
        return name;
    }

    public void loadFile(final String id, final String fileName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(new File(dir, id), fileName);
                if (file.exists()) {
                    parseFile(file, false);
                    return;
                }
                String url = getUrl();
                if (url == null) {
                    return;
                }
                if (download(url + (url.contains("?") ? "&" : "?") + "id=" + id, file)) {
                    parseFile(file, true);
                }
            }
        });
    }

    /** 经 AmapContext.getNetwork() 下载到 dest, 成功返回 true */
    public static boolean download(String url, File dest) {
        INetwork network = AmapContext.getNetwork();
        if (network == null || url == null) {
            return false;
        }
        try {
            HttpRequest request = new HttpRequest();
            request.url = url;
            HttpResponse response = network.get(request);
            if (response == null || response.errorCode != 0 || response.statusCode != 200) {
                return false;
            }
            byte[] data = response.body != null ? response.body : IOUtils.readBytes(response.stream);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(dest);
            try {
                out.write(data);
            } catch (IOException e) {
                // a partial file would be parsed as whole on the next load
                dest.delete();
                throw e;
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            ALLog.w(TAG, "download " + url, e);
            return false;
        }
    }

    public abstract String getUrl();

    public abstract void parseFile(File file, boolean isHttpDownload);
}
