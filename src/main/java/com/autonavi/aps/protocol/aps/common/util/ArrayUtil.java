/*
 * Reverses a byte array in place and returns that same array.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class ArrayUtil {

	/**
	 * 数组顺序颠倒(即反向)
	 * 
	 * @param src
	 * @return
	 */
	public static byte[] reverse(byte[] src) {
		// Swaps pairs from both ends; for odd lengths the middle element stays put.
		for (int i = 0; i < src.length / 2; i++) {
			byte tmp = src[src.length - i - 1];
			src[src.length - i - 1] = src[i];
			src[i] = tmp;
		}
		return src;
	}

}
