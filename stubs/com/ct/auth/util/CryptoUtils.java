package com.ct.auth.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Stand-in for the crypto helpers of the China Telecom auth SDK (not served). encrypt uses the
 * RSA public key in RsaKeys; with no key loaded nothing can be encrypted and "" is sent instead.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static byte[] hexToBytes(String hex) {
        return RsaKeys.hexToBytes(hex);
    }

    public static String encrypt(String plain) {
        if (JsonUtils.isEmpty(plain) || JsonUtils.isEmpty(RsaKeys.publicKey)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(hexToBytes(RsaKeys.publicKey))));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
