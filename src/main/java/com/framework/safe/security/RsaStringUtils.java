/*
 * Turns strings into Base64 RSA ciphertext and back through CryptoUtils with PKCS#1 v1.5 padding,
 * in both public-key and private-key directions. Before encryption the UTF-8 bytes are themselves
 * Base64-encoded, and after decryption the plaintext is Base64-decoded again, so the other side
 * must apply the same inner Base64 layer. Empty input and any failure come back as an empty
 * string.
 */
package com.framework.safe.security;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public final class RsaStringUtils {

    public static String encryptByPublicKey(String source, String pk) {
        if (TextUtils.isEmpty(source)) return "";
        try {
            // Example: "ab" becomes the UTF-8 bytes 61 62 and then the four bytes "YWI=", and
            // those four bytes are what RSA encrypts.
            byte[] result = CryptoUtils.encrypt(
                    CryptoUtils.encode(source.getBytes("UTF-8")),
                    CryptoUtils.decode(pk),
                    true,
                    "RSA/ECB/PKCS1Padding");
            // A null result from CryptoUtils becomes "" here, because encodeToString treats null
            // as empty.
            return CryptoUtils.encodeToString(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptByPrivateKey(String source, String pk) {
        if (TextUtils.isEmpty(source)) return "";
        try {
            byte[] result = CryptoUtils.decrypt(
                    CryptoUtils.decode(source),
                    CryptoUtils.decode(pk),
                    false,
                    "RSA/ECB/PKCS1Padding");
            // A failed decryption returns null, which is reported the same way as an empty
            // plaintext.
            if (result == null || result.length == 0) return "";
            return new String(CryptoUtils.decode(result), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encryptByPrivateKey(String source, String pk) {
        if (TextUtils.isEmpty(source)) return "";
        try {
            byte[] result = CryptoUtils.encrypt(CryptoUtils.encode(source.getBytes("UTF-8")),
                    CryptoUtils.decode(pk),
                    false,
                    "RSA/ECB/PKCS1Padding");
            return CryptoUtils.encodeToString(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decryptByPublicKey(String source, String pk) {
        if (TextUtils.isEmpty(source)) return "";
        try {
            byte[] result = CryptoUtils.decrypt(
                    CryptoUtils.decode(source),
                    CryptoUtils.decode(pk),
                    true,
                    "RSA/ECB/PKCS1Padding");
            if (result == null || result.length == 0) return "";
            return new String(CryptoUtils.decode(result), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
