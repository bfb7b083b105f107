/*
 * Builds signature strings and encrypts text. buildSortedQuery turns a parameter map into a
 * key-sorted name=value string joined by '&', and md5 hashes text to lowercase hex. The AES
 * methods encrypt with AES/ECB/PKCS5Padding and Base64-encode the bytes. The two string wrappers
 * also strip line breaks, and one of them escapes '+' for use in a URL.
 */
package com.nj.syz.youcard.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    public static String buildSortedQuery(Map<String, String> map, boolean shouldUnescape, boolean isUnicode) {
        String str = null;
        try {
            List<Map.Entry<String, String>> params = new ArrayList<>(map.entrySet());
            // Sorts by key with String.compareTo, which is case-sensitive, so "B" sorts before
            // "a". Sorting uses the original keys even when isUnicode lowercases them later.
            Collections.sort(params, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().toString().compareTo(o2.getKey());
                }
            });
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> aParam : params) {
                // Entries with an empty or null key are skipped entirely.
                if (!TextUtils.isEmpty(aParam.getKey())) {
                    String name = aParam.getKey();
                    String value = aParam.getValue();

                    if (shouldUnescape) {
                        // When shouldUnescape is true, the value is URL-encoded in UTF-8, so "a b"
                        // becomes "a+b". Any exception in this loop makes the method return null.
                        value = URLEncoder.encode(value, "utf-8");
                    }

                    if (isUnicode) {
                        sb.append(name.toLowerCase() + "=" + value);
                    } else {
                        sb.append(name + "=" + value);
                    }
                    sb.append("&");
                }
            }

            str = sb.toString();
            if (!str.isEmpty()) {
                // Drops the trailing '&': {b=2, a=1} gives "a=1&b=2", and an empty map gives "".
                str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e2) {
            return null;
        }
        // Logged through LogUtil, so the line appears only when debugEnabled is set.
        LogUtil.logError("EncryptUtils", str);
        return str;
    }

    public static String md5(String plainText) {
        String re_md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // getBytes above uses the platform default charset. Each signed byte is mapped to
                // 0–255 and zero-padded when under 16, so every byte gives two hex digits: -1 →
                // 255 → "ff", 10 → "0a". The MD5 result is 32 characters long.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            re_md5 = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return re_md5;
    }


    public static byte[] aesEncrypt(String toBeEnc, String encKey)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is encKey's raw bytes, so it must be 16, 24 or 32 bytes long or init throws
        // InvalidKeyException. PKCS5 padding makes the output length a multiple of 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(encKey.getBytes(), "AES"));
        return cipher.doFinal(toBeEnc.getBytes("utf-8"));
    }

    public static String base64Encode(byte[] input) {
        // Base64.DEFAULT inserts line breaks into long output; the two callers below remove them.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    public static String aesEncryptBase64(String toBeEnc, String encKey)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return base64Encode(aesEncrypt(toBeEnc, encKey));
    }

    public static String encryptAndEncode(String textToEncryptAndEncode) {
        String encodeString = "";
        try {
            // Removes tabs and line breaks from the Base64 text and turns '+' into "%2b", so it is
            // not read as a space in a URL query. Any failure returns an empty string.
            encodeString = aesEncryptBase64(textToEncryptAndEncode, "YOUR_AES_KEY_16B").replaceAll("[\\t\\n\\r]", "")
                    .replaceAll("\\+", "%2b");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeString;
    }

    public static String encryptClean(String textToEncrypt) {
        String encodeString = "";
        try {
            // Same as encryptAndEncode, but '+' is left as it is.
            encodeString = aesEncryptBase64(textToEncrypt, "YOUR_AES_KEY_16B").replaceAll("[\\t\\n\\r]", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeString;
    }
}
