package com.tuya.smart.utils;

import android.util.Base64;

import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of a short string (a Wi-Fi password kept on the phone), Base64 text out. The key text
 * is cut or zero-padded to 16 bytes.
 */
public class AES {
    private static final String TAG = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encryptString(String content, String key) {
        if (content == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            L.e(TAG, "encrypt failed", e);
            return null;
        }
    }

    /** Null when the text was not made with this key. */
    public static String decryptString(String encrypted, String key) {
        if (encrypted == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e(TAG, "decrypt failed", e);
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
