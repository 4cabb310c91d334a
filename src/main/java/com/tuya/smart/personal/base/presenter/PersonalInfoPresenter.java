/*
 * Drives the personal-info screen. Menu clicks lead to nickname editing, phone binding, the
 * temperature-unit choice, time-zone selection or routed URIs. Avatar changes run from the camera
 * or the album, then through cropping, then compression and upload. PersonalInfoModel does the
 * network work and reports back through the shared mHandler, whose messages handleMessage turns
 * into toasts, menu refreshes, nickname saving or the switch from logout to login. Results from
 * the camera, crop and time-zone screens come back through onActivityResult. A crop result that
 * arrives while storage read permission is not held is kept in pendingIntent until saveFile runs.
 */
package com.tuya.smart.personal.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.model.PersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityStackHelper;
import unnamed.PathUtils;
import unnamed.BitmapCompressor;
import unnamed.DeviceEventSender;
import unnamed.LogoutHelper;
import unnamed.TempUnitChangeEvent;
import unnamed.TempUnitHelper;

/**
 * Every dialog, toast and startActivityForResult call goes through the held activity, so results
 * reach this presenter only when that activity passes its own onActivityResult on to it.
 */
public class PersonalInfoPresenter extends BasePresenter {
    private IPersonalInfoView view;
    private PersonalInfoModel model;
    private final Activity activity;
    /**
     * Holds a crop result that arrived while storage read permission was not held. saveFile
     * uploads it and clears it, and onDestroy drops it.
     */
    private Intent pendingIntent;

    /**
     * Request codes passed to startActivityForResult. CHOOSE_FROM_CAMERA, CHOOSE_FROM_LOCAL and
     * CHOOSE_FROM_TIMEZONE are matched again in onActivityResult.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int CHOOSE_FROM_TIMEZONE = 4;
    /**
     * getClick and chooseFromLocal pass these two as the request codes when they ask for storage
     * read permission.
     */
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    /**
     * onMenuClick opens the templated phone-binding page whenever this name is non-empty and not
     * style0.
     */
    private String styleName;
    private MistConfigBean mistConfig;


    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;

        // The model gets this presenter's mHandler, so every result it posts is handled in
        // handleMessage.
        this.model = new PersonalInfoModel(this.activity, mHandler);
        MistConfigLoader mistConfigLoader = MistConfigLoader.getInstance();
        // The loader is a shared instance. It is initialised from the bundled style file only when
        // nothing is loaded yet, so a config that is already loaded is kept as it is.
        if (!mistConfigLoader.hasMist()) {
            mistConfigLoader.init(this.activity, "mist_style1_config.json");
        }
        mistConfig = mistConfigLoader.getBean();
        styleName = mistConfig.getStyleName();
    }

    public void updateMenuList() {
        view.updateItemList(model.getMenuList());
    }

    /**
     * The full-page loader shown here is hidden either by the RENAME_NICKNAME_ERROR branch or by
     * updateNickName on success.
     */
    public void reNickName(String cusNickName) {
        ProgressUtils.showLoadingViewFullPage(this.activity);
        model.reNickName(cusNickName);
    }

    /**
     * Runs on rename success. It writes the name into the locally saved user and broadcasts the
     * change. It then posts message 20, so the menu is rebuilt from the updated user.
     */
    private void updateNickName(String nickName) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickName);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        DeviceEventSender.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(20);
    }

    public void onMenuClick(MenuBean bean) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String key = bean.getTag();

        int type = -1;

        // Tags map to action types: bind_phone gives 0, nick_name gives 1, temperature_unit gives
        // 2 and timezone gives 3. Any other tag gives -1 and is routed from the item's own data.
        switch (key) {
            case "nick_name":
                type = 1;
                break;
            case "temperature_unit":
                type = 2;
                break;
            case "timezone":
                type = 3;
                break;
            case "bind_phone":
                type = 0;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                String uri;
                // A user with no mobile number gets the bind route; a user with one gets the
                // change route. For example, an empty mobile gives bind_cellphone.
                if (TextUtils.isEmpty(user.getMobile())) {
                    uri = "bind_cellphone";
                } else {
                    uri = "bind_cellphone_change";
                }
                // Any style other than style0 opens the templated binding page instead, and uri
                // goes unused. The bundle carries the phone-bind template name and the mode
                // phone_bind.
                if (!TextUtils.isEmpty(styleName) && !"style0".equals(styleName)) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("mode", "phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                    bundle.putString("_template_id_", mistConfig.getPhoneBind().getName());
                    bundle.putString("_template_json_", "");
                    // HashMap implements Serializable, so this cast always succeeds.
                    bundle.putSerializable("_template_data_", (Serializable) hashMap);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    bundle.putString("style", mistConfig.getStyleName());
                    UrlBuilder urlBuilder = new UrlBuilder(activity,"bind_cellphonestyle1");
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                    break;
                }else {
                    UrlRouter.execute(activity, uri);
                    break;
                }
            case 1:
                view.reNickName(model.getNickName());
                break;
            case 2:
                tempShow();
                break;
            case 3:
                Intent intent = new Intent(activity, ChooseTimeZoneActivity.class);
                // The result comes back as CHOOSE_FROM_TIMEZONE, and onActivityResult then reloads
                // user info.
                activity.startActivityForResult(intent, CHOOSE_FROM_TIMEZONE);
                break;
            default:
                // An unmapped tag navigates only when its item is marked clickable and has a
                // target. RouterConstants turns that target into a router URI.
                if (bean.getData().isClick()) {
                    if (bean.getData().getTarget() != null) {
                        String uriFix = RouterConstants.getUri(bean.getData().getTarget());
                        UrlRouter.execute(activity, uriFix);
                    }
                }
                break;
        }
    }

    /**
     * Runs after a successful logout. It closes the other activities, runs the logout handling for
     * the application, and then asks the login event service to open login. If no such service is
     * registered, nothing opens.
     */
    private void goToLogin() {
        ActivityStackHelper.finishOtherActivities();
        LogoutHelper.onLogout(TuyaSdk.getApplication());
        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.goLogin(activity, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        // Dropping the held intent stops a crop result from being saved after the screen is gone.
        pendingIntent = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 20 refreshes the menu list
            case 20:
                updateMenuList();
                break;
            // The error branches show result.error and hide the loader. GET_USER_INFO_FAILED only
            // shows the toast.
            case PersonalInfoModel.RENAME_NICKNAME_ERROR:
                Result result_error = (Result) msg.obj;
                ToastUtil.showToast(activity, result_error.error);
                ProgressUtils.hideLoadingViewFullPage();
                break;
            case PersonalInfoModel.RENAME_NICKNAME_SUCCESS:
                Result result_update_nickname = (Result) msg.obj;
                updateNickName((String) result_update_nickname.getObj());
                break;
            case PersonalInfoModel.WHAT_SETTING_LOGOUT_ERROR:
                Result result_logout_error = (Result) msg.obj;
                ToastUtil.showToast(activity, result_logout_error.error);
                ProgressUtils.hideLoadingViewFullPage();
                break;
            case PersonalInfoModel.WHAT_SETTING_LOGOUT_SUCCESS:
                ProgressUtils.hideLoadingViewFullPage();
                goToLogin();
                break;
            case PersonalInfoModel.GET_USER_INFO_FAILED:
                Result result_user_info_error = (Result) msg.obj;
                ToastUtil.showToast(activity, result_user_info_error.error);
                break;
            // Posting 20 queues the menu refresh for a later handler pass instead of running it
            // inline.
            case PersonalInfoModel.GET_USER_INFO_SUCC:
                mHandler.sendEmptyMessage(20);
                break;
            case PersonalInfoModel.GET_TIMEZONE_SUCC:
                updateMenuList();
                break;
            // Message 10000 is handled like the other errors: it toasts result.error and hides the
            // loader.
            case 10000:
                Result result = (Result) msg.obj;
                ToastUtil.showToast(activity, result.error);
                ProgressUtils.hideLoadingViewFullPage();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Listener for the avatar-source dialog. The dialog is dismissed after any click, whether or
     * not permission was granted.
     */
    public View.OnClickListener getClick(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (R.id.choose_from_camera == v.getId()) {
                    // The && short-circuits, so storage read permission is asked for only after
                    // the camera check returns true. Both must return true before the camera
                    // opens.
                    if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, 13, activity.getString(R.string.ty_set_photo))
                            && CheckPermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, activity.getString(R.string.ty_set_photoalbum))) {
                        openCamera();
                    }
                } else if (R.id.choose_from_local == v.getId()) {
                    if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, activity.getString(R.string.ty_set_photoalbum))) {
                        cropImage(null);
                    }
                }
                dialog.dismiss();
            }
        };
    }

    public void chooseFromLocal() {
        if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, activity.getString(R.string.ty_set_photoalbum))) {
            cropImage(null);
        }
    }


    /**
     * Returns null when the external cache directory is unavailable, and the camera intent then
     * carries a null output extra. On API 24 and above a content URI from the package's
     * ".provider" FileProvider is used, because file URIs cannot be passed to other apps there.
     */
    private static Uri getFileUri(Context context, File file) {
        Uri uri = null;
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= 24) { // 7.0
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    /**
     * The camera writes to the per-user avatar path. Any old file there is deleted and the
     * directory is created first. The CHOOSE_FROM_CAMERA result then hands that file to cropping.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getAvatarPath());

        if (file.exists()) {
            FileUtil.deleteFileSafely(file);
        }
        ensureImageDir();

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file));
        activity.startActivityForResult(cameraIntent, CHOOSE_FROM_CAMERA);
    }

    /**
     * Starts CropActivity explicitly. With a file, that file's URI is set as data; with null, no
     * data is set. The return-data and 50x50 extras ask for the bitmap in the result extras, which
     * saveBitmap reads under the data key.
     */
    private void cropImage(File file) {
        Intent openAlbumIntent = new Intent("com.tuyasmart.action.CROP");
        if (file != null) {
            openAlbumIntent.setData(Uri.fromFile(file));
        }
        openAlbumIntent.putExtra("return-data", true);
        openAlbumIntent.putExtra("outputX", 50);
        openAlbumIntent.putExtra("outputY", 50);
        openAlbumIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(openAlbumIntent, CHOOSE_FROM_LOCAL);
    }

    /**
     * The trailing separator lets the uid-based file names be appended directly.
     */
    private String getImageDir() {
        return PathUtils.getRootDir() + PathUtils.AVATAR_DIR_NAME + File.separator;
    }

    /**
     * Both avatar paths call getUser().getUid(), so they need a logged-in user. The camera writes
     * to this path, and uploads read from the temp path below.
     */
    private String getAvatarPath() {
        return getImageDir() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private String getTempAvatarPath() {
        return getImageDir() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private void ensureImageDir() {
        File file = new File(getImageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A camera result goes to cropping, a time-zone
     * result reloads user info, and a crop result is saved or held. Any other successful request
     * code shows the network-error toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(activity);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA: {
                    cropImage(new File(getAvatarPath()));
                }
                break;
                case CHOOSE_FROM_TIMEZONE:
                    model.updateUserInfo();
                    break;
                case CHOOSE_FROM_LOCAL: {
                    // If checkPermission reports storage read as held, the bitmap is saved now.
                    // Otherwise the intent waits in pendingIntent for saveFile.
                    if (permissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        saveBitmap(data);
                    } else {
                        pendingIntent = data;
                    }
                }
                break;

                case READ_EXTERNAL_CODE: {
                    if (!permissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        saveBitmap(data);
                    }
                }
                break;

                default:
                    ToastUtil.showToast(activity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Does nothing when no result is held, and clearing afterwards means repeated calls upload at
     * most once.
     */
    public void saveFile() {
        if (pendingIntent != null) {
            saveBitmap(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * A null intent, missing extras or a non-bitmap value is caught here, and the bitmap stays
     * null, which leads to the failure toast. The loader appears only after the temp file is
     * written, and both upload callbacks move to the UI thread before touching the views.
     */
    public void saveBitmap(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            byte[] bitmapBytes = BitmapCompressor.compress(bitmap, 200);
            if (FileUtil.byteToFile(bitmapBytes, getTempAvatarPath())) {
                ProgressUtils.showLoadingViewFullPage(activity);
                TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(getTempAvatarPath()), new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DeviceEventSender.personalInfoChanged();
                                // The head picture is taken from the current user object;
                                // refreshHeadPic skips the view when there is no user or the URL
                                // is empty.
                                refreshHeadPic();
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(activity, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });

                    }
                });
            } else {
                ToastUtil.shortToast(activity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(activity, R.string.image_load_failure);
        }
    }

    private void refreshHeadPic() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String avatarUrl = user.getHeadPic();
            if (!TextUtils.isEmpty(avatarUrl)) {
                view.updateHeadPic(avatarUrl);
            }
        }
    }

    /**
     * The loader is hidden by the WHAT_SETTING_LOGOUT_ERROR or WHAT_SETTING_LOGOUT_SUCCESS branch.
     */
    public void logout() {
        ProgressUtils.showLoadingViewFullPage(activity, R.string.ty_logout_loading);
        model.logout();
    }

    /**
     * Offers Celsius at position 0 and Fahrenheit at position 1. The same index picks both the
     * enum and the symbol that is saved.
     */
    private void tempShow() {
        String[] temps = new String[]{"℃", "℉"};

        for (int i = 0; i < temps.length; i++) {
            if (TextUtils.equals(temps[i], TempUnitHelper.getTempUnit())) {
                break;
            }
        }

        FamilyDialogUtils.showBottomChooseDialog(activity, temps, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(final int position) {
                // Any position other than 0 is treated as Fahrenheit.
                TempUnitEnum tempUnitEnum = position == 0 ? TempUnitEnum.Celsius : TempUnitEnum.Fahrenheit;
                TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        // Local state changes only after the server accepts the unit. The symbol
                        // is saved, TempUnitChangeEvent is posted, the dashboard gets
                        // temperature_update with the unit, and message 20 refreshes the menu.
                        TempUnitHelper.setTempUnit(temps[position]);
                        TuyaSdk.getEventBus().post(new TempUnitChangeEvent());

                        Bundle bundle = new Bundle();
                        bundle.putString("action", "temperature_update");
                        bundle.putString("unit", temps[position]);
                        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "DashboardAction", bundle);
                        UrlRouter.execute(urlBuilder);
                        mHandler.sendEmptyMessage(20);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On failure only the message is shown, and the locally saved unit stays
                        // as it was.
                        view.showToast(errorMsg);
                        LogUtil.i("PersonalInfoPresenter", "errorMsg is: " + errorMsg);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * These two skip the permission checks and go straight to the camera or the cropper.
     */
    public void onCameraPermissionOpen() {
        openCamera();
    }

    public void onCropImagePermissionOpen() {
        cropImage(null);
    }


}
