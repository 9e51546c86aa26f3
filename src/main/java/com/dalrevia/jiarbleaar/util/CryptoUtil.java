package com.dalrevia.jiarbleaar.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with PKCS5 padding: the key is the user's key (hex), the IV the device's random key
 * (hex), each repeated or cut to 16 bytes. The packet builders take the
 * first bytes of the last block as the packet's check.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static byte[] encrypt(String plainHex, String aesKey, String randKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fill(StringUtil.hexToBytes(aesKey)), "AES"),
                new IvParameterSpec(fill(StringUtil.hexToBytes(randKey))));
        return cipher.doFinal(StringUtil.hexToBytes(plainHex));
    }

    private static byte[] fill(byte[] source) {
        byte[] out = new byte[16];
        for (int i = 0; i < out.length && source.length > 0; i++) {
            out[i] = source.length >= 16 ? source[i] : source[i % source.length];
        }
        return out;
    }
}
