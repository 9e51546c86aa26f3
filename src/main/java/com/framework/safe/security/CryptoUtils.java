/*
 * Wraps Android Base64 in its no-line-break mode, runs RSA encryption or decryption in fixed-size
 * chunks, and computes an MD5 hex digest. encrypt and decrypt both call rsaCrypt, which turns the
 * raw key bytes into a public or private RSA key, sets up a Cipher in the requested mode and
 * passes it to cipherInBlocks. cipherInBlocks runs doFinal once per chunk and joins the outputs.
 * Null or empty inputs give empty arrays, empty strings or null rather than exceptions, and most
 * failures are printed or logged and then reported as null.
 */
package com.framework.safe.security;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加解密工具类，支持分段加解密
 */
public final class CryptoUtils {

    /**
     * Null and zero-length input both give an empty string, so the result cannot tell them apart.
     */
    public static String encodeToString(byte[] data) {
        if (data == null || data.length == 0) return "";
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] encode(String data) {
        // Converts the string with the platform default charset before encoding.
        return encode(data.getBytes());
    }

    public static byte[] encode(byte[] data) {
        if (data == null || data.length == 0) return new byte[0];
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null || encoded.length() == 0) return new byte[0];
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] encoded) {
        if (encoded == null || encoded.length == 0) return new byte[0];
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    /**
     * Passes is2048 as false, so encrypt always uses 117-byte input chunks, and decrypt below
     * likewise uses 128-byte chunks.
     */
    public static byte[] encrypt(byte[] content, byte[] rawKey, boolean isPublic, String transformation) {
        return rsaCrypt(content, rawKey, isPublic, transformation, true, false);
    }

    public static byte[] decrypt(byte[] content, byte[] rawKey, boolean isPublic, String transformation) {
        return rsaCrypt(content, rawKey, isPublic, transformation, false, false);
    }

    /**
     * Returns null when the content or key is null or empty, when the key or transformation cannot
     * be set up, or when chunk processing fails.
     */
    public static byte[] rsaCrypt(byte[] content, byte[] rawKey, boolean isPublic, String transformation, boolean isEncrypt, boolean is2048) {
        if (content == null || content.length == 0 || rawKey == null || rawKey.length == 0) return null;
        try {
            Key key;
            if (isPublic) {
                // A public key is read as X.509-encoded bytes and a private key as PKCS#8 bytes,
                // so isPublic must match the format of the key bytes.
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(rawKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                key = keyFactory.generatePublic(x509);
            } else {
                PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(rawKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                key = keyFactory.generatePrivate(pkcs8);
            }
            if (key == null) return null;
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            // Chunk sizes follow the RSA modulus: 128 or 256 bytes of ciphertext, and those sizes
            // minus the 11 bytes of PKCS#1 v1.5 padding overhead (117 or 245) of plaintext.
            return cipherInBlocks(cipher, content, isEncrypt ? (is2048 ? 245 : 117) : (is2048 ? 256 : 128));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分段加解密
     */
    private static final byte[] cipherInBlocks(Cipher ci, byte[] data, int opmode) {
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            int len = data.length;
            int i = 0;
            int n = 0;
            byte[] cache;
            // Trace: 300 bytes with opmode 117 run doFinal at offsets 0, 117 and 234 with lengths
            // 117, 117 and 66, then i becomes 351 and the loop ends.
            while (len - i > 0) {
                if (len - i > opmode) {
                    // Each doFinal completes one independent RSA operation and resets the cipher
                    // to its initialised state, so the same cipher handles the next chunk.
                    cache = ci.doFinal(data, i, opmode);
                } else {
                    cache = ci.doFinal(data, i, len - i);
                }
                stream.write(cache, 0, cache.length);
                n++;
                i = n * opmode;
            }
            return stream.toByteArray();
        } catch (Exception e) {
            Log.d(CryptoUtils.class.getName(), "数据分块加密码异常:" + e.getMessage());
        } finally {
            closeQuietly(stream);
        }
        return null;
    }

    private static final void closeQuietly(OutputStream closeable) {
        try {
            if (closeable != null) {
                closeable.flush();
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        // Pads each byte to two lowercase hex digits, so byte 0x0A becomes "0a" and the result is
        // always 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
