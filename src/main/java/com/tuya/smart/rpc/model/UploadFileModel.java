/*
 * Uploads a file in two steps: upload first fetches a signed PUT target from UploadBusiness, then
 * uploadToUrl sends the file body directly to that URL with OkHttp. Every outcome is reported
 * twice, once through the model's resultError or resultSuccess with one of the WHAT_ codes and
 * once to the optional ResultListener. On success the listener receives the signature's end URI
 * and cloud key.
 */
package com.tuya.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileModel extends BaseModel {

    /**
     * Message codes passed to resultError and resultSuccess; the sign codes cover the first step
     * and the file codes cover the second.
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;
    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    private UploadBusiness uploadBusiness = new UploadBusiness();

    public UploadFileModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public UploadFileModel(Context context) {
        super(context);
    }

    public void upload(String uploadFileName, final File file, String type, String biz, final Business.ResultListener<FileUploadData> resultListener) {
        // The method is fixed to PUT because uploadToUrl always sends the file with put.
        uploadBusiness.getStorageUploadSign(uploadFileName, type, "PUT", biz, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultError(WHAT_UPLOAD_SIGN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                if (resultListener != null) {
                    resultListener.onFailure(businessResponse, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                // Signing success is reported before the file is sent, so a caller watching
                // messages sees 1002 and then either 1003 or 1004.
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                uploadToUrl(storageSign, file, resultListener);
            }
        });
    }

    private void uploadToUrl(final StorageSign storageSign, File file, final Business.ResultListener<FileUploadData> resultListener) {
        // A sign with no URL is treated as a file-upload failure with an empty error code and
        // message, and the listener gets a fresh BusinessResponse.
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (resultListener != null) {
                resultListener.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // The body's media type is taken from the signed Content-Type header, and every signed
        // header is also copied onto the request below.
        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        Iterator<Map.Entry<String, String>> it = storageSign.getHeaders().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.addHeader(entry.getKey(), entry.getValue());

        }
        Request request = builder.build();
        // enqueue returns at once; OkHttp runs these callbacks on its own background thread, not
        // the caller's.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                if (resultListener != null) {
                    resultListener.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read, so the response is closed right away; its code and
                // message stay readable after closing.
                response.close();
                if (!response.isSuccessful()) {
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                    if (resultListener != null) {
                        resultListener.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // Two separate FileUploadData objects are built, one for the model message and one
                // for the listener.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()));
                if (resultListener != null) {
                    resultListener.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()), "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the business object that issued the sign request.
        uploadBusiness.onDestroy();
    }

    public static class FileUploadData {

        public String endUri;

        public String cloudKey;

        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }

    }
}
