/*
 * Gzips strings to bytes and unzips bytes back to bytes or text, using UTF-8 unless another
 * encoding is given. Null or empty input gives null on every path. IOExceptions are swallowed, so
 * a failure shows as partial output from compress and uncompress and as null from
 * uncompressToString.
 */
package com.tuya.smart.crashcaught.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

    public static final String GZIP_ENCODE_UTF_8 = "UTF-8";

    /**
     * 压缩
     */
    public static byte[] compress(final String str) {
        return compress(str, GZIP_ENCODE_UTF_8);
    }

    /**
     * 压缩
     */
    public static byte[] compress(final String str, String enc) {
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            // An unknown encoding throws UnsupportedEncodingException, an IOException, so the
            // result then holds only what was written before the failure.
            gzip.write(str.getBytes(enc));
            // Closing writes the gzip trailer into out, and toByteArray before this would miss the
            // end of the stream.
            gzip.close();
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    /**
     * 解压缩
     */
    public static byte[] uncompress(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 only at the end of the stream, so the loop stops there, and a count
            // of 0 just writes nothing.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
        }

        return out.toByteArray();
    }

    /**
     * 解压缩
     */
    public static String uncompressToString(byte[] str) {
        return uncompressToString(str, GZIP_ENCODE_UTF_8);
    }

    /**
     * 解压缩
     */
    public static String uncompressToString(byte[] str, String enc) {
        if (str == null || str.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(str);
        try (GZIPInputStream gunzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
            return out.toString(enc);
        } catch (IOException e) {
        }
        // Reached only after an IOException, such as input that is not valid gzip or an unknown
        // encoding.
        return null;
    }
}
