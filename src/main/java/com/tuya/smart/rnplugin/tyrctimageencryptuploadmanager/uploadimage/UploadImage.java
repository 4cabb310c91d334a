/*
 * Runs one batch of image uploads for a device and reports progress to JavaScript as
 * batchUploadProgress events. The constructor starts one executor task per path. Each task asks
 * the server for a storage sign, encrypts the file into the external Image directory, PUTs the
 * encrypted copy to the signed URL with OkHttp, and then registers it through saveImage. Every
 * path through these steps ends in recordSuccess or recordFailure. Each of these emits a progress
 * event, and a final complete event once the uploaded and failed counts together reach the image
 * count. cancelTask sets a shared canceled flag, aborts the latest call and clears the cache
 * directory.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.uploadimage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImage {
    private UploadImageBusiness business;
    /**
     * Number of paths given; the batch counts as complete when the sizes of uploadedList and
     * failedList add up to this.
     */
    private int imageCount;
    /**
     * Results are kept in arrival order, and both lists are only added to inside the synchronized
     * record methods.
     */
    private List<UploadResult> uploadedList = new ArrayList<>(9);
    private List<UploadResult> failedList = new ArrayList<>(9);
    private ReactContext reactContext;
    private String devId;
    private String batchTaskId;
    private File cacheDir;
    /**
     * Set only by cancelTask. Once true, error maps are left out of progress events, and every
     * later record emits a complete event with empty image arrays.
     */
    private boolean canceled;
    /**
     * Holds only the most recently enqueued PUT, because each uploadToCloud overwrites it;
     * cancelTask and onDestroy cancel this one.
     */
    private Call call;

    /**
     * Uploads start while the object is being built. cacheDir and imageCount are assigned before
     * the loop because the upload path writes into cacheDir and the record methods compare against
     * imageCount. With an empty list no upload runs and no event is ever emitted, since events
     * come only from the record methods.
     */
    public UploadImage(ReactApplicationContext reactContext, String batchTaskId, String devId, List<String> imageList) {
        this.reactContext = reactContext;
        this.batchTaskId = batchTaskId;
        this.devId = devId;
        business = new UploadImageBusiness();
        cacheDir = reactContext.getExternalFilesDir("Image");
        imageCount = imageList.size();
        for (int i = 0; i < imageCount; i++) {
            uploadImage(imageList.get(i));
        }
    }

    public void cancelTask(String batchTaskId) {
        // Ids of other batches are ignored. canceled is set before the call is cancelled, so the
        // failure callback that the cancellation triggers already sees the flag and leaves the
        // error out of its event.
        if (batchTaskId.equals(this.batchTaskId)) {
            canceled = true;
            if (call != null) {
                call.cancel();
            }
            if (business != null) {
                business.onDestroy();
            }
            // Removes every file directly in cacheDir, including encrypted copies that are still
            // being uploaded.
            deleteDirContents(cacheDir);
        }
    }

    private void uploadImage(String imagePath) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                final File file = new File(imagePath);
                // A missing path or a directory fails at once with an empty code, an empty
                // encrypted path and an empty file id.
                if (!file.exists() || !file.isFile()) {
                    BusinessResponse response = new BusinessResponse();
                    response.setErrorCode("");
                    response.setErrorMsg("file not found");
                    recordFailure(imagePath, "", "", response);
                    return;
                }
                // The sign request sends the name, extension and byte length. Only a successful
                // reply goes on to encryption and upload.
                business.getImageStoragePath(devId, file.getName(), getFileExtension(file), file.length(), new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, StorageSign result, String apiName) {
                        recordFailure(imagePath, "", "", bizResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, StorageSign result, String apiName) {
                        uploadToCloud(file, result);
                    }
                });
            }
        });
    }

    /**
     * Takes the text after the last dot: "photo.jpg" gives "jpg" and "a.b.png" gives "png".
     * "noext" gives "", and so does ".hidden", because a dot at index 0 is not treated as an
     * extension separator.
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return "";
    }

    /**
     * A null sign, or an encryption that fails, is recorded as a failure. localKey is the AES key
     * for the local copy, and cloudKey is passed on to saveImage.
     */
    private void uploadToCloud(final File sourceFile, final StorageSign sign) {
        if (sign == null) {
            BusinessResponse response = new BusinessResponse();
            response.setErrorCode("");
            response.setErrorMsg("no storage sign");
            recordFailure(sourceFile.getAbsolutePath(), "", "", response);
            return;
        }
        // Both keys arrive as entries in the sign's header map rather than as separate fields.
        final String cloudKey = (String) sign.getHeaders().get("cloudKey");
        final String localKey = (String) sign.getHeaders().get("localKey");

        // The storage headers read here are echoed on the PUT; any that are missing are sent as
        // empty strings.
        String contentType = (String) sign.getHeaders().get("Content-Type");
        String xMsDate = (String) sign.getHeaders().get("x-ms-date");
        String xMsBlobType = (String) sign.getHeaders().get("x-ms-blob-type");
        // The encrypted copy sits in cacheDir under a unique prefix plus the source file name.
        // Only recordSuccess deletes it; otherwise only cancelTask clears it.
        String encryptFilePath = cacheDir + File.separator + UUID.randomUUID().toString() + "_" + sourceFile.getName();
        final File encryptFile = EncryptUtils.encryptFile(localKey, sourceFile, encryptFilePath);
        if (encryptFile == null) {
            BusinessResponse response = new BusinessResponse();
            response.setErrorCode("");
            response.setErrorMsg("encrypt failed");
            recordFailure(sourceFile.getAbsolutePath(), "", "", response);
            return;
        }

        String date = (String) sign.getHeaders().get("Date");
        MediaType mediaType = MediaType.parse(contentType == null ? "" : contentType);
        RequestBody body = RequestBody.create(mediaType, encryptFile);
        Request.Builder requestBuilder = new Request.Builder()
                .url(sign.getUrl())
                .put(body)
                .addHeader("Date", date == null ? "" : date)
                .addHeader("Content-Type", contentType == null ? "" : contentType)
                .addHeader("x-ms-date", xMsDate == null ? "" : xMsDate)
                .addHeader("x-ms-blob-type", xMsBlobType == null ? "" : xMsBlobType);
        // Authorization is added only when the sign supplies one, and its string form is used.
        if (sign.getHeaders().get("Authorization") != null) {
            requestBuilder.addHeader("Authorization", String.valueOf(sign.getHeaders().get("Authorization")));
        }
        Request request = requestBuilder.build();
        // Derives a client from the shared one with 60-second write, read and connect timeouts;
        // newBuilder leaves the shared client's own settings unchanged.
        OkHttpClient client = TuyaSmartNetWork.getOkHttpClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BusinessResponse response = new BusinessResponse();
                response.setErrorCode("");
                response.setErrorMsg(e.getMessage());
                recordFailure(sourceFile.getAbsolutePath(), encryptFile.getAbsolutePath(), cloudKey, response);

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx reply goes on to register the image; any other status code and
                // message become the error.
                if (response.isSuccessful()) {
                    // The size sent is the encrypted copy's length, which includes the 64-byte
                    // header and the padding, not the source length.
                    saveImageInfo(sourceFile.getAbsolutePath(), encryptFile.getAbsolutePath(), cloudKey, localKey, sign.getUrl(), encryptFile.length());
                } else {
                    BusinessResponse businessResponse = new BusinessResponse();
                    businessResponse.setErrorCode("" + response.code());
                    businessResponse.setErrorMsg(response.message());
                    recordFailure(sourceFile.getAbsolutePath(), encryptFile.getAbsolutePath(), cloudKey, businessResponse);

                }
                // The body is closed in both branches so the connection is released.
                response.body().close();
            }
        });
    }

    /**
     * Registers the uploaded object under both keys. The signed URL, not cloudKey, becomes the
     * file id reported for this image, on success or failure.
     */
    private void saveImageInfo(final String imagePath, final String encryptFilePath, final String cloudKey, String localKey, final String remoteUrl, long fileSize) {
        business.saveImage(devId, cloudKey, localKey, fileSize, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                recordFailure(imagePath, encryptFilePath, remoteUrl, bizResponse);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                recordSuccess(imagePath, encryptFilePath, remoteUrl);
            }
        });
    }

    /**
     * Runs under the instance lock, so the list sizes read by sendProgressEvent include this
     * result and cannot interleave with another callback's update.
     */
    private synchronized void recordSuccess(String imagePath, String encryptFilePath, String fileId) {
        UploadResult result = new UploadResult();
        result.fileId = fileId;
        result.imagePath = imagePath;
        uploadedList.add(result);
        deleteFile(new File(encryptFilePath));
        sendProgressEvent(encryptFilePath, fileId, null);
    }

    /**
     * Only the error text is kept for the final failedImages array; the whole response goes into
     * the progress event.
     */
    private synchronized void recordFailure(String imagePath, String encryptFilePath, String fileId, BusinessResponse bizResponse) {
        UploadResult result = new UploadResult();
        result.imagePath = imagePath;
        result.error = bizResponse.getErrorMsg();
        failedList.add(result);
        sendProgressEvent(encryptFilePath, fileId, bizResponse);
    }

    /**
     * Example: with three images where two succeed and then one fails, the progress events carry
     * 1/0, 2/0 and 2/1 for uploaded/failed. The last one also meets 2 + 1 == 3, so the complete
     * event follows it.
     */
    private void sendProgressEvent(String encryptFilePath, String fileId, BusinessResponse bizResponse) {
        WritableMap event = Arguments.createMap();
        int uploadedSize = uploadedList.size();
        int failedSize = failedList.size();
        event.putString("batchTaskId", batchTaskId);
        event.putBoolean("complete", false);
        event.putInt("uploaded", uploadedSize);
        event.putInt("failed", failedSize);
        L.e("sendEvent false", "" + uploadedSize + " " + failedSize);
        // currentImage is the encrypted copy's path, which is empty when the failure happened
        // before encryption.
        event.putString("currentImage", encryptFilePath);
        event.putString("encryptFileId", fileId);
        if (bizResponse != null && !canceled) {
            event.putMap("error", errorToMap(bizResponse));
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("batchUploadProgress", event);

        if (uploadedSize + failedSize == imageCount || canceled) {
            WritableMap completeEvent = Arguments.createMap();
            completeEvent.putBoolean("complete", true);
            completeEvent.putInt("uploaded", uploadedSize);
            completeEvent.putInt("failed", failedSize);
            L.e("sendEvent true", "" + uploadedSize + " " + failedSize);
            completeEvent.putBoolean("canceled", canceled);
            completeEvent.putArray("uploadedImages", uploadedImagesArray());
            completeEvent.putArray("failedImages", failedImagesArray());
            completeEvent.putString("batchTaskId", batchTaskId);
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("batchUploadProgress", completeEvent);
        }
    }

    /**
     * fileId is set only for successes, and error only for failures.
     */
    private static class UploadResult {
        String imagePath;
        String fileId;
        String error;
    }

    private WritableMap errorToMap(BusinessResponse error) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("code", error.getErrorCode());
        errorMap.putString("message", error.getErrorMsg());
        return errorMap;
    }

    private WritableArray uploadedImagesArray() {
        WritableArray array = Arguments.createArray();
        // A canceled batch reports an empty array even when some images finished.
        if (canceled) {
            return array;
        }
        for (UploadResult result : uploadedList) {
            WritableMap resultMap = Arguments.createMap();
            resultMap.putString("imagePath", result.imagePath);
            resultMap.putString("fileId", result.fileId);
            array.pushMap(resultMap);
        }
        return array;
    }

    private WritableArray failedImagesArray() {
        WritableArray array = Arguments.createArray();
        if (canceled) {
            return array;
        }
        for (UploadResult result : failedList) {
            WritableMap errorMap = Arguments.createMap();
            errorMap.putString("imagePath", result.imagePath);
            errorMap.putString("error", result.error);
            array.pushMap(errorMap);
        }
        return array;
    }

    private void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        file.delete();// 删除文件
    }

    /**
     * Only direct children are removed; File.delete leaves a non-empty subdirectory in place.
     */
    private void deleteDirContents(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * Stops the latest call and the business requests, but unlike cancelTask it neither sets
     * canceled nor clears cacheDir.
     */
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        business.onDestroy();
    }
}
