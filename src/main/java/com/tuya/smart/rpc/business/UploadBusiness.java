/*
 * Asks the server, in a session-bound call to version 3.0 of the upload-sign API, for signed
 * storage upload details for a file name, type, HTTP method and biz tag, parsed as StorageSign.
 */
package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadBusiness extends Business {

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

}
