package com.amap.location.support.util;

import com.amap.location.support.log.ALLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 工作目录(AmapContext.initWorkPath 设置)与文件读写
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static String sInnerPath = "";
    private static String sOuterPath = "";

    public static void init(String innerPath, String outerPath) {
        sInnerPath = innerPath == null ? "" : innerPath;
        sOuterPath = outerPath == null ? "" : outerPath;
    }

    public static String getInnerStoragePath() {
        return sInnerPath;
    }

    public static String getOuterStoragePath() {
        return sOuterPath;
    }

    /** 读出全部行; 文件不可读时为空表 */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            ALLog.w(TAG, "readLines " + file, e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return lines;
    }

    /** 读出全部内容; 文件不可读时为 null */
    public static String readString(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtils.readString(in);
        } catch (Exception e) {
            ALLog.w(TAG, "readString " + file, e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** 把 zip 解到 destDir; clear 时先清空 destDir。成功返回 true */
    public static boolean unZipFolder(String zipPath, String destDir, boolean clear) {
        File dest = new File(destDir);
        if (clear) {
            deleteFile(dest);
        }
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(zipPath));
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            ALLog.w(TAG, "unzip " + zipPath, e);
            return false;
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
