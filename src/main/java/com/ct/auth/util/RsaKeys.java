/*
 * Holds an RSA public key in a static string, with hex-decoding helpers and a check that parses a
 * key as an X.509 RSA public key. When the class loads it runs loadPublicKey, which assigns a
 * literal and validates it while ignoring any exception. It then sets publicKey to the empty
 * string, so after class initialization the field reads empty unless it is reassigned.
 */
package com.ct.auth.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA加密的公钥工具类
 */
public class RsaKeys {

    /**
     * RSA的公钥
     */
    public static String publicKey;

    /**
     * HexStr 转 byte
     *
     * @param c hex字符
     */
    public static byte hexCharToByte(char c) {
        char[] hexTable = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        // indexOf returns the digit value, for example 'B' gives 11. A character outside 0-9 and
        // A-F gives (byte) -1, which is why hexToBytes upper-cases its input first.
        return (byte) String.valueOf(hexTable).indexOf(c);
    }

    /**
     * hex串转成字节数组
     *
     * @param hexStr hex数据串
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }
        hexStr = hexStr.toUpperCase();
        // An odd-length string drops its last character. For "ABC", length is 1 and the one byte
        // is 10<<4 | 11 = 171, stored as 0xAB.
        int length = hexStr.length() / 2;
        char[] hexChars = hexStr.toCharArray();
        byte[] dest = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // An invalid character's -1 sets extra bits. For "1Z", 0x10 | 0xFFFFFFFF gives 0xFF.
            dest[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return dest;
    }

    /**
     * 验证公钥有效性
     *
     * @param publicKey 公钥
     */
    public static void validatePublicKey(String publicKey) throws Exception {
        try {
            // Decoding goes through CryptoUtils.hexToBytes, not this class's method. The parsed
            // key is discarded, so failure is signalled only by throwing, and a
            // NullPointerException anywhere in the try becomes the empty-key message.
            byte[] publicKeyBytes = CryptoUtils.hexToBytes(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 载入公钥并校验
     */
    public static void loadPublicKey() {
        publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4L" +
                "lLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN" +
                "9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5x" +
                "tcdptFjAIcgIR7oAWQIDAQAB";
        try {
            validatePublicKey(publicKey);
        } catch (Exception ignore) {
        }
    }

    // 载入并校验公钥后将其清空
    static {
        loadPublicKey();
        publicKey = "";
    }

}
