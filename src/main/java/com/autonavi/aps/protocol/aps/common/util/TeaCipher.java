/*
 * Encrypts and decrypts byte arrays with XXTEA-style rounds over 32-bit words. Bytes are packed
 * little-endian into ints by toIntArray, encryptInts or decryptInts change those words in place,
 * and the words are then unpacked back into bytes. encrypt pads the plaintext with bytes that each
 * hold the pad count, and decrypt reads that count back to trim its output.
 */
package com.autonavi.aps.protocol.aps.common.util;

public class TeaCipher {

	public static byte[] decrypt(byte[] response, byte[] key) {
		if (response.length == 0)
			return response;
		byte[] bytes = null;
		int[] result = null;
		int[] keys = null;
		result = toIntArray(response, true);
		keys = toIntArray(key, true);
		int[] retArray = decryptInts(result, keys);
		bytes = new byte[retArray.length << 2];
		for (int i = 0; i < bytes.length; i++) {
			// Byte i comes from word i/4 shifted right by 8*(i%4), so byte 5 is bits 8–15 of word
			// 1.
			bytes[i] = (byte) ((retArray[i >>> 2] >>> (i % 0x4) * 0x8) & 0xFF);
		}
		// the last positive byte holds the padding length
		for (int j = bytes.length - 1; j > 0; j--) {
			if (bytes[j] > 0) {
				int len = j - bytes[j] + 1;
				byte[] trimmed = new byte[len];
				System.arraycopy(bytes, 0, trimmed, 0, len);
				return trimmed;
			}
		}
		return bytes;
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		if (data.length == 0)
			return data;
		// toIntArray yields at least two words here, so the output is a multiple of four bytes and
		// at least eight long.
		int[] v = encryptInts(toIntArray(data, false), toIntArray(key, true));
		byte[] bytes = new byte[v.length << 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((v[i >>> 2] >>> (i % 0x4) * 0x8) & 0xFF);
		}
		return bytes;
	}

	public static int[] encryptInts(int[] v, int[] k) {
		// z starts as the last word because each word's update mixes in its already-updated left
		// neighbour, wrapping around the array.
		int n = v.length, z = v[ n - 1 ], y, sum = 0, e, DELTA = 0x9e3779b9, q, p;
		if (n >= 2) {
			if (k.length < 4) {
				int[] keys = new int[ 4 ];
				System.arraycopy(k, 0, keys, 0, k.length);
				k = keys;
			}
			// Fewer rounds run as the word count grows: n = 2 gives 32 rounds, n = 13 gives 10.
			q = 6 + 52 / n;
			while (q-- > 0) {
				sum += DELTA;
				e = (sum >>> 2) & 3;
				for (p = 0; p < n - 1; p++) {
					y = v[ p + 1 ];
					z = (v[ p ] += ((z >>> 0x5 ^ y << 0x2) + (y >>> 0x3 ^ z << 0x4))
							^ ((sum ^ y) + (k[ ((p & 3) ^ e) ] ^ z)));
				}
				y = v[ 0 ];
				z = (v[ n - 1 ] += ((z >>> 0x5 ^ y << 0x2) + (y >>> 0x3 ^ z << 0x4))
						^ ((sum ^ y) + (k[ ((p & 3) ^ e) ] ^ z)));
			}
		}
		return v;
	}

	private static int[] toIntArray(byte[] data, boolean includeLength) {
		int plen = 0x4 - data.length % 0x4;
		int n;
		if (includeLength) {
			n = (((data.length & 0x3) == 0) ? (data.length >>> 2)
					: ((data.length >>> 2) + 1));
		} else {
			// XXTEA runs no rounds on a single word, so short data is padded to two
			n = Math.max(2, data.length / 0x4 + 1);
			// Length 5 gives n = 2 and plen = 3, while length 8 gives n = 3 and plen = 4, so a
			// positive pad byte always ends the data.
			plen = (n << 2) - data.length;
		}
		// Every byte slot starts as plen, and the loop below clears and overwrites only the slots
		// that hold data.
		int p = (plen << 24) + (plen << 16) + (plen << 8) + (plen);
		int[] result = new int[ n ];
		for (int j = 0; j < n; j++) {
			result[ j ] = p;
		}
		for (int j = 0, l = data.length; j < l; j++) {
			result[ j >>> 2 ] &= ~ (0xFF << (j % 0x4) * 0x8);
			result[ j >>> 2 ] |= (0xFF & data[ j ]) << (j % 0x4) * 0x8;
		}
		return result;
	}

	public static int[] decryptInts(int[] v, int[] k) {
		int n = v.length, z, y, sum = 0, e, DELTA = 0x9e3779b9, q;
		int p = n - 1;
		if (p >= 1) {
			if (k.length < 4) {
				int[] keys = new int[ 4 ];
				System.arraycopy(k, 0, keys, 0, k.length);
				k = keys;
			}
			q = 6 + 52 / n;
			z = v[ 0 ];
			// DELTA is odd, so subtracting it brings sum to zero only after exactly q rounds,
			// replaying the encryption sums in reverse.
			sum = q * DELTA;
			while (sum != 0) {
				e = (sum >>> 2) & 3;
				p = n - 1;
				while (p > 0) {
					y = v[ p - 1 ];
					z = (v[ p ] -= ((z ^ sum) + (y ^ k[ ((p & 3) ^ e) ]))
							^ ((y >>> 0x5 ^ z << 0x2) + (z >>> 0x3 ^ y << 0x4)));
					p--;
				}
				y = v[ n - 1 ];
				// The inner loop leaves p at 0, matching the key index that encryption used for
				// word 0.
				z = (v[ 0 ] -= ((z ^ sum) + (k[ ((p & 3) ^ e) ] ^ y))
						^ ((y >>> 0x5 ^ z << 0x2) + (z >>> 0x3 ^ y << 0x4)));
				sum -= (DELTA);
			}
		}
		return v;
	}
}
