package com.amap.location.support.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    /** gzip 压缩, 失败时为 null */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            gzip.write(data);
            gzip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] decompress(byte[] data) throws IOException {
        return IOUtils.readBytes(new GZIPInputStream(new ByteArrayInputStream(data)));
    }
}
