/*
 * Reverses the payload in place, then hands it to the ByteEncoder instance.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class PayloadCodec
{
    public static byte[] encodePayload(byte[] payload)
    {
        ArrayUtil.reverse(payload);
        return ByteEncoder.getInstance().encode(payload);
    }
}
