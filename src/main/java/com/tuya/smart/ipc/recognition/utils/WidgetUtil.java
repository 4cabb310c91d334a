/*
 * Static helpers for the face-recognition screens: they build the per-person action menu, load a
 * face image into a DecryptImageView with or without a key taken from an encryption JSON object,
 * read a positive height from that object, and format second-based timestamps. The methods share
 * no state and can be called in any order.
 */
package com.tuya.smart.ipc.recognition.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class WidgetUtil {
    private WidgetUtil() {
    }

    /**
     * Menu ids are the array positions, so edit is 0, rename is 1 and delete is 2. faceType 1
     * yields two items and any other value yields three. Callers that match on id rely on this
     * order.
     */
    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int faceType) {
        ArrayList<PanelMenuBean> menuList = new ArrayList<>();
        int[] menuStringRes;
        if (faceType == 1) {
            // 类型 1 只支持编辑和命名
            menuStringRes = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename};
        } else {
            // 其他类型除了支持编辑和命名之外还支持删除
            menuStringRes = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename, R.string.ipc_ai_fr_list_person_more_delete};
        }
        for (int i = 0; i < menuStringRes.length; i++) {
            PanelMenuBean bean = new PanelMenuBean();
            bean.setId(i);
            bean.setStringId(menuStringRes[i]);
            menuList.add(bean);
        }
        return menuList;
    }

    public static void setDecryptImage(FaceDetectItem faceDetectItem, DecryptImageView imageView) {
        setDecryptImage(faceDetectItem.getEncryption(), faceDetectItem.getAver(), imageView);
    }

    /**
     * encryption must be a fastjson JSONObject, or the cast fails. With no "key" entry the plain
     * URI is loaded and any exception is only printed. With a key, its bytes are passed so the
     * view can decrypt the image.
     */
    public static void setDecryptImage(Object encryption, String aver, DecryptImageView imageView) {
        JSONObject jsonObject = (JSONObject) encryption;
        String key = null;

        if (jsonObject.get("key") != null) {
            key = jsonObject.getString("key");
        }

        if (key == null) {
            try {
                imageView.setImageURI(aver);
            } catch (Exception p) {
                p.printStackTrace();
            }
        } else {

            imageView.setImageURI(aver, key.getBytes());
        }
    }

    /**
     * Returns the "height" entry only when it is above zero. A missing, zero or negative height
     * all come back as -1; for example, a height of 0 gives -1.
     */
    public static int getHeight(Object encryption) {
        JSONObject j = (JSONObject) encryption;
        int height = -1;

        if (j.get("height") != null) {
            height = j.getInteger("height");
        }
        if (height > 0) {
            return height;
        } else {
            return -1;
        }
    }

    /**
     * timeStamp is in seconds. Multiplying by 1000L makes the product a long in milliseconds, for
     * example 90 becomes 90000, so large second values cannot overflow int arithmetic.
     */
    public static String parseTime(int timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtils.FORMAT_LONG, Locale.getDefault());
        return dateFormat.format(timeStamp * 1000L);
    }
}
