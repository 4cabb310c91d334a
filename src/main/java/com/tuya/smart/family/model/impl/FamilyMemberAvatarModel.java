/*
 * Uploads a member avatar in two steps. First it asks a DeviceBusiness for a storage signature for
 * the requested file name, with type "image", method PUT and source type "avatar". It then PUTs
 * the file to the signed URL through the shared OkHttp client, using the headers from that
 * signature. A failure in either step goes to resultError with code 10000. The DeviceBusiness is
 * created lazily, reused across uploads, and released in onDestroy only if it was ever created.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.DeviceBusiness;

public class FamilyMemberAvatarModel extends BaseModel {

    /**
     * Stays null until the first upload, so onDestroy has to check it before releasing.
     */
    private DeviceBusiness uploader;
    public static final int WHAT_USER_UPDATE_SUCCESS = 20001;

    public FamilyMemberAvatarModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    private DeviceBusiness getUploader() {
        if (uploader == null) {
            uploader = new DeviceBusiness();
        }
        return uploader;
    }

    public void upload(final String requestFileName, final File file) {
        // 上传用户头像（文件上传)
        final String sourceType = "avatar";

        // Both listener paths cast the API result to StorageSign, so this call must deliver that
        // type on success and on failure.
        getUploader().getUploadSign(requestFileName, "image", "PUT", sourceType, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object apiResult, String apiVersion) {
                handleUploadFailure(bizResponse, (StorageSign) apiResult, apiVersion);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object uploadSign, String apiVersion) {
                handleUploadSuccess(bizResponse, (StorageSign) uploadSign, apiVersion);
            }

            public void handleUploadFailure(BusinessResponse bizResponse, StorageSign apiResult, String apiVersion) {
                // Only the business error code and message are forwarded; the StorageSign argument
                // is not used on this path.
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            public void handleUploadSuccess(BusinessResponse bizResponse, StorageSign uploadSign, String apiVersion) {
                // The file and name are captured as final parameters, so the second step sends the
                // same file the signature was requested for.
                uploadToStorage(uploadSign, file, requestFileName);

            }
        });
    }

    private void uploadToStorage(StorageSign storageSign, File file, String requestFileName) {
        // The same signed Content-Type value types the body and is also sent as a header. OkHttp's
        // addHeader rejects a null value, so the signature's header map must hold Content-Type,
        // Authorization and Date.
        MediaType mediaType = MediaType.parse(storageSign.getHeaders().get("Content-Type"));
        Request request = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", storageSign.getHeaders().get("Content-Type"))
                .addHeader("Authorization", storageSign.getHeaders().get("Authorization"))
                .addHeader("Date", storageSign.getHeaders().get("Date"))
                .build();

        // enqueue returns at once and calls back on an OkHttp worker thread, so resultError below
        // runs off the caller's thread.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body releases the connection back to the client.
                response.body().close();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (uploader != null) {
            uploader.onDestroy();
        }
    }
}
