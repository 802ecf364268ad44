// Small working replacement for the buoy SDK's RsaUtil: RSA (PKCS#1 v1.5) encryption in blocks,
// keys given as hex of their DER (PKCS#8 private, X.509 public).
package com.huawei.gamebox.buoy.sdk.core.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HexFormat;

import javax.crypto.Cipher;

public final class RsaUtil {
    public static String encryptByPrivateKey(byte[] data, String key) throws Exception {
        return EncodingUtil.encode(encrypt(data, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(HexFormat.of().parseHex(key)))));
    }

    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        return encrypt(data, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(HexFormat.of().parseHex(key))));
    }

    private static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
