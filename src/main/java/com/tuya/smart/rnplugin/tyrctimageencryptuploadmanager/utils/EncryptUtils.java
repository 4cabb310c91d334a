/*
 * Encrypts and decrypts image files with AES in CBC mode with PKCS5 padding, using a fresh IV for
 * each file. encryptFile writes a 64-byte header that holds the IV, followed by the ciphertext,
 * and decryptFile reads the IV back from that header before decrypting. Both build their Cipher
 * through createCipher, whose key is the bytes of the given string. Errors are printed and turned
 * into a null result instead of being thrown.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * Returns the output File, which is absent when the input is missing. When encryption fails
     * the error is printed and null is returned.
     */
    public static File encryptFile(String localKey, File inputFile, String outputFileUrl) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File saveFile = null;
        try {
            saveFile = new File(outputFileUrl);
            if (!inputFile.exists() || !inputFile.isFile()) {
                return saveFile;
            }
            // Parent directories are created first so that createNewFile and the output stream do
            // not fail on a new cache directory.
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            saveFile.createNewFile();
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(saveFile);
            // A new random IV for each file means the same image encrypts differently each time.
            // The IV is stored in the header because decryption needs it.
            byte[] iv = getIv();
            // The key string's bytes must be 16, 24 or 32 long for AES; otherwise createCipher
            // prints the error and returns null.
            Cipher cipher = createCipher(iv, localKey, Cipher.ENCRYPT_MODE);
            // Data is encrypted as it is read through this stream, and the final padded block
            // comes out when the source reaches its end.
            CipherInputStream input = new CipherInputStream(fis, cipher);
            byte[] buffer = new byte[1024];
            int r;
            // header: 4 bytes, 16-byte IV, 4 bytes, 40 bytes, then the encrypted data
            fos.write(new byte[4]);
            fos.write(iv);
            fos.write(new byte[4]);
            fos.write(new byte[40]);
            fos.flush();
            // Example: a 1,000-byte image pads to 63 blocks of 16 bytes, giving 1,008 bytes of
            // ciphertext and a 1,072-byte output file once the header is added.
            while ((r = input.read(buffer)) != -1) {
                fos.write(buffer, 0, r);
                fos.flush();
            }
            // Closing the CipherInputStream also closes fis, so the second close in finally has no
            // further effect.
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return saveFile;
    }

    /**
     * One helper serves both directions, chosen by mode. It returns null after printing any of the
     * four checked setup errors.
     */
    private static Cipher createCipher(byte[] ivBytes, String key, int mode) {
        IvParameterSpec iv;
        SecretKeySpec skeySpec;
        try {
            iv = new IvParameterSpec(ivBytes);
            skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ecipher.init(mode, skeySpec, iv);
            return ecipher;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds 16 random characters, each a digit 0–9, an uppercase letter from A to Y, or a
     * lowercase letter from a to y. All are ASCII, so the returned array is 16 bytes under UTF-8,
     * which is the IV size that AES CBC requires.
     */
    public static byte[] getIv() {
        StringBuilder stringBuilder = new StringBuilder();
        Random rand = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            switch (rand.nextInt(3)) {
                case 0:
                    stringBuilder.append(rand.nextInt(10));
                    break;
                case 1:
                    stringBuilder.append((char) (rand.nextInt(25) + 65));
                    break;
                case 2:
                    stringBuilder.append((char) (rand.nextInt(25) + 97));
                    break;
                default:
                    break;
            }
        }
        return stringBuilder.toString().getBytes();
    }

    /**
     * Reverses encryptFile's layout: skips 4 bytes, reads the 16-byte IV, skips 44 more bytes,
     * then decrypts the rest. It always closes inputStream, and returns targetFile, or null when
     * decryption fails.
     */
    public static File decryptFile(String localKey, InputStream inputStream, File targetFile) {
        FileOutputStream fos = null;
        try {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            targetFile.createNewFile();
            fos = new FileOutputStream(targetFile);
            // The IV length is fixed at 16 to match the header written by encryptFile; a short
            // read fails with an IOException.
            byte[] iv = new byte[16];
            inputStream.skip(4);
            if (inputStream.read(iv) != iv.length) {
                throw new IOException("iv length error");
            }
            inputStream.skip(4 + 40);
            Cipher cipher = createCipher(iv, localKey, Cipher.DECRYPT_MODE);
            CipherOutputStream os = new CipherOutputStream(fos, cipher);
            byte[] bytes = new byte[1024];
            int len;
            // Every byte after the header goes to the cipher. read returns -1 only at the end of
            // the stream, which ends the loop.
            while ((len = inputStream.read(bytes)) >= 0) {
                os.write(bytes, 0, len);
            }
            // Closing the cipher stream finishes decryption: it writes the last block and strips
            // the padding. Without this close, the tail of the image would be missing.
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
}
