/*
 * Wraps the two server calls the uploader needs: one to obtain a storage sign for a file and one
 * to register the uploaded file. Each is a session-bound version 1.0 request, passed to the
 * inherited asyncRequest together with its result type and listener.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.uploadimage;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;

public class UploadImageBusiness extends Business {

    public void getImageStoragePath(String devId, String fileName, String fileType, long size, final ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.photo.file.path", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("size", size);
        // The content type is built from the extension, so "png" gives image/png and an empty
        // extension gives image/.
        apiParams.putPostData("contentType", "image/" + fileType);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    public void saveImage(String devId, String cloudKey, String localKey, long fileSize, final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.photo.file.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("cloudKey", cloudKey);
        apiParams.putPostData("localKey", localKey);
        apiParams.putPostData("size", fileSize);
        asyncRequest(apiParams, String.class, listener);
    }

}
