/*
 * Presenter for adding Bluetooth mesh sub-devices: it sends work to AddMeshDeviceModel and turns
 * the model's Handler messages, routed through handleMessage, into view updates. It also receives
 * event-bus events that switch configuration fragments or raise message tips. checkMesh, or a
 * create-mesh success message, stores the current mesh in blueMeshBean. doLocalConfig,
 * renameSubDevice and startConfig read that field, so checkMesh has to run first. One static
 * progress dialog is shared by showLoading, hideLoading and onDestroy across every instance.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.action.MeshDeviceServiceManager;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.bluemesh.fragment.MeshNewWifiChooseFragment;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.AddMeshDeviceModel;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.MessageTipRequestEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.DeviceEventSender;
import unnamed.MessageTipRequestEventModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {


    public static final String TAG = "MeshViewPresenter dev";

    protected IAddMeshDeviceView view;

    protected Context context;

    protected AddMeshDeviceModel model;

    /**
     * Current mesh, filled by checkMesh or by the create-mesh success message. While it is null,
     * renames are refused and doLocalConfig adds nothing.
     */
    protected BlueMeshBean blueMeshBean;

    public static final String MESH_HELP_URL = "https://smartapp.example/faq/mesh4";

    /**
     * Static, so one dialog is shared by every presenter instance. hideLoading resets it to null
     * so the next showLoading builds a new one.
     */
    protected static Dialog simpleProgressDialog;

    /**
     * Created lazily in renameSubDevice from blueMeshBean's mesh id, then reused for later
     * renames.
     */
    protected ITuyaBlueMeshDevice blueMeshDevice;

    /**
     * Id of the first device reported by a successful EZ configuration event.
     */
    protected String configDeviceId;

    /**
     * Value 2 makes finishToHome close at once; any other value restarts the mesh clients and
     * waits first.
     */
    protected int entryType;

    /**
     * Fixed to EZ in the constructor; message tips whose config type differs are ignored.
     */
    protected TuyaConfigTypeEnum configType;

    /**
     * The model is built with mHandler, so its results come back through handleMessage.
     * Registering on the event bus makes the onEventMainThread methods receive events until
     * onDestroy unregisters.
     */
    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView viewInterface, ArrayList<SearchDeviceBean> data, int entryType) {
        super(context);
        this.context = context;
        this.view = viewInterface;
        initModel(data);
        TuyaSdk.getEventBus().register(this);
        configType = TuyaConfigTypeEnum.EZ;
        this.entryType = entryType;
    }

    /**
     * Protected so a subclass can supply a different model, which must also post its results to
     * mHandler.
     */
    protected void initModel(ArrayList<SearchDeviceBean> data) {
        model = new AddMeshDeviceModel(context, mHandler, data);
    }


    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            case MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC:
                Result success = (Result) msg.obj;
                if (success != null) {
                    // Stored here so later calls such as doLocalConfig can use the mesh that was
                    // just created.
                    blueMeshBean = (BlueMeshBean) success.obj;
                    view.createMeshResult(true);
                }
                break;
            case MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL:
                Result error = (Result) msg.obj;
                if (error != null) {
                    // The toast appears only when an error result is attached, but the view hears
                    // of the failure either way.
                    ToastUtil.shortToast(context, error.errorCode + "  " + error.getError());
                }
                view.createMeshResult(false);
                break;
            case MeshViewModel.WHAT_MESH_ADD_DEVICE_SUCC:
                Result result = (Result) msg.obj;
                // Device info is split on the pipe character, and only an exact two-part value is
                // used; "a|b" passes "a" to MeshDeviceServiceManager.onDeviceAdd.
                String deviceInfo = (String) result.obj;
                String[] parts = deviceInfo.split("\\|");
                if (parts.length == 2) {
                    MeshDeviceServiceManager.onDeviceAdd(parts[0]);
                }
                // falls through to refresh the progress view
            case MeshViewModel.WHAT_MESH_ADD_DEVICE_FAIL:
                updateProgressView();
                break;
            case 22:
                // Message 22 hands the model's list of added devices to the view.
                view.localConfigFinish(model.getAddDevice());
                break;
            case 23:
                // Message 23 opens a dialog whose confirm button returns to the scan screen.
                showNetworkErrorDialog();
                break;
        }

        return super.handleMessage(msg);
    }

    private void showNetworkErrorDialog() {
        FamilyDialogUtils.ConfirmListener confirmListener = new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finishToScan();
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.network_error), confirmListener);
    }

    private void updateProgressView() {
        // With progress 0 the title shows the scanning text; with 3 of 5 found devices handled,
        // "3/5" is formatted into the bluemesh_deal_with string.
        String title;
        if (model.getConfigProgress() == 0) {
            title = String.format(context.getString(R.string.ty_mesh_ble_scan_device));
        } else {
            title = String.format(context.getString(R.string.bluemesh_deal_with), (String.valueOf(model.getConfigProgress()) + "/" + String.valueOf(model.getFoundDevice().size())));
        }
        view.setRename(true);
        // The view is always given the full list of added devices, not only the one from this
        // message.
        ArrayList<MeshUiBean> devices = changeMeshUiBeans(model.getAddDevice());
        view.updateView(devices, title);
    }

    public ArrayList<MeshUiBean> changeMeshUiBeans(ArrayList<DeviceBean> deviceBeans) {
        // Maps one UI bean per device in the same order; the device id fills both id arguments of
        // MeshUiBean.
        ArrayList<MeshUiBean> meshUiBeans = new ArrayList<>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean deviceBean = deviceBeans.get(i);
            MeshUiBean meshUiBean = new MeshUiBean(deviceBean.getName(), deviceBean.getDevId(), deviceBean.getIconUrl(), deviceBean.getDevId());
            meshUiBeans.add(meshUiBean);
        }
        return meshUiBeans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down before the shared dialog is dismissed.
        model.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != simpleProgressDialog)
            simpleProgressDialog.dismiss();
    }

    public void showRenameDialog(final MeshUiBean data) {
        FamilyDialogUtils.simpleInputDialog((Activity) context, context.getString(R.string.rename), "",
                data.getDeviceName(), context.getString(R.string.ty_cancel), context.getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        // The limit comes from an integer resource, and a name exactly at the
                        // limit is accepted.
                        int nameLimit = context.getResources().getInteger(R.integer.change_device_name_limit);
                        if (text.length() > nameLimit) {
                            ToastUtil.shortToast(context, context.getString(R.string.ty_modify_device_name_length_limit));
                            // Returning false keeps the input dialog open so the user can shorten
                            // the name.
                            return false;
                        } else {
                            renameSubDevice(data, text);
                        }
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    protected void renameSubDevice(final MeshUiBean data, final String deviceName) {
        // Any call made while blueMeshBean is null only logs and returns, whether or not a device
        // instance already exists.
        if (blueMeshDevice == null && blueMeshBean != null) {
            blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
        } else if (blueMeshBean == null) {
            L.e(TAG, "renameTitle fail mBlueMeshBean is null");
            return;
        }
        blueMeshDevice.renameMeshSubDev(data.getDeviceId(), deviceName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(context, context.getString(R.string.success));
                // The new name is written into the bean the dialog was opened with, and
                // updateView(null, "") then redraws the view from it.
                data.setDeviceName(deviceName);
                view.updateView(null, "");
            }
        });

    }

    public void finishToScan() {
        // The model is stopped before the activity finishes with false, the flag finishToHome sets
        // to true.
        model.finish();
        Intent homeIntent = new Intent();
        view.finishActivity(homeIntent, false);
    }

    public void finishToHome() {
        final Intent homeIntent = new Intent();
        // Both paths close the previous activity and stop the model. Only the path for types other
        // than 2 restarts the mesh clients and keeps a loading dialog up for 5000 ms before
        // finishing.
        if (entryType == 2) {
            DeviceEventSender.closeBeforeActivity();
            model.finish();
            view.finishActivity(homeIntent, true);
        } else {
            showLoading(context.getString(R.string.ty_loading));
            DeviceEventSender.closeBeforeActivity();
            model.finish();
            startClients();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    view.finishActivity(homeIntent, true);
                }
            }, 5000);
        }

    }

    private void startClients() {
        // Both the standard mesh client and the SIG mesh client are restarted.
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    public void showWifiChooseFragment(int type) {
        MeshNewWifiChooseFragment fragment = new MeshNewWifiChooseFragment();
        Bundle bundle = new Bundle();
        // The chosen type reaches the fragment under the "extra_config_type" argument key.
        bundle.putInt("extra_config_type", type);
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + event.getSwitchStatus());
        // Status 1 handles success, 2 shows the failure dialog, 5 and 6 leave back mode with types
        // 1 and 3, and 8 starts EZ configuration from the event bundle. Any other status is
        // ignored.
        switch (event.getSwitchStatus()) {
            case 1:
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                handleConfigSuccess(event);
                break;
            case 2:
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                showMeshFailure();
                break;
            case 5:
                cancelConfig(1);
                break;
            case 6:
                cancelConfig(3);
                break;
            case 8:
                startConfig(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;

        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Only tips for this presenter's config type, EZ by default, reach the view.
        if (event.getConfigType() == configType.getType()) {
            view.showMessageTip(event);
        }
    }

    public void cancelConfig(int type) {
        view.finishBackMode(type);
    }


    protected void startConfig(ActivatorModelEnum mode, Bundle srcBuilder) {
        Bundle builder = new Bundle();
        // Wi-Fi SSID, password and token are copied from the event's keys to the keys the bind
        // fragment reads. The mesh name and the devices found are added alongside them.
        builder.putString("INTENT_CONFIG_DEV_SSID", srcBuilder.getString("extra_key_ssid"));
        builder.putString("INTENT_CONFIG_DEV_PASSWORD", srcBuilder.getString("extra_key_pwd"));
        builder.putString("INTENT_CONFIG_DEV_TOKEN", srcBuilder.getString("extra_key_token"));
        builder.putString("INTENT_CONFIG_MESH_NAME", model.getMeshName(blueMeshBean));
        builder.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", model.getFoundDevice());
        // Only TY_EZ opens the bind fragment; any other mode builds the bundle and does nothing
        // with it.
        switch (mode) {
            case TY_EZ:
                showBindFragment(builder);
                break;
        }
    }


    private void showBindFragment(Bundle bundle) {
        BaseFragment fragment = new MeshBindDeviceFragment();
        addFragment(fragment, bundle);
        view.showBgViewWithoutAnimation();
    }

    private void addFragment(BaseFragment fragment, Bundle builder) {
        // The arguments are set before the fragment is handed to the view.
        fragment.setArguments(builder);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    public void tipConfirmed(MessageTipRequestEventModel messageTipEvent, boolean action) {
        // The tip is hidden first, then its id, its config type and the user's choice are sent
        // back.
        view.hideMessageTip();
        DeviceEventSender.sendMessageTipResponse(messageTipEvent.getTipId(), messageTipEvent.getConfigType(), action);
    }

    protected void handleConfigSuccess(DevConfigSwitchFragmentEventModel event) {
        // Only the first device in the list is recorded. It is added to the model's list only when
        // the device cache already knows it, and that list feeds getFailCount.
        ArrayList<MeshUiBean> devs = event.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (devs != null && !devs.isEmpty()) {
            MeshUiBean uiBean = devs.get(0);
            configDeviceId = uiBean.getDeviceId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(configDeviceId);
            if (deviceBean != null)
                model.getAddDevice().add(deviceBean);
            L.d(TAG, "mConfigWifiDeviceId:" + configDeviceId);
        }
        // The view is told of success even when the list is null or empty.
        view.showSuccess(devs);
    }

    private void showMeshFailure() {
        showMeshFailureFrament();
    }

    public void showMeshFailureFrament() {
        showAddFailDialog(context.getString(R.string.ty_ez_status_failed_android));
    }

    public void doLocalConfig() {
        view.updateView(new ArrayList<MeshUiBean>(), context.getString(R.string.ty_mesh_ble_add_device));
        if (blueMeshBean != null) {
            // Without a mesh the list is still cleared and retitled, but the model starts nothing.
            model.addMeshDevice(blueMeshBean);
        }
    }

    public String checkMesh() {
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        // A missing home gives a toast and an empty code.
        if (home.getHomeBean() == null) {
            ToastUtil.showToast(context, "home is not exist");
            return "";
        }

        List<BlueMeshBean> meshList = home.getHomeBean().getMeshList();
        if (meshList == null || meshList.isEmpty()) {
            // With no mesh the model queries or creates one, and an empty code is returned. The
            // result arrives later as a create-mesh message that sets blueMeshBean.
            model.queryAndCreateMeshList(createMeshName());
            return "";
        } else {
            // The first mesh of the home is used and its code is returned.
            blueMeshBean = meshList.get(0);
            return blueMeshBean.getCode();
        }
    }

    protected String createMeshName() {
        // Seconds since the epoch are appended; 1700000000123 ms gives "tymesh1700000000".
        return "tymesh" + System.currentTimeMillis() / 1000;
    }


    public int getProgress() {
        return model.getConfigProgress();
    }

    public int getFailCount() {
        // Found devices minus added devices, clamped at zero; 5 found and 3 added give 2, while 3
        // found and 4 added give 0.
        int failCount = model.getFoundDevice().size() - model.getAddDevice().size();
        L.d(TAG, "getFailCount:" + failCount);
        if (failCount <= 0) {
            failCount = 0;
        }
        return failCount;
    }

    public void showAddFailDialog(String msg) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                msg, context.getString(R.string.ty_ez_status_failed_know), context.getString(R.string.ty_ez_help), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        cancelConfig(1);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        goForHelp();
                        return false;
                    }
                });
    }

    public void goForHelp() {
        // The full-page loader is hidden in both callbacks, so it never outlives the lookup.
        ProgressUtils.showLoadingViewFullPage(context);
        // The help page address is looked up by biz code and key; on success the returned domain
        // URL opens in the config web activity with a toolbar and a localized title.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4"
                , new IQurryDomainCallback() {
                    @Override
                    public void onSuccess(String domainUrl) {
                        ProgressUtils.hideLoadingViewFullPage();
                        Intent intent = new Intent(context, ConfigDeviceWebViewActivity.class);
                        intent.putExtra("Login", false);
                        intent.putExtra("Refresh", true);
                        intent.putExtra("Toolbar", true);
                        intent.putExtra("Title", context.getString(R.string.ty_mesh_ble_user_help_title));
                        intent.putExtra("Uri", domainUrl);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(context, error);
                    }
                });

    }


    public void showLoading(final String text) {
        // The dialog is built only once and then reused; its cancel listener does nothing, and the
        // dialog cannot be cancelled anyway.
        if (simpleProgressDialog == null) {
            simpleProgressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

        }

        // An empty text keeps whatever message the dialog already shows.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) simpleProgressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            textView.setText(text);
        }
        if (simpleProgressDialog != null && !simpleProgressDialog.isShowing()) {
            simpleProgressDialog.show();
        }
    }

    /**
     * Builds a dialog that back presses and outside touches cannot cancel. The message and
     * listener are applied only when they are given.
     */
    public static Dialog getSimpleProgressDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(message)) {
            TextView tx = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
            tx.setText(message);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (null != cancelListener) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    public void hideLoading() {
        // Any exception from dismiss is printed and swallowed. The field is cleared in every case,
        // so the next showLoading builds a new dialog.
        if (simpleProgressDialog != null && simpleProgressDialog.getContext() != null) {
            simpleProgressDialog.hide();
            try {
                simpleProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        simpleProgressDialog = null;
    }

    public BlueMeshBean getFirstMesh() {
        // Reads the first mesh of the current home without creating one; checkMesh is the path
        // that handles a missing home or an empty list.
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        List<BlueMeshBean> meshBeans = home.getHomeBean().getMeshList();
        return meshBeans.get(0);
    }

}
