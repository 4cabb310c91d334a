// Stand-in for the vendor's SDK: com.tuya.smart.android.common.utils.MD5Util (MD5 digests as Base64).
package com.tuya.smart.android.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5AsBase64(String s) {
        if (s == null) return null;
        return java.util.Base64.getEncoder().encodeToString(md5().digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5AsBase64(File file) throws IOException {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
        }
        return java.util.Base64.getEncoder().encodeToString(md.digest());
    }

    /** The middle 16 hex digits of the MD5. */
    public static String md5AsBase64For16(String s) {
        if (s == null) return null;
        StringBuilder hex = new StringBuilder();
        for (byte b : md5().digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.substring(8, 24);
    }
}
