/*
 * Round-trips a generated 3000-byte image through EncryptUtils in the application's cache
 * directory. It checks the encrypted file's size and that the plain bytes don't show through, then
 * checks that a key of the wrong length gives null.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/** The image upload's encryption: a file encrypted with a device key comes back whole with that key. */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    /**
     * Sixteen characters, which suits a 128-bit AES key.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptedImageDecryptsToTheSameBytes() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File image = new File(dir, "snap.jpg");
        byte[] pixels = new byte[3000];
        for (int i = 0; i < pixels.length; i++) {
            // A varying byte pattern, so that any plain bytes left in the output would show up in
            // the check below.
            pixels[i] = (byte) (i * 31);
        }
        Files.write(image.toPath(), pixels);

        File encrypted = EncryptUtils.encryptFile(KEY, image, new File(dir, "up/snap.enc").getPath());
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        // a 64-byte header, then the AES/CBC body padded to whole blocks
        assertEquals(64 + 3008, stored.length);
        // The first 64 plain bytes must not appear anywhere in the stored file, header included.
        assertFalse(new String(stored).contains(new String(pixels, 0, 64)));

        File back = EncryptUtils.decryptFile(KEY, new FileInputStream(encrypted), new File(dir, "down/snap.jpg"));
        // Decrypting with the same key must give back every byte in order.
        assertArrayEquals(pixels, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void keyOfWrongLengthFailsInsteadOfGivingAHeaderOnlyFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File image = new File(dir, "snap.jpg");
        Files.write(image.toPath(), new byte[3000]);
        // A nine-character key must make encryptFile return null rather than write an output file.
        assertNull(EncryptUtils.encryptFile("short key", image, new File(dir, "up/snap.enc").getPath()));
    }
}
