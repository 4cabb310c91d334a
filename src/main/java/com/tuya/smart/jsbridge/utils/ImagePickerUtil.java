/*
 * Entry point for picking and uploading an image from a hybrid page. On the UI thread it builds an
 * ImagePicker and an ImageUploadCallBack, and registers the callback for activity results and
 * lifecycle events. It then either starts the picker at once or first requests the storage read
 * permission, which the same callback handles.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import wendu.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ImagePickerUtil {
    public static final void pickImage(final String uploadTag, final boolean cropEnabled, final boolean wrapJsonResult, final HybridContext context, final int errorCode, final CompletionHandler<Object> callback){
        // Without a context nothing can be launched, so the callback at once gets
        // RESPONSE_WEB_CONTAINER_INVALID. callback must be non-null on this path.
        if(context == null) {
            ErrorResponseData errorResponseData=new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (wrapJsonResult){
                callback.complete(String.format("JSON.stringify(%s)",JSON.toJSONString(errorResponseData)));
            }else {
                callback.complete(JSON.toJSONString(errorResponseData));
            }
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request code lets the callback match the result to this launch: 3 for crop,
                // 4 for a plain pick.
                int code = cropEnabled ? ImagePicker.REQUEST_IMAGE_CROP_CODE : ImagePicker.REQUEST_IMAGE_CODE;
                ImagePicker picker = new ImagePicker(context, code, uploadTag, cropEnabled, wrapJsonResult, errorCode, callback);
                ImageUploadCallBack callBack = new ImageUploadCallBack(picker, context);
                // Listeners are added before anything launches, so the result and the host's
                // destroy event reach this picker.
                context.addActivityEventListeners(callBack);
                context.addLifecycleEventListener(callBack);
                // Android 6.0 需要判断READ_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null &&
                        context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // Here selection waits until onRequestPermissionsResult on the same callback
                    // object grants the permission.
                    context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ImagePicker.REQUEST_PERMISSION_CODE, callBack);
                } else {
                    picker.selectSingleImage();
                }
            }
        });
    }
}
