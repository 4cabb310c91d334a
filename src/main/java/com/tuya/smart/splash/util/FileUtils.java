/*
 * Small file helpers for the splash image folder: creating it, listing its plain files, deleting
 * single files, and mapping a URL to its file name. getNameFromUrl is the naming rule both the
 * presenter and the downloader rely on, so an image on disk is found again by hashing its URL.
 */
package com.tuya.smart.splash.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileUtils {
    public static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the folder already exists; the absolute path is returned in
        // either case.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * 读取某个文件夹下的所有文件
     */
    public static Vector<String> getFileName(String fileAbsolutePath) {
        Vector<String> vecFile = new Vector<>();
        File file = new File(fileAbsolutePath);
        File[] subFile = file.listFiles();

        if (!file.exists()) return vecFile;

        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            // 判断是否为文件夹
            if (!subFile[iFileLength].isDirectory()) {
                String filename = subFile[iFileLength].getName();
                L.d("Splash-FileUtils", "file name ： " + filename);
                vecFile.add(filename);
            }
        }
        return vecFile;
    }

    public static String getNameFromUrl(String url) {
        // The same URL always yields the same name, which lets a later pass recognise an image
        // already on disk.
        return MD5Util.md5AsBase64For16(url);
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A missing path or a folder returns false without deleting anything.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " success！");
                return true;
            } else {
                L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
                return false;
            }
        } else {
            L.i("Splash-FileUtils", "Copy_Delete.deleteSingleFile: delete file : " + filePath + " failure！");
            return false;
        }
    }
}
