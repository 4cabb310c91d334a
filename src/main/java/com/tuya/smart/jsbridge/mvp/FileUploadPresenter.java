/*
 * Lets a web page pick one image, crops, compresses and uploads it, and reports the outcome to a
 * bridge CompletionHandler. selectSingleImage shows a source dialog whose local option starts the
 * crop activity. The caller must route that activity's result into cropImageAfter, which stores
 * the handler, writes the image to cache and starts the upload. UploadFileModel reports back
 * through the presenter's handler, so handleMessage finishes the request, and every reply sets
 * success to true with cancel or failure signalled by errorCode inside data.
 */
package com.tuya.smart.jsbridge.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.utils.StorageUtil;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

import unnamed.BitmapCompressor;

import wendu.dsbridge.CompletionHandler;

public class FileUploadPresenter extends BasePresenter {

    private Context context;
    private UploadFileModel uploadModel;
    /**
     * Handler of the latest cropImageAfter call, shared by handleMessage and reportError; a new
     * call replaces the handler that a pending upload will answer.
     */
    private CompletionHandler<String> callback;

    public FileUploadPresenter(Context context) {
        super(context);
        this.context = context;
        uploadModel = new UploadFileModel(context, mHandler);
    }

    public void selectSingleImage(final Activity activity, final int requestCode) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source,
                null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog_Animation_Fullscreen);
        // Only the local pick is offered; the camera entry is hidden.
        view.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        view.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent localIntent = new Intent("com.tuyasmart.action.CROP");
                // Asks the crop activity to return the bitmap in the result extras at 50 by 50;
                // cropImageAfter reads it from the "data" extra.
                localIntent.putExtra("return-data", true);
                localIntent.putExtra("outputX", 50);
                localIntent.putExtra("outputY", 50);
                localIntent.setClass(activity, CropActivity.class);
                // requestCode lets the caller match the result it must hand to cropImageAfter.
                activity.startActivityForResult(localIntent, requestCode);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                dialog.dismiss();
            }
        });
        DialogUtil.showDialogWithView(dialog, view, activity);
    }

    public void cropImageAfter(String bizType, int resultCode, final Intent data, CompletionHandler<String> callback) {
        this.callback = callback;
        // A cancelled or failed crop is reported as a user cancel, not as an error.
        if (Activity.RESULT_OK != resultCode) {
            if (callback != null) {
                Response response = new Response();
                response.setSuccess(true);
                JSONObject cancelData = new JSONObject();
                cancelData.put("errorCode", Response.REQUEST_SERVER_USER_CANCEL);
                cancelData.put("errorMsg", "");
                response.setData(cancelData);
                callback.complete(JSONObject.toJSONString(response));
            }
            return;
        }
        Bitmap bitmap = null;
        try {
            // A null Intent or missing extras throws here and is reported as a load failure,
            // without a toast.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            reportError(context.getString(R.string.image_load_failure));
            return;
        }

        if (bitmap != null) {
            byte[] fileData = BitmapCompressor.compress(bitmap, 200);
            // The name joins the user id, the current millis and a random value from 0 to 99, so
            // two picks in the same millisecond rarely share a file.
            String imageName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math
                    .random() * 100) + ".jpg";
            String filePath = StorageUtil.getTuyaDeletableCacheDirectory(context) + "h5" + File.separator + imageName;
            boolean result = FileUtil.byteToFile(fileData, filePath);
            if (result) {
                // The loading spinner stays until handleMessage sees an upload success or error.
                ProgressUtil.showLoading(context, "");
                File file = new File(filePath);
                uploadModel.upload(imageName, file, "image", bizType, null);
            } else {
                ToastUtil.showToast(context, R.string.image_load_failure);
                reportError(context.getString(R.string.image_load_failure));
            }
        } else {
            ToastUtil.showToast(context, R.string.image_load_failure);
            reportError(context.getString(R.string.image_load_failure));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UploadFileModel.WHAT_UPLOAD_FILE_SUCCESS:
                ProgressUtil.hideLoading();
                // On success, msg.obj is a Result whose obj holds the FileUploadData; its URI and
                // cloud key are sent back to the page.
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;

                if (callback != null) {
                    Response response = new Response();
                    response.setSuccess(true);
                    JSONObject data = new JSONObject();
                    data.put("endUri", fileUploadData.endUri);
                    data.put("cloudKey", fileUploadData.cloudKey);
                    response.setData(data);
                    callback.complete(JSONObject.toJSONString(response));
                }
                break;
            case UploadFileModel.WHAT_UPLOAD_SIGN_ERROR:
            // Sign and upload errors are handled the same way: the error text goes to the page and
            // is shown as a toast.
            case UploadFileModel.WHAT_UPLOAD_FILE_ERROR:
                ProgressUtil.hideLoading();
                result = (Result) msg.obj;
                reportError(result.error);
                ToastUtil.showToast(context, result.error);
                break;
        }

        // The base class still receives every message after this switch.
        return super.handleMessage(msg);
    }

    /**
     * Sends the failure payload: success true, with REQUEST_SERVER_FAIL and the message in data;
     * nothing is sent if no handler was given.
     */
    private void reportError(String errorMsg) {
        if (callback != null) {
            Response response = new Response();
            response.setSuccess(true);
            JSONObject data = new JSONObject();
            data.put("errorCode", Response.REQUEST_SERVER_FAIL);
            data.put("errorMsg", errorMsg);
            response.setData(data);
            callback.complete(JSONObject.toJSONString(response));
        }
    }

}
