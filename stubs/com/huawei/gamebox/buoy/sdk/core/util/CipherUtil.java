// Small working replacement for the buoy SDK's CipherUtil: AES/CBC/PKCS5Padding decryption.
package com.huawei.gamebox.buoy.sdk.core.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
    public static String decrypt(String data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(EncodingUtil.decode(data)), StandardCharsets.UTF_8);
    }
}
