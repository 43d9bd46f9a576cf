package com.welbelio;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class LocalCache {

	static byte[] data;
	public static boolean sandboxEnabled;
	public static boolean debugEnabled;
	private static volatile ConcurrentHashMap<String, String> cache = new ConcurrentHashMap(8);
	public static final Integer CODE_ONE = Integer.valueOf(1);
	public static final Integer CODE_TWO = Integer.valueOf(2);
	public static final Integer CODE_THREE = Integer.valueOf(3);
	public static final Integer CODE_FOUR = Integer.valueOf(4);
	public static final Integer CODE_FIVE = Integer.valueOf(5);

	public static String getCachedValue(String keys) {
		String result = "";
		try {
			synchronized (cache) {
				if (cache != null && cache.containsKey(keys)) {
					result = (String) cache.get(keys);
				}
				return result;
			}
		} catch (Throwable e) {
			return result;
		}

	}

	public static void putCachedValue(String keys, String value) {
		try {
			if (!TextUtils.isEmpty(keys) && !TextUtils.isEmpty(value)) {
				synchronized (cache) {
					if (cache == null) {
						cache = new ConcurrentHashMap(8);
					}
					if (!cache.containsKey(keys)) {
						cache.put(keys, value);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	public static byte[] readEmbeddedBytes() {
		if (data == null) {
			data = EncodedBytesReader.read("ADgAJQBdABEAbgAJAHcAFQCMAEEAzQBFARIAIQEzADkBbAA9AakAoQJKATEDewAJA4QADQORABFLWVc1a2NtOXBaQzV2Y3k1VFpYSjJhV05sVFdGdVlXZGxjZz09UVoyVjBVMlZ5ZG1salpRPT1JY0dodmJtVT1VYVhCb2IyNWxjM1ZpYVc1bWJ3PT1NWTI5dExtRnVaSEp2YVdRdWFXNTBaWEp1WVd3dWRHVnNaWEJvYjI1NUxrbFVaV3hsY0dodmJua2tVM1IxWWc9PVFZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsUWFHOXVaVk4xWWtsdVptOGtVM1IxWWc9PUdWRkpCVGxOQlExUkpUMDVmWjJWMFJHVjJhV05sU1dRPUVZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsVVpXeGxjR2h2Ym5rPUlZMjl0TG1GdVpISnZhV1F1YVc1MFpYSnVZV3d1ZEdWc1pYQm9iMjU1TGtsUWFHOXVaVk4xWWtsdVptOD1FSW10bGVTSTZJaVZ6SWl3aWNHeGhkR1p2Y20waU9pSmhibVJ5YjJsa0lpd2laR2wxSWpvaUpYTWlMQ0p3YTJjaU9pSWxjeUlzSW0xdlpHVnNJam9pSlhNaUxDSmhjSEJ1WVcxbElqb2lKWE1pTENKaGNIQjJaWEp6YVc5dUlqb2lKWE1pTENKemVYTjJaWEp6YVc5dUlqb2lKWE1pTEE9PVNJbXRsZVNJNklpVnpJaXdpY0d4aGRHWnZjbTBpT2lKaGJtUnliMmxrSWl3aVpHbDFJam9pSlhNaUxDSnRZV01pT2lJbGN5SXNJblJwWkNJNklpVnpJaXdpZFcxcFpIUWlPaUlsY3lJc0ltMWhiblZtWVdOMGRYSmxJam9pSlhNaUxDSmtaWFpwWTJVaU9pSWxjeUlzSW5OcGJTSTZJaVZ6SWl3aWNHdG5Jam9pSlhNaUxDSnRiMlJsYkNJNklpVnpJaXdpWVhCd2RtVnljMmx2YmlJNklpVnpJaXdpWVhCd2JtRnRaU0k2SWlWeklpd2liMkZwWkNJNklpVnpJaXdpWVdScGRTSTZJaVZ6SWl3aWIzTmZkbVZ5SWpvaUpYTWlMQ0poWVdsa0lqb2lKWE1pSVlXbGtQUT09TWZITmxjbWxoYkQwPVFZVzVrY205cFpGOXBaQT09");
		}
		// bytes 40..43 hold the offset and the length of the section to return
		byte[] template = new byte[4];
		System.arraycopy(data, 40, template, 0, 4);
		int offset = ((template[0] & 255) * 256) + (template[1] & 255);
		int length = ((template[2] & 255) * 256) + (template[3] & 255);
		byte[] section = new byte[length];
		System.arraycopy(data, offset, section, 0, length);
		return section;
	}
}
