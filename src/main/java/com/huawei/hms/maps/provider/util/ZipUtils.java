package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.utils.LogM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the downloaded styles and layers: write, unzip, copy, move and delete
 */
public final class ZipUtils {
    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogM.e(TAG, "read file failed");
            return "";
        }
    }

    public static boolean writeFile(byte[] content, String path) {
        if (content == null || content.length == 0) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            LogM.e(TAG, "write file failed");
            return false;
        }
    }

    /**
     * Unzips a file into a folder
     *
     * @param zipPath the zip file
     * @param destDir the folder (made when missing)
     * @param clearDest whether the folder is emptied first
     * @param deleteZip whether the zip file is deleted afterwards
     * @return true when every entry was written
     */
    public static boolean unzip(String zipPath, String destDir, boolean clearDest, boolean deleteZip) {
        File dest = new File(destDir);
        if (clearDest) {
            deleteFile(dest);
        }
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        boolean ok = true;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            String destPath = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    ok = false;
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            LogM.e(TAG, "unzip failed");
            ok = false;
        }
        if (deleteZip) {
            deleteFile(new File(zipPath));
        }
        return ok;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Copies a file or a folder's content
     *
     * @param source file or folder
     * @param target target file or folder
     * @param deleteSource whether the source is deleted afterwards
     * @return true when all was copied
     */
    public static boolean copyFiles(File source, File target, boolean deleteSource) {
        if (!source.exists()) {
            return false;
        }
        boolean ok = true;
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copyFiles(child, new File(target, child.getName()), false);
                }
            }
        } else {
            try (InputStream in = new FileInputStream(source)) {
                copy(in, target);
            } catch (IOException e) {
                LogM.e(TAG, "copy file failed");
                ok = false;
            }
        }
        if (ok && deleteSource) {
            deleteFile(source);
        }
        return ok;
    }

    public static boolean moveFile(File source, File target, boolean overwrite) {
        if (target.exists()) {
            if (!overwrite) {
                return false;
            }
            deleteFile(target);
        }
        return source.renameTo(target) || copyFiles(source, target, true);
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
        if (!file.delete()) {
            LogM.w(TAG, "delete failed");
        }
    }
}
