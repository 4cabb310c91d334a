/*
 * Lets a hybrid page pick one image, optionally cropped, upload it, and get the outcome through a
 * JavaScript completion handler. selectSingleImage shows a source chooser, then launches the crop
 * activity or the system picker through the context's launch interceptor. The activity result must
 * come back to uploadImage on this same instance. uploadImage decodes the image, downsamples
 * uncropped images, and hands the bitmap to uploadBitmap. uploadBitmap writes a JPEG to the cache
 * on the executor, then uploads it from the UI thread while a loading indicator is shown. Success
 * returns a cloudKey; every failure ends in uploadFailCallBack or completeWithError.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import wendu.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    /**
     * code is the request code used for the launch, and errorCode is the code reported on cancel.
     * wrapCallBack turns every JSON reply into a "JSON.stringify(...)" expression string.
     */
    public ImagePicker(HybridContext context, int code, String uploadTag, boolean isCrop, boolean wrapCallBack, int errorCode, CompletionHandler<Object> callback) {
        this.context = context;
        this.uploadModel = new UploadFileModel(context);
        this.uploadTag = uploadTag;
        this.cropEnabled = isCrop;
        this.errorCode = errorCode;
        this.callback = callback;
        this.requestCode = code;
        this.wrapJsonResult = wrapCallBack;
    }

    private HybridContext context;

    private UploadFileModel uploadModel;

    private String uploadTag;

    private boolean cropEnabled;

    private int errorCode;

    private CompletionHandler<Object> callback;

    private int requestCode;

    /**
     * Set only when cropping is chosen. uploadImage reads it back to open the cropped output, so
     * the same instance must handle the result.
     */
    private String imageFileName;

    private boolean wrapJsonResult;

    /**
     * Reported when the storage read permission is denied.
     */
    public static final int PERMISSION_DENY = 2002;

    /**
     * Width limit for uncropped images: the sample size doubles until the width fits under it.
     */
    public static final int MIN_WIDTH = 512;

    public void selectSingleImage() {
        FamilyDialogUtils.showBottomChooseDialog(context.getCurrentActivity(), context.getResources().getString(R.string.discover_choose_pic_source), "", new String[]{context.getResources().getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                Intent intent  = new Intent();
                if(cropEnabled){
                    // The name joins the user id, the current time and a number from 0 to 99, so
                    // each crop gets its own output URI. A logged-in user is required here.
                    imageFileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                    // The crop activity writes to a content URI under the app's package authority,
                    // with the file name in the pic_name query.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(String.format("content://%s.hybrid.imageCrop?", context.getPackageName()) + "pic_name=" + imageFileName));
                    intent.setClass(context.getCurrentActivity(), CropActivity.class);
                }else {
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                }
                // With no launch interceptor, no activity starts and the callback is never
                // completed.
                if(context.getActivityLaunchInterceptor() != null){
                    context.getActivityLaunchInterceptor().startActivityForResult(intent, requestCode);
                }
            }

            @Override
            public void onCancelClick() {
                // Dismissing the chooser completes with the configured errorCode.
                completeWithError();
            }
        });
    }

    public static final int REQUEST_PERMISSION_CODE = 2;

    public static final int REQUEST_IMAGE_CROP_CODE = 3;

    public static final int REQUEST_IMAGE_CODE = 4;

    public void uploadImage(Intent data, int resultCode){
        if(Activity.RESULT_OK == resultCode){
            Bitmap bitmap;
            InputStream boundsStream = null;
            InputStream inputStream = null;
            try{
                // Cropped output is decoded at full size; only images from the picker are
                // downsampled.
                if(cropEnabled){
                    inputStream  = context.getContentResolver().openInputStream(Uri.parse(String.format("content://%s.hybrid.imageCrop?", context.getPackageName()) + "pic_name=" + imageFileName));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                }else {
                    // data must be non-null here. A null intent throws, and the throw is reported
                    // as a load failure.
                    Uri uri = data.getData();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions and consumes the stream, so a
                    // second stream is opened for the real decode.
                    options.inJustDecodeBounds = true;
                    boundsStream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(boundsStream, null, options);
                    int t = options.outWidth;
                    int n = 1;
                    // Halve until the width is at most 512. For example, 3000 becomes 1500, then
                    // 750, then 375, giving inSampleSize 8. An unknown width of -1 keeps 1.
                    while(t > MIN_WIDTH){
                        n = n * 2;
                        t = t/2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = n;
                    inputStream=context.getContentResolver().openInputStream(uri);
                    bitmap=BitmapFactory.decodeStream(inputStream,null,options);
                }
            }catch (Exception e){
                e.printStackTrace();
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL,context.getString(R.string.image_load_failure));
                return;
            }finally {
                closeQuietly(boundsStream);
                closeQuietly(inputStream);
            }
            // decodeStream returns null for data it cannot decode; that case shows a toast as well
            // as failing the callback.
            if(bitmap != null)
                uploadBitmap(bitmap);
            else {
                ToastUtil.showToast(context,R.string.image_load_failure);
                uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL,context.getString(R.string.image_load_failure));
            }
        }else {
            // Cancel and other non-OK result codes complete with the configured errorCode.
            if(callback != null)
                completeWithError();
        }
    }

    /**
     * Reports only the configured error code, with no message, in the same wrapped or plain form
     * as the other replies.
     */
    private void completeWithError(){
        ErrorResponseData errorResponseData=new ErrorResponseData();
        errorResponseData.setErrorCode(errorCode);
        if (wrapJsonResult){
            callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
        }else {
            callback.complete(JSON.toJSONString(errorResponseData));
        }
    }

    private void uploadBitmap(final Bitmap bitmap) {
        // Compression and the file write run through the executor; the upload itself is started
        // back on the UI thread.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Quality 100 JPEG. The file is named like the crop output and is saved under h5
                // in the deletable cache directory.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                byte[] data = outputStream.toByteArray();
                final String fileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                final String flePath = StorageUtil.getTuyaDeletableCacheDirectory(context) + "h5" + File.separator;
                if (FileUtil.byteToFile(data, flePath + fileName)) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loader shown here is hidden in both upload result handlers.
                            ProgressUtil.showLoading(context, "");
                            uploadModel.upload(fileName, new File(flePath + fileName), "image", uploadTag, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(BusinessResponse bizResponse, UploadFileModel.FileUploadData businessBean, String apiName) {
                                    handleFailure(bizResponse, businessBean, apiName);
                                }

                                @Override
                                public void onSuccess(BusinessResponse bizResponse, final UploadFileModel.FileUploadData businessBean, String apiName) {
                                    handleSuccess(bizResponse, businessBean, apiName);
                                }
                                // Both handlers post to the UI thread, so hiding the loader and
                                // completing the callback happen there, whatever thread the
                                // listener runs on.
                                public void handleFailure(final BusinessResponse bizResponse, UploadFileModel.FileUploadData businessBean, String apiName){
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, bizResponse.getErrorMsg());
                                        }
                                    });
                                }
                                public void handleSuccess(BusinessResponse bizResponse, final UploadFileModel.FileUploadData businessBean, String apiName){
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData responseData=new ResponseData();
                                            responseData.setSuccess(true);
                                            Map<String,Object> data=new HashMap<>();
                                            // The page receives only the uploaded file's cloudKey
                                            // inside the response data.
                                            data.put("cloudKey",businessBean.cloudKey);
                                            responseData.setData(data);
                                            if (wrapJsonResult){
                                                callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
                                            }else {
                                                callback.complete(JSON.toJSONString(responseData));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else{
                    // Writing the file failed; this is reported like a decode failure, with a
                    // toast and REQUEST_SERVER_FAIL.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context,R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, context.getString(R.string.image_load_failure));
                        }
                    });

                }
            }
        });
    }

    /**
     * Public so that the permission callback can report a denial; it does nothing when no callback
     * was given.
     */
    public void uploadFailCallBack(int errorCode, String errorMsg){
        if(callback != null) {
            ErrorResponseData errorResponseData=new ErrorResponseData();
            errorResponseData.setSuccess(false);
            errorResponseData.setErrorCode(errorCode);
            errorResponseData.setErrorMsg(errorMsg);
            if (wrapJsonResult){
                callback.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
            }else {
                callback.complete(JSON.toJSONString(errorResponseData));
            }
        }
    }

    /**
     * Called when the host is destroyed, to release the upload model.
     */
    public void onDestroy(){
        if(uploadModel != null)
            uploadModel.onDestroy();
    }

    /**
     * Close errors are ignored, since by then the bitmap is decoded or the failure is already
     * reported.
     */
    private static void closeQuietly(InputStream stream){
        if(stream != null){
            try{
                stream.close();
            }catch (IOException ignored){
            }
        }
    }
}
