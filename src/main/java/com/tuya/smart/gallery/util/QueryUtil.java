package com.tuya.smart.gallery.util;

import android.text.TextUtils;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

/** Placeholders and arguments of the loaders' MediaStore selections, in their placeholders' order. */
public class QueryUtil {

    /** "?,?,?" for three values. */
    public static String genQueryHolder(int count) {
        StringBuilder holder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            holder.append(i == 0 ? "?" : ",?");
        }
        return holder.toString();
    }

    /** Media type, then the bucket id unless it is empty or ALBUM_ID_ALL, then each MIME type. */
    public static String[] getSelectionAlbumArgsForeMediaType(int mediaType, String albumId, ArrayList<String> mimeTypes) {
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(mediaType));
        if (!TextUtils.isEmpty(albumId) && !AlbumLoader.ALBUM_ID_ALL.equals(albumId)) {
            args.add(albumId);
        }
        if (mimeTypes != null) {
            args.addAll(mimeTypes);
        }
        return args.toArray(new String[0]);
    }
}
