/*
 * Encrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key derived from a
 * password and an IV rebuilt from an embedded string on every call. deriveKey pads or truncates
 * the password to 16 characters, hashes it with SHA-1 through sha1Hex and keeps the first 16
 * lowercase hex characters as the key bytes, so the cipher runs with a 16-byte key. encrypt joins
 * the two steps and keeps no state between calls.
 */
package com.amap.location.crypto;

import com.amap.location.support.security.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES+SHA加密工具类
 */
public class CryptoHelper {
    // The IV is stored as a reversed list of bytes, Base64-decoded and reversed once more
    private static byte[] loadIv() {
        final String encodedIv = "16,16,18,77,15,911,121,77,121,911,38,77,911,99,86,67,611,96,48,77,84,911,38,67,021,301,86,67,611,98,48,77,511,77,48,97,511,58,48,97,511,84,501,87,511,96,48,77,221,911,38,77,121,37,86,67,25,301,86,67,021,96,86,67,021,701,86,67,35,56,86,67,611,37,221,87";
        // The whole string is reversed character by character before it is split on commas, so the
        // digits inside each field are reversed too; every field must then parse as a signed byte
        // or Byte.parseByte throws NumberFormatException.
        String[] parts = new StringBuffer(encodedIv).reverse().toString().split(",");
        byte[] base64Bytes = new byte[parts.length];
        int i = 0;

        for(; i < parts.length; ++i) {
            base64Bytes[i] = Byte.parseByte(parts[i]);
        }

        // The parsed numbers are treated as Base64 text and decoded with flag 2 of the project's
        // Base64 class.
        byte[] decoded = Base64.decode(base64Bytes, 2);
        // The decoded bytes become text through the platform default charset.
        String decodedText = new String(decoded);
        // A second reverse-and-split turns that text into the decimal fields of the IV; AES/CBC
        // needs exactly 16 of them, or cipher.init rejects the IV.
        parts = new StringBuffer(decodedText).reverse().toString().split(",");
        byte[] iv = new byte[parts.length];

        for(i = 0; i < parts.length; ++i) {
            iv[i] = Byte.parseByte(parts[i]);
        }

        return iv;
    }

    /**
     * Null counts as empty, and the first append uses the password itself; after that "0" is
     * appended until there are 16 characters, so "abc" becomes "abc" plus thirteen zeros, while a
     * 20-character password keeps only its first 16.
     */
    public static byte[] deriveKey(String password) throws Exception {
        if(password == null) {
            password = "";
        }

        StringBuilder sb = new StringBuilder(16);

        while(sb.length() < 16) {
            sb.append(password);
            password = "0";
        }

        if(sb.length() > 16) {
            sb.setLength(16);
        }

        password = sb.toString();
        // The input here always has 16 characters, so sha1Hex never takes its null branch on this
        // path.
        return sha1Hex(password);
    }

    public static byte[] encrypt(String pwd, byte[] plaintext) throws Exception {
        byte[] raw = deriveKey(pwd);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(loadIv());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, skeySpec, ivSpec);
        // PKCS5 padding always adds at least one byte, so a 20-byte input gives 32 bytes and a
        // 16-byte input also gives 32.
        byte[] encrypted = cipher.doFinal(plaintext);
        return encrypted;
    }

    /**
     * Returns null for null or empty input; otherwise it returns the ASCII bytes of a lowercase
     * hex string of the SHA-1 digest.
     */
    private static byte[] sha1Hex(String input) throws NoSuchAlgorithmException {
        if(input != null && !"".equals(input)) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            sha1.update(input.getBytes());
            byte[] byteKey = sha1.digest();
            StringBuilder sb = new StringBuilder();
            byte[] digest = byteKey;
            int len = byteKey.length;

            for(int t = 0; t < len; ++t) {
                int b = digest[t];

                // Digest bytes are signed, so -1 is mapped to 255 and prints as "ff".
                if(b < 0) {
                    b += 256;
                }

                // Single-digit values get a leading zero so each byte takes two characters; 10
                // prints as "0a".
                if(b < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(b));
            }

            // SHA-1 gives 20 bytes, which is 40 hex characters; only the first 16 are kept.
            if(sb.length() > 16) {
                sb.setLength(16);
            }

            return sb.toString().getBytes();
        } else {
            return null;
        }
    }
}
