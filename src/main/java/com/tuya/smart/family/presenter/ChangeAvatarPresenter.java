/*
 * Lets the user pick and crop a local image, then compresses it, writes it to the avatar folder
 * and uploads it. The view finally receives the file name and the cloud URL. selectAvatar shows a
 * chooser whose local option starts CropActivity with request CHOOSE_FROM_LOCAL. onActivityResult
 * then either saves at once or, without read-storage permission, parks the intent in pendingIntent
 * until saveFile is called. saveBitmap sets fileName and filePath, and handleMessage reads
 * fileName when the UploadFileModel reports success through mHandler. Only one upload's name is
 * tracked, because each save overwrites fileName.
 */
package com.tuya.smart.family.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.R;
import com.tuya.smart.family.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

import unnamed.PathUtils;
import unnamed.BitmapCompressor;

public class ChangeAvatarPresenter extends BasePresenter {
    /**
     * Request code for the crop screen, checked in onActivityResult.
     */
    public static final int CHOOSE_FROM_LOCAL = 0x02;

    /**
     * Request code passed along with the storage permission check.
     */
    public static final int READ_EXTERNAL_CODE = 0x03;

    private IUploadAvatarView view;

    private Context context;

    private UploadFileModel uploadModel;

    private String fileName;

    private String filePath;

    /**
     * Holds a crop result that arrived before permission was granted; it is cleared once saved and
     * on destroy.
     */
    private Intent pendingIntent;

    public ChangeAvatarPresenter(Context context, IUploadAvatarView view) {
        super(context);
        this.context = context;
        uploadModel = new UploadFileModel(context, mHandler);
        this.view = view;
    }

    public void selectAvatar() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source,
                null);

        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_Animation_Fullscreen);
        // The camera option is hidden, so the dialog offers only local selection and cancel.
        layout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        layout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // No file is passed, so the crop intent carries no data URI.
                startCrop(null);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.choose_from_local).setContentDescription(context.getString(R.string.auto_test_member_details_album));

        layout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                dialog.dismiss();
            }
        });

        DialogUtil.showDialogWithView(dialog, layout, context);
    }

    public void saveBitmap(Intent data) {
        Bitmap mBitmap;
        try {
            // The cropped image is read from the data extra. Any exception here, such as from a
            // null intent, is printed and the method returns without a toast.
            Bundle extras = data.getExtras();
            mBitmap = (Bitmap) extras.get("data");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (mBitmap != null) {
            // The bitmap is compressed with parameter 200 before it is written.
            byte[] bytes = BitmapCompressor.compress(mBitmap, 200);

            User user = TuyaHomeSdk.getUserInstance().getUser();
            // The name is the uid, a dash, the TimeStampManager timestamp and .jpg; for example,
            // uid u1 and timestamp 12345 give u1-12345.jpg. With no logged-in user, the uid part
            // is the text null.
            fileName = (user != null ? user.getUid() : null) + "-" + TimeStampManager.instance()
                    .getCurrentTimeStamp() + ".jpg";
            filePath = buildAvatarPath(fileName);
            // The upload starts only if the bytes were written to the file; otherwise a failure
            // toast is shown.
            if (FileUtil.byteToFile(bytes, filePath)) {
                uploadModel.upload(fileName, new File(filePath), "image",
                        "memberavatar", null);
            } else {
                ToastUtil.showToast(context, R.string.image_load_failure);
            }
        } else {
            ToastUtil.showToast(context, R.string.image_load_failure);
        }
    }

    /**
     * Replays a parked crop result through saveBitmap, then clears it so that result is saved only
     * once. With nothing parked it does nothing.
     */
    public void saveFile() {
        if (pendingIntent != null) {
            saveBitmap(pendingIntent);
            pendingIntent = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_FROM_LOCAL) {
            // Only requestCode is checked, so any crop result goes to the permission test. A
            // result without a bitmap ends in saveBitmap's early return or failure toast.
            if (new CheckPermissionUtils((Activity) context).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                saveBitmap(data);
            } else {
                // kept until the storage permission is granted, see saveFile()
                pendingIntent = data;
            }
        }
    }

    private void startCrop(File file) {
        // return-data plus outputX and outputY (50 by 50) are sent as extras, and saveBitmap reads
        // the result back from the data extra.
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (null != file) {
            intent.setData(Uri.fromFile(file));
        }
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);
        intent.setClass(context, CropActivity.class);
        ((Activity) context).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
    }

    /**
     * The full path is the root dir, then AVATAR_DIR_NAME, then a separator, then the name.
     */
    private String buildAvatarPath(String name) {
        return getAvatarDir() + name;
    }

    private String getAvatarDir() {
        return PathUtils.getRootDir() + PathUtils.AVATAR_DIR_NAME + File.separator;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message, before the dispatch below.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case UploadFileModel.WHAT_UPLOAD_SIGN_ERROR:
            case UploadFileModel.WHAT_UPLOAD_FILE_ERROR:
                ToastUtil.showToast(context, context.getString(R.string.image_load_failure));

                break;
            case UploadFileModel.WHAT_UPLOAD_FILE_SUCCESS:
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData fileUploadData = (UploadFileModel.FileUploadData) result.obj;
                // The view gets the locally built fileName, plus endUri and cloudKey joined into
                // one string.
                view.avatarFileName(fileName, fileUploadData.endUri + fileUploadData.cloudKey);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingIntent = null;
        if (uploadModel != null) {
            uploadModel.onDestroy();
        }
    }
}
