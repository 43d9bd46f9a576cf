package com.amap.location.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.bean.location.AmapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    @Test
    public void encryptDecryptsBackWithTheSha1KeyAndEmbeddedIv() throws Exception {
        byte[] plain = "fingerprint".getBytes("UTF-8");
        byte[] encrypted = CryptoHelper.encrypt("com.example.app", plain);
        // PKCS5 padding turns the 11-byte plaintext into a 16-byte ciphertext, so the lengths
        // differ.
        assertNotEquals(plain.length, encrypted.length);

        // key: the first 16 hex chars of SHA-1 of the password padded/cut to 16 chars
        StringBuilder hex = new StringBuilder();
        // "com.example.app" has 15 characters, so one '0' pads it to 16.
        for (byte b : MessageDigest.getInstance("SHA1").digest("com.example.app0".getBytes())) {
            hex.append(String.format("%02x", b));
        }
        // Sixteen hex characters as ASCII give a 16-byte, 128-bit AES key.
        byte[] key = hex.substring(0, 16).getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // the IV is the one CryptoHelper embeds; decrypting with it must give the plaintext back
        java.lang.reflect.Method loadIv = CryptoHelper.class.getDeclaredMethod("loadIv");
        loadIv.setAccessible(true);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec((byte[]) loadIv.invoke(null)));
        assertArrayEquals(plain, cipher.doFinal(encrypted));
    }

    @Test
    public void onlyGpsFixesInsideTheWorldAreValid() {
        AmapLocation gps = new AmapLocation("gps", 0, 0);
        gps.setLatitude(39.9);
        gps.setLongitude(116.4);
        // The provider must be gps. The same point from network is invalid, and a latitude of 91
        // is out of range.
        assertTrue(LocationUtil.isValid(gps));
        AmapLocation network = new AmapLocation("network", 0, 0);
        network.setLatitude(39.9);
        network.setLongitude(116.4);
        assertFalse(LocationUtil.isValid(network));
        gps.setLatitude(91);
        assertFalse(LocationUtil.isValid(gps));
    }
}
