/*
 * Drives a group's more-menu and info screen: onItemClick maps each menu id to an action, such as
 * editing members, dismissing or unsharing the group, renaming, choosing a room, sharing, opening
 * scenes or changing the group icon. A group icon comes either from a cloud icon list cached in
 * groupIcons or from a photo. The photo path runs chooseFromCamera, then startCamera, then
 * onActivityResult rotates the capture and calls startCrop, and the crop result reaches
 * saveBitmap, which compresses, writes and uploads it. Permission prompts re-enter the camera and
 * crop flows through onRequestPermissionsResult. Outcomes go back through devInfoView, toasts,
 * DeviceServiceManager notifications and messages on the inherited mHandler.
 */
package com.tuya.smart.panel.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.business.PanelShareBusiness;
import com.tuya.smart.panel.base.data.GroupInfoRepositoryImpl;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.interactor.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.base.interactor.impl.ModifyGroupInfoInteractorImpl;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.utils.PhotoBitmapUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.wifi.GroupWifiDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ThemeColor;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;
import unnamed.PathUtils;
import unnamed.BitmapCompressor;
import unnamed.MessageFactory;

public class GroupPanelMorePresenter extends PanelMorePresenter {
    /**
     * Codes 1 and 2 are activity request codes: the camera capture and the crop screen, whose
     * result always arrives under CHOOSE_FROM_LOCAL. Codes 3, 5 and 6 are permission request
     * codes.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    /**
     * A fixed file name, so each camera capture replaces the last one; startCamera deletes the old
     * file before it launches.
     */
    private String imageFileName = "img";


    /**
     * Filled once by showIconChooser and reused afterwards; its order matches the imageUris array
     * in showImageDialog, so a tapped position selects the icon's cloud key here.
     */
    private List<GroupIcon> groupIcons = new ArrayList<GroupIcon>();
    /**
     * Kept so the item click listener inside the dialog can dismiss the dialog that contains it.
     */
    private Dialog dialog;
    private long homeId;

    /**
     * Set only by the constructor that takes an IPanelMoreView.
     */
    protected ITuyaGroup tuyaGroup;

    /**
     * Both fields are set only by the IDevInfoView constructor. saveBitmap and getGroupBaseInfo
     * use them without a null check, so call those methods only on presenters built that way.
     */
    private ModifyGroupInfoInteractor modifyInteractor;
    private IDevInfoView devInfoView;

    /**
     * Used with the more-menu view. Only tuyaGroup and homeId are set here; devInfoView and
     * modifyInteractor stay null, and homeId stays 0 when no family service is registered.
     */
    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelMoreView) {
        super(context, intent, panelMoreView);
        tuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
    }

    /**
     * Builds the upload interactor over a repository bound to this context; tuyaGroup stays null
     * on this path.
     */
    public GroupPanelMorePresenter(Context context, Intent intent, IDevInfoView devInfoView) {
        super(context, intent, devInfoView);
        this.devInfoView = devInfoView;
        GroupInfoRepositoryImpl repository = new GroupInfoRepositoryImpl(context);
        modifyInteractor = new ModifyGroupInfoInteractorImpl(repository);
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
    }

    @Override
    public void onItemClick(final int itemId) {
        // The superclass handles the click first; the branches below add the group-specific
        // actions. Editing, renaming, room choice and icon change all require mCanEdit and
        // otherwise do nothing, while dismiss, unshare, share, feedback and scenes run regardless.
        super.onItemClick(itemId);
        if (itemId == R.id.action_edit_group) {
            if (mCanEdit)
                gotoEditGroup();
        } else if (itemId == R.id.action_group_dismiss) {
            dismissGroup();
        } else if (itemId == R.id.action_unconnect) {
            showRemoveShareDialog(mGroupId);
        } else if (itemId == R.id.action_group_rename) {
            if (mCanEdit) {
                showRenameDialog(null);
            }
        } else if (itemId == R.id.rl_panel_edit_device_rl) {
            PanelLogRecorder.getInstance().handleLog(16, null);
            gotoDevBaseInfo();
        } else if (itemId == R.id.action_feedback) {
            PanelLogRecorder.getInstance().handleLog(1, null);
            PanelUtils.gotoFeedbackActivity2(mContext, getDevId(), mDevName);
        } else if (itemId == R.id.action_group_position) {
            if (mCanEdit) {
                gotoConfigPosition();
            }
        } else if (itemId == R.id.action_share) {
            gotoShareEdit();
        } else if (itemId == R.id.action_smart_and_auto) {
            String uri = "tuyaSmart://devManualAndSmart?groupId=" + mGroupId;
            UrlRouter.execute(mContext, uri);
        } else if (itemId == R.id.action_show_group_img || itemId == R.id.sd_panel_base_info_dev_img) {
            if (mCanEdit) {
                PanelLogRecorder.getInstance().handleLog(8, null);
                showIconChooser();
            }
        }
    }

    /**
     * The first call loads the icon list for homeId behind a loading view, caches it and then
     * shows the dialog; later calls go straight to the dialog. On an error only the loading view
     * is hidden, and an empty result also leaves the cache empty, so the next call fetches the
     * list again.
     */
    private void showIconChooser() {
        if (groupIcons.isEmpty()) {
            ProgressUtils.showLoadViewInPage(mContext);
            // The icon list is requested per home, through a group instance created with id 0
            // instead of this group's id.
            ITuyaGroup group = TuyaHomeSdk.newGroupInstance(0L);
            group.getIconList(homeId, new ITuyaResultCallback<ArrayList<GroupIcon>>() {
                @Override
                public void onSuccess(ArrayList<GroupIcon> result) {
                    handleIconList(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewInPage();
                }

                public void handleIconList(ArrayList<GroupIcon> icons) {
                    ProgressUtils.hideLoadingViewInPage();
                    groupIcons.clear();
                    groupIcons.addAll(icons);
                    showImageDialog();
                }
            });
        } else {
            showImageDialog();
        }
    }

    /**
     * Builds one choose-icon tab that offers every cached URL, with the first one preselected.
     * Tapping position p sends groupIcons[p]'s cloud key as the new group icon, and the dialog
     * closes at once without waiting for that request to finish.
     */
    public void showImageDialog() {
        List<ContentViewPagerBean> contentViewPagerBeans
                = new ArrayList<ContentViewPagerBean>();
        ContentViewPagerBean fullScreenTheme = new ContentViewPagerBean();
        fullScreenTheme.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
        fullScreenTheme.setTitle(mContext.getString(R.string.lighting_group_choose_icon));
        ContentTypeChooseImageBean chooseImageBean = new ContentTypeChooseImageBean();

        // Built in the same order as groupIcons, so index p here and in groupIcons refer to the
        // same icon.
        final String[] imageUris = new String[groupIcons.size()];

        for (int i = 0; i < groupIcons.size(); i++) {
            imageUris[i] = groupIcons.get(i).getUrl();
        }

        chooseImageBean.setImageUris(imageUris);
        chooseImageBean.setSelectedUris(imageUris);
        chooseImageBean.setBig(true);
        fullScreenTheme.setContentTypeViewBean(chooseImageBean);
        // An empty icon list has no first element to preselect, so nothing is marked current.
        if (imageUris.length > 0) {
            chooseImageBean.setCurrentObject(imageUris[0]);
        }
        contentViewPagerBeans.add(fullScreenTheme);

        if (!contentViewPagerBeans.isEmpty()) {
            dialog = FamilyDialogUtils.showBottomColorfulTabDialog
                    (mContext, contentViewPagerBeans, new FamilyDialogUtils.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Captured before the asynchronous update, so the success handler
                            // shows the URL of the icon that was tapped.
                            final String imageUri = imageUris[position];
                            ITuyaGroup group = TuyaHomeSdk.newGroupInstance(mGroupId);
                            group.updateGroupIcon(homeId, mGroupId, groupIcons.get(position).getCloudKey(), new ITuyaResultCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    handleIconUpdated(result);
                                }

                                public void handleIconUpdated(String iconId) {
                                    if (devInfoView != null) {
                                        // The view is given the picked icon URL, not the string
                                        // the update returns; the name-changed notification then
                                        // repeats the group's current cached name.
                                        devInfoView.updateDeviceImg(getDevId(), imageUri);
                                    }
                                    DeviceServiceManager.onGroupNameChanged(mGroupId, TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId).getName());
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    ToastUtil.showToast(mContext, errorMessage);
                                }
                            });
                            // Runs right after the request is sent; success or failure shows up
                            // later as a view update or a toast.
                            dialog.dismiss();
                        }
                    }, ThemeColor.BLACK_VIEW_PAGER);
        }
    }

    /**
     * Does nothing when the group or its product is not cached. With standard groups enabled, a
     * standard group of category "dj" opens the Wi-Fi device list with its id under
     * "extra_group_id". Every other case, including all groups when standard groups are off, uses
     * the generic edit screen.
     */
    protected void gotoEditGroup() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null) {
            return;
        }
        String productId = groupBean.getProductId();
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(productId);
        if (productBean == null) {
            return;
        }
        if (mStandardGroupEnabled) {
            if (groupBean.isStandard() && TextUtils.equals("dj", productBean.getCategory())) {
                Intent intent = new Intent(mContext, GroupWifiDeviceListActivity.class);
                intent.putExtra("extra_group_id", mGroupId);
                mContext.startActivity(intent);
            } else {
                GroupDeviceListActivity.startEdit(mContext, mGroupId);
            }
        } else {
            GroupDeviceListActivity.startEdit(mContext, mGroupId);
        }
    }

    /**
     * The camera capture path is the image directory plus "img".
     */
    private String getImageFilePath() {
        return getImageDirectory() + imageFileName;
    }

    private String getImageDirectory() {
        // From API 24 (N) the capture goes under the external root, where getCameraOutputUri hands
        // the camera a FileProvider URI; older versions use the app directory with a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return PathUtils.getExternalRootPath() + PathUtils.AVATAR_DIR_NAME
                    + File.separator;
        } else {
            return PathUtils.getAppDirPath(mContext, "") + PathUtils.AVATAR_DIR_NAME
                    + File.separator;
        }
    }

    /**
     * Returns true when the directory already exists; otherwise it returns whatever mkdirs
     * reports.
     */
    private boolean ensureImageDirectory() {
        File dir = new File(getImageDirectory());
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * Camera and storage permission use the same request code, 5. When requestPermission does not
     * return true for both, the camera is not started, and onRequestPermissionsResult calls this
     * method again, which rechecks both permissions before startCamera runs.
     */
    public void chooseFromCamera() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext,
                Manifest.permission.CAMERA, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_photo))) {
            if (CheckPermissionUtils.requestPermission((Activity) mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_read_external_permission))) {
                startCamera();
            }
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the output is a content URI, so the camera app is given read access to
            // it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File file = new File(getImageFilePath());
        if (file.exists()) {
            // The stale capture is removed first so the file read back in onActivityResult is the
            // new photo.
            FileUtil.deleteFileSafely(file);
        }
        ensureImageDirectory();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraOutputUri(mContext, file));
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }

    /**
     * Only RESULT_OK is handled, so cancelling the camera or crop does nothing. Flow: camera
     * result goes to crop, crop result (CHOOSE_FROM_LOCAL) goes to upload, and 1006 from the
     * position screen rereads the room and reloads data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils((Activity) mContext);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    // The camera wrote to the fixed capture path; amendRotatePhoto returns the
                    // path of the rotation-corrected image, and that image is what gets cropped.
                    String newImagePath = PhotoBitmapUtils.amendRotatePhoto(getImageFilePath(), Uri.fromFile(new File(getImageFilePath())), mContext);
                    File newFile = new File(newImagePath);
                    startCrop(newFile);
                    break;
                case CHOOSE_FROM_LOCAL:
                    // The crop result is uploaded only if the storage permission check passes;
                    // otherwise the cropped image is dropped without a message.
                    if (permissionUtils.checkPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        saveBitmap(data);
                    }

                    break;
                case 1006:
                    // Only this request code is passed to the superclass; every other result is
                    // consumed here.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the superclass runs, code 5 restarts the camera flow and code 6 restarts the
        // album-and-crop flow, so each request helper rechecks its permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_CODE_OPEN_CAMAER:
                chooseFromCamera();
                break;
            case READ_EXTERNAL_CODE_CROP_IMAGE:
                chooseFromLocal();
                break;
            default:
        }
    }


    /**
     * Reads the cropped bitmap from the "data" extra, which exists because startCrop asks for
     * "return-data". The bitmap is compressed and written to the per-group temp file, then
     * uploaded behind a full-page loading view; on success the view shows the returned image URL.
     * A missing bitmap, a failed write and a failed upload all end in the same image-load-failure
     * toast.
     */
    public void saveBitmap(Intent intent) {
        Bitmap bitmap = null;
        try {
            // A null intent, missing extras or a value that is not a Bitmap all throw here; the
            // exception is caught, bitmap stays null, and the failure toast follows.
            bitmap = (Bitmap) intent.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            byte[] data = BitmapCompressor.compress(bitmap, 200);
            boolean isToSaveSuccess = FileUtil.byteToFile(data, getTempFilePath());
            if (isToSaveSuccess) {
                ProgressUtils.showLoadingViewFullPage(mContext);
                modifyInteractor.modifyGroupImg(mGroupId, new File(getTempFilePath()), new ModifyGroupInfoInteractor.ModifyGroupImgCallback() {
                    @Override
                    public void onModifyGroupImgSuccess(String groupImgUrl) {
                        ProgressUtils.hideLoadingViewFullPage();
                        devInfoView.updateDeviceImg(getDevId(), groupImgUrl);
                    }

                    @Override
                    public void onModifyGroupImgFailure() {
                        ToastUtil.shortToast(mContext, R.string.image_load_failure);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
            } else {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
        }

    }


    /**
     * The temp file name is "temp" plus the group id, so group 42 writes to the avatar directory
     * under the external root as "temp42".
     */
    private String getTempFilePath() {
        return getSaveDirectory() + "temp" + mGroupId;
    }

    /**
     * Unlike getImageDirectory, this path is the same on every API level.
     */
    private String getSaveDirectory() {
        return PathUtils.getExternalRootPath() + PathUtils.AVATAR_DIR_NAME + File.separator;
    }

    /**
     * From API 24, when an external cache directory exists, the file is exposed through a
     * FileProvider with the authority "<package name>.fileprovider"; otherwise a plain file URI is
     * used.
     */
    private Uri getCameraOutputUri(Context context, File outputFile) {
        Uri uri = null;
        if ((context.getExternalCacheDir() != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", outputFile);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        return uri;
    }

    /**
     * With storage permission the crop screen opens with no input URI; when permission is still
     * pending, code 6 brings the flow back here through onRequestPermissionsResult.
     */
    public void chooseFromLocal() {
        if (CheckPermissionUtils.requestPermission((Activity) mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mContext.getString(R.string.ty_set_photoalbum))) {
            PanelLogRecorder.getInstance().handleLog(7, null);
            startCrop(null);
        }
    }

    /**
     * The explicit CropActivity class decides which screen opens; the action string is set as
     * well. A 200 by 200 result is requested back in the intent. The camera and album flows both
     * use the CHOOSE_FROM_LOCAL request code, so their crop results are handled the same way.
     */
    private void startCrop(File outPutFile) {
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (outPutFile != null) {
            intent.setData(Uri.fromFile(outPutFile));
        }
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.setClass(mContext, CropActivity.class);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
    }


    /**
     * Fetches the menu rows synchronously from the model and pushes them to the info view.
     */
    public void getGroupBaseInfo() {
        List<MenuBean> beans = getModel().getGroupBaseInfo(mGroupId);
        devInfoView.updateData(beans);
    }

    private void gotoDevBaseInfo() {
        // The target screen is told it shows a group; the name extra is added only when the group
        // is cached.
        Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
        intent.putExtra("intent_devid", getDevId());
        intent.putExtra("extra_panel_group_id", mGroupId);
        intent.putExtra("extra_is_group", true);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            intent.putExtra("extra_panel_name", groupBean.getName());
        }
        ((Activity) mContext).startActivity(intent);
    }

    /**
     * Shows a confirm dialog first. On confirm it picks the group instance by type and sends the
     * dismiss request; on success each former member loses its group link, the dissolution is
     * announced and message 1013 goes to the handler.
     */
    protected void dismissGroup() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title,
                R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Posted before the group lookup, so the event goes out even when the bean
                        // is missing and no dismiss request is sent.
                        TuyaSmartSdk.getEventBus().post(new SelfRemove());
                        final GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                        if (bean == null) {
                            return;
                        }
                        // The member list is captured before the request, so the success handler
                        // clears exactly the devices that belonged to the group at confirm time.
                        final List<DeviceBean> beanList = bean.getDeviceBeans();
                        long devOrGroupId = mGroupId;
                        // Mesh group types 1 and 3 need the sig mesh group instance
                        ITuyaGroup groupInstance;
                        if (bean.getType() == 1 || bean.getType() == 3) {
                            groupInstance = TuyaHomeSdk.newSigMeshGroupInstance(devOrGroupId);
                        } else {
                            groupInstance = TuyaHomeSdk.newGroupInstance(devOrGroupId);
                        }
                        groupInstance.lightingDismissGroup(new ITuyaResultCallback<Map>() {
                            @Override
                            public void onSuccess(Map map) {
                                handleDismissed(map);
                            }

                            public void handleDismissed(Map map) {
                                bean.getDeviceBeans();
                                for (DeviceBean deviceBean : beanList) {
                                    // Resets each member's group id to 0 in the cached device
                                    // data.
                                    TuyaHomeSdk.getDataInstance().getDevRespBean(deviceBean.getDevId()).setBelongGroupId(0L);
                                }
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(1013);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // A failure appends the server message to the generic fail text
                                // and keeps the group.
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The share is removed only after the user confirms; cancel does nothing.
     */
    private void showRemoveShareDialog(final long groupId) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeShare(groupId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void removeShare(long groupId) {
        // As in dismissGroup, the self-remove event is posted before the request, whatever its
        // outcome.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        new PanelShareBusiness().removeShareGroup(groupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String apiName) {
                // The failure toast shows the API name, not an error message.
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String apiName) {
                // Success is announced with mGroupId, not the groupId argument; onItemClick passes
                // mGroupId, so the two are the same on that path.
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    public GroupBean getGroupInfo() {
        // Returns the cached bean, which is null when the group is not in the local data.
        return TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
    }

    protected void gotoShareEdit() {
        // Routed by name, with the group id, a "group" mode and a flag telling the target screen
        // not to close the screen before it.
        Bundle b = new Bundle();
        b.putLong("intent_groupid", mGroupId);
        b.putString("intent_mode", "group");
        b.putBoolean("not finish before activity", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(b));
    }

    protected void gotoConfigPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        intent.putExtra("intent_action_roomid", mRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1006);
    }

    protected void showRenameDialog(final ISuccessCallback callback) {
        // The input is prefilled with the current name. Input that is blank after trimming posts
        // message 1011 with the empty-name text and returns false, rejecting the input. Any other
        // input is sent untrimmed, and the method returns true.
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", "", mDevName, mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String s) {
                        if (s.trim().isEmpty()) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.device_name_is_null));
                            return false;
                        } else {
                            renameGroup2(s, callback);
                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * On success the optional callback gets the new name first, then the name-edit event and
     * change notification run, a toast shows, and message 1012 carries the name in Result.obj. On
     * failure only a toast appears.
     */
    protected void renameGroup2(final String name, final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onSuccess(name);
                }
                DeviceEventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, name);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result res = new Result();
                res.obj = name;
                mHandler.sendMessage(MessageFactory.createMessage(1012, res));
            }
        });
    }


}
