/*
 * Byte helpers for in-memory gzip compression and for a variable-length int format that stores
 * seven bits per byte, most significant group first, and marks only the final byte with the 0x80
 * bit. writeVarint and readVarint are inverses: a value written at a buffer's position reads back
 * from that position.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩解压的工具类
 */
public class CompressUtil
{
    /**
     * Convert a signed byte into its unsigned value.
     */
    public static int toUnsigned(byte signed)
    {
        return signed & 0xFF;
    }

    /**
     * Reading stops at the first byte with 0x80 set, e.g. 0x02 then 0xAC gives (2<<7)|0x2C = 300;
     * a buffer that ends before such a byte throws BufferUnderflowException.
     */
    public static int readVarint(ByteBuffer buf)
    {
        int value = 0;
        byte b = buf.get();
        value = b & 0x7F;

        while ((b & 0x80) == 0)
        {
            b = buf.get();
            value = (value << 7) | (b & 0x7F);
        }
        return value;
    }

    public static void writeVarint(ByteBuffer buf, int value)
    {
        byte[] lenBytes = new byte[8];
        int index = 7;
        // Groups fill lenBytes from the end backwards, so writing from index onward puts the high
        // group first; an int needs at most five groups, so eight slots suffice.
        while ((value & 0xFFFFFF80) != 0)
        {
            lenBytes[index] = (byte) (value & 0x7f);
            index--;
            value = value >>> 7;
        }
        lenBytes[index] = (byte) (value & 0x7f);

        // Only the last group gets the end marker, e.g. 300 is written as 0x02, 0xAC.
        lenBytes[7] |= 0x80;

        for (int i = index; i <= 7; i++)
        {
            buf.put(lenBytes[i]);
        }
    }

    public static byte[] gzip(byte[] primBytes) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        ByteArrayInputStream bis = new ByteArrayInputStream(primBytes);
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        int count;
        while ((count = bis.read(buff, 0, buff.length)) != -1)
        {
            gos.write(buff, 0, count);
        }
        // Closing the gzip stream before toByteArray writes its trailer; reading bos earlier would
        // give incomplete output.
        gos.close();
        buff = bos.toByteArray();
        bos.close();
        bis.close();
        return buff;
    }

    public static byte[] gunzip(byte[] compBytes) throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(compBytes);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The constructor reads the gzip header and throws an IOException if the input does not
        // start with one.
        GZIPInputStream gis = new GZIPInputStream(bis);
        byte[] buff = new byte[1024];
        int count;

        while ((count = gis.read(buff, 0, buff.length)) != -1)
        {
            bos.write(buff, 0, count);
        }
        gis.close();
        bos.flush();
        byte[] res = bos.toByteArray();
        bos.close();
        bis.close();
        return res;
    }

}
