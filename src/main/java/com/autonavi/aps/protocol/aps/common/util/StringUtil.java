/*
 * Joins list or array elements into one string with a separator, treating a null container as
 * empty and a null separator as no separator.
 */
package com.autonavi.aps.protocol.aps.common.util;

import java.util.List;

public class StringUtil
{
    /**
     * 拼接连接串
     * 
     * @param strings
     *            源List数组
     * @param separator
     *            拼接使用的对象
     * @return 拼接连接串
     */
    public static String join(List<String> strings, String separator)
    {
        if (strings == null)
        {
            return "";
        }
        if (separator == null)
        {
            separator = "";
        }
        StringBuilder sb = new StringBuilder();
        // The first element is appended as is, so a null there becomes "null", while later nulls
        // become empty strings; e.g. [a, null, b] with "," gives "a,,b".
        if (strings.size() > 0)
        {
            sb.append(strings.get(0));
        }
        for (int i = 1; i < strings.size(); i++)
        {
            String next = strings.get(i);
            if (next == null)
            {
                next = "";
            }
            sb.append(separator);
            sb.append(next);
        }
        return sb.toString();
    }

    /**
     * 拼接连接串
     * 
     * @param objects
     *            源数组
     * @param separator
     *            拼接使用的对象
     * @return 拼接连接串
     */
    public static String join(Object[] objects, String separator)
    {
        if (objects == null)
        {
            return "";
        }
        if (separator == null)
        {
            separator = "";
        }
        StringBuilder sb = new StringBuilder();
        // Same rules as the List version; elements are rendered through their toString, and a null
        // first element appends "null".
        if (objects.length > 0)
        {
            sb.append(objects[0]);
        }
        for (int i = 1; i < objects.length; i++)
        {
            Object next = objects[i];
            if (next == null)
            {
                next = "";
            }
            sb.append(separator);
            sb.append(next);
        }
        return sb.toString();
    }
}
