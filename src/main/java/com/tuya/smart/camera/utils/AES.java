package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a Wi-Fi password for the camera: AES-128-CBC with the device's local key (its first 16
 * bytes) and a fresh 16-character iv that travels beside the sealed text; the result is Base64.
 */
public class AES {
    private String iv;

    /** A fresh 16-character iv. */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    private static SecretKeySpec key(String localKey) {
        return new SecretKeySpec(Arrays.copyOf(localKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /** The text sealed for the request tId (which names the request; the seal uses the key and iv). */
    public String encrypt(String text, String tId, String localKey) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(localKey), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
