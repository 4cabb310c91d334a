/*
 * Drives the device-adjust screen. It asks DeviceAdjustModel for the current device list under a
 * full-page loading overlay, and for saves of a device or group position. The model reports back
 * through the inherited mHandler, and handleMessage passes list and save results on to
 * IDeviceAdjustView. Renaming opens an input dialog and calls the home SDK for a plain device, a
 * SIG mesh sub-device or a group, while on/off commands publish the product's shortcut switch data
 * point through the device service. A successful save sets a flag that later lets sendUpdateEvent
 * tell the home page to re-sort.
 */
package com.tuya.smart.homepage.view.light.mvp;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.homepage.view.light.bean.ItemBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class DeviceAdjustPresenter extends BasePresenter {
    private Context context;
    private IDeviceAdjustView view;
    private IDeviceAdjustModel model;
    /**
     * Name typed in the rename dialog; it is reset on each editName call and read by the SDK
     * callback, which updates the local bean only when it is non-empty.
     */
    private String newName;
    /**
     * Becomes true on the first successful save and is not cleared here, so sendUpdateEvent
     * notifies only if at least one save succeeded during this presenter's life.
     */
    private boolean saved;
    /**
     * Looked up once at construction and may be null, in which case open and close commands are
     * silently dropped.
     */
    private final AbsDeviceService deviceService;

    public DeviceAdjustPresenter(Context context, IDeviceAdjustView view) {
        super(context);
        this.view = view;
        this.context = context;
        // The model gets the base presenter's handler, so its asynchronous results come back as
        // messages to handleMessage.
        model = new DeviceAdjustModel(context, mHandler);
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceAdjustModel.WHAT_GET_DATA_SUCCESS:
                // A success message carries a Result whose payload is the ItemBean list for the
                // view.
                Result data = (Result) msg.obj;
                view.getCurrentDeviceList((List<ItemBean>) data.getObj());
                // The overlay opened by getDeviceList is hidden on both the success and the
                // failure message.
                ProgressUtils.canHideLoadingViewFullPage();
                break;
            case DeviceAdjustModel.WHAT_GET_DATA_FAIL:
                ProgressUtils.canHideLoadingViewFullPage();
                break;
            case DeviceAdjustModel.WHAT_SAVE_DATA_SUCCESS:
                saved = true;
                view.saveDataSuccess();
                break;
            case DeviceAdjustModel.WHAT_SAVE_DATA_FAIL:
                Result result = (Result) msg.obj;
                view.saveDataFailure(result.getError());
                break;
        }
        // Every message, handled or not, is still passed to the base class, and its return value
        // is used.
        return super.handleMessage(msg);
    }

    public void getDeviceList() {
        // The overlay cannot be cancelled by the user, so it stays until a GET_DATA message
        // arrives.
        ProgressUtils.showLoadingViewFullPageCanNotCancel(context);
        model.getCurrentDeviceList();
    }

    public void saveData(long id, String name, int position) {
        model.saveData(id, name, position);
    }

    /**
     * Forwards the item id, target group id and position to the model; the outcome arrives later
     * as a save message.
     */
    public void saveGroup(long id, long groupId, int position) {
        model.saveDataGroup(id, groupId, position);
    }

    public void editName(ItemBean bean) {
        // Cleared first so that a name from an earlier rename is not applied when this dialog is
        // confirmed with empty text.
        newName = "";
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, error);
            }

            @Override
            public void onSuccess() {
                // The local bean is renamed and the list redrawn only after the SDK confirms, and
                // only when a non-empty name was entered.
                if (!TextUtils.isEmpty(newName)) {
                    if (bean.getData() != null) {
                        bean.getData().setName(newName);
                    } else if (bean.getGroupBean() != null) {
                        bean.getGroupBean().setName(newName);
                    }
                    view.notifyAdapter();
                }
            }

        };
        // Device rows and group rows get separate dialogs because the rename call differs: a
        // device by its id, a SIG mesh sub-device through its mesh, and a group by its group id.
        if (bean.getData() != null) {
            FamilyThemeDialogUtils.newBlackInstance().showInputDialog(context, context.getString(R.string.lighting_group_update_name), "", "", bean.getData().getName(), new FamilyThemeDialogUtils.SaveListener() {
                @Override
                public boolean onConfirm(String promptText) {
                    if (!TextUtils.isEmpty(promptText)) {
                        newName = promptText;
                    }
                    if (bean.getData() != null) {
                        // SIG mesh devices are renamed through the mesh instance keyed by mesh id
                        // rather than through the per-device instance.
                        if (bean.getData().isSigMesh()) {
                            TuyaHomeSdk.newSigMeshDeviceInstance(bean.getData().getMeshId())
                                    .renameMeshSubDev(bean.getData().getDevId(), promptText, callback);
                        } else {
                            TuyaHomeSdk.newDeviceInstance(bean.getData().getDevId()).renameDevice(promptText, callback);
                        }
                    }
                    return true;
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (bean.getGroupBean() != null) {
            FamilyThemeDialogUtils.newBlackInstance().showInputDialog(context, context.getString(R.string.lighting_group_update_name), "", "", bean.getGroupBean().getName(), new FamilyThemeDialogUtils.SaveListener() {
                @Override
                public boolean onConfirm(String promptText) {
                    if (!TextUtils.isEmpty(promptText)) {
                        newName = promptText;
                    }
                    TuyaHomeSdk.newGroupInstance(bean.getGroupBean().getId()).renameGroup(promptText, callback);
                    return true;
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public void open(ItemBean itemBean) {
        deviceSwitch(itemBean, true);
    }

    public void close(ItemBean itemBean) {
        deviceSwitch(itemBean, false);
    }

    /**
     * A row holds either a device or a group. Device rows take the product from the device bean,
     * group rows look it up by the group's product id, and rows with neither send nothing.
     */
    public void deviceSwitch(ItemBean itemBean, boolean isOpen) {
        if (itemBean.getData() != null) {
            ProductBean productBean = itemBean.getData().getProductBean();
            sendDevControl(itemBean.getData().getDevId(), productBean, isOpen);
        } else if (itemBean.getGroupBean() != null) {
            GroupBean groupBean = itemBean.getGroupBean();
            ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
            sendGroupControl(groupBean.getId(), productBean, isOpen);
        }
    }

    /**
     * Only products with a shortcut and a positive switch data point id are controlled. The
     * command is a JSON map from that id, as a string, to the on/off flag: switchDp 1 with isOpen
     * true gives {"1":true}.
     */
    public void sendDevControl(String devId, ProductBean productBean, boolean isOpen) {
        if (productBean != null && productBean.getShortcut() != null) {
            int switchDp = productBean.getShortcut().getSwitchDp();
            if (switchDp > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(switchDp + "", isOpen);
                if (deviceService != null) {
                    deviceService.publishDps(devId, jsonObject.toJSONString(), null);
                }
            }
        }
    }

    /**
     * Builds the same payload as sendDevControl but publishes it to the group id instead of a
     * device id.
     */
    public void sendGroupControl(long groupId, ProductBean productBean, boolean isOpen) {
        if (productBean != null && productBean.getShortcut() != null) {
            int switchDp = productBean.getShortcut().getSwitchDp();
            if (switchDp > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(switchDp + "", isOpen);
                if (deviceService != null) {
                    deviceService.publishDps(groupId, jsonObject.toJSONString(), null);
                }
            }
        }
    }


    /**
     * Notifies the home page view service of a sort change only after a successful save; if the
     * service is not found, nothing happens.
     */
    public void sendUpdateEvent() {
        if (saved) {
            AbsHomePageViewService viewService = (AbsHomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
            if (viewService != null) {
                viewService.onMoveSortDevice();
            }
        }
    }
}
