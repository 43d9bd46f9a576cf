/*
 * Static helpers that pack bits and bytes into numbers, test strings and byte arrays for null or
 * zero length, and parse a hex string of exactly twelve digits into a long. The isNotEmpty forms
 * are plain negations of isEmpty, and bytesToLong reuses packLong with the two high bytes set to
 * zero.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.nio.charset.Charset;

public class ByteUtil
{
    static
    {
        Charset.forName("UTF-8");
    }

    /**
     * Puts b1 at bit 2, b2 at bit 1 and b3 at bit 0, e.g. (1,0,1) gives 0b101 = 5; inputs are
     * OR-ed unmasked, so callers pass 0 or 1.
     */
    public static byte packBits(byte b1, byte b2, byte b3)
    {
        byte b = (byte) ((b1 << 2) | (b2 << 1) | b3);
        return b;
    }

    /**
     * b2 lands at bit 0, b1 at bit 1 and b3 from bit 4 up, e.g. (1,1,2) gives 1|2|32 = 35.
     */
    public static byte packBitsShort(byte b1, byte b2, short b3)
    {
        byte b = (byte) ((b1 << 1) | (b3 << 4) | b2);
        return b;
    }

    /**
     * 打包成8字节的long值
     * 
     * @return
     */
    public static long packLong(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
    {
        // b1 needs no 0xFF mask because shifting by 56 pushes its sign-extended bits out; every
        // other byte is masked so a negative byte cannot set higher bits.
        long highBytes = ((long) b1 << 56) | ((b2 & 0xFFL) << 48);
        long lowBytes = ((b3 & 0xFFL) << 40) | ((b4 & 0xFFL) << 32) | ((b5 & 0xFFL) << 24) | ((b6 & 0xFFL) << 16) |
                    ((b7 & 0xFFL) << 8) | (b8 & 0xFFL);
        return highBytes | lowBytes;
    }

    /**
     * 字符串为null||字符串长度为0返回true，否者返回错误
     * 
     * @param str
     * @return true为空，false为非空
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.isEmpty();
    }

    /**
     * 字节数组为null||字节数组长度为0返回true，否者返回错误
     * 
     * @param bytes
     * @return true为空，false为非空
     */
    public static boolean isEmpty(byte[] bytes)
    {
        return bytes == null || bytes.length == 0;
    }

    /**
     * 字符串不是null&&字符串长度不为0返回true，否者返回false
     * 
     * @param str
     * @return true非空，false为空
     */
    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }

    /**
     * 字节数组不是null&&字节数组长度不为0返回true，否者返回false
     * 
     * @param bytes
     * @return true非空，false为空
     */
    public static boolean isNotEmpty(byte[] bytes)
    {
        return !isEmpty(bytes);
    }

    /**
     * 将字符串转成long值
     * 
     * @param hex 字符串
     * @return long值 错误返回-1
     */
    public static long parseHex(String hex)
    {
        if (isEmpty(hex))
        {
            return -1;
        }
        long value = 0;
        int offset = 0;
        // Digits are read right to left, each adding four bits at the next offset; ':' and '|' are
        // skipped without moving the offset.
        for (int i = hex.length() - 1; i >= 0; i--)
        {
            long digit = hex.charAt(i);
            if (digit >= '0' && digit <= '9')
            {
                digit = digit - '0';
            }
            else if (digit >= 'a' && digit <= 'f')
            {
                digit = digit - 'a' + 10;
            }
            else if (digit >= 'A' && digit <= 'F')
            {
                digit = digit - 'A' + 10;
            }
            else if (digit == ':' || digit == '|')
            {
                continue;
            }
            else
            {
                return -1;
            }
            value += digit << offset;
            offset += 4;
        }
        // Exactly 12 hex digits are needed, e.g. "00:1A:2B:3C:4D:5E" gives 0x001A2B3C4D5E; 11 or
        // 13 digits give -1.
        if (offset != 48)// 不足48位
        {
            return -1;
        }
        return value;
    }

    public static long bytesToLong(byte[] bytes)
    {
        // The first six bytes become the low 48 bits, big-endian; arrays shorter than six throw
        // ArrayIndexOutOfBoundsException.
        return packLong((byte) 0, (byte) 0, bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]);
    }
}
