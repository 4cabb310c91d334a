/*
 * Runs the dialog that adds found mesh devices to the current home's mesh. checkMesh supplies
 * meshBean, either the home's first mesh or one the model creates and delivers later through
 * WHAT_MESH_CREATE_MESH_SUCC. doLocalConfig and retryConfig then ask AddMeshNewModel to provision
 * devices. Model results arrive in handleMessage, which updates configuredDevices, the per-device
 * rows kept by id, and redraws the view. finish packs those rows, the model's remaining devices
 * and the added device ids into the result intent.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.action.MeshDeviceServiceManager;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.model.AddMeshNewModel;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.util.ByteUtils;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class AddMeshDeviceDialogPresenter extends BasePresenter {
    public static int NOT_CONFIG_STATUS = 0;
    public static int CONFIGING_STAUTS = 1;
    public static int CONFIG_FINISH_STAUTS = 2;

    protected IAddMeshDeviceDialogView view;
    protected AddMeshNewModel meshModel;
    protected BlueMeshBean meshBean;
    protected Activity activity;
    /**
     * Rows shown in the view, one per device id. markFailedDevice and markDeviceAdded update an
     * existing row with the same id before adding a new one, and setCompleteData replaces the
     * whole list.
     */
    protected ArrayList<MeshAddDeviceBean> configuredDevices = new ArrayList<>();
    /**
     * Starts as NOT_CONFIG_STATUS. It becomes CONFIGING_STAUTS in doLocalConfig and retryConfig,
     * and CONFIG_FINISH_STAUTS on message 22 or through the second constructor.
     */
    protected int configStatus = NOT_CONFIG_STATUS;

    public AddMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        super();
        this.view = view;
        this.activity = activity;
        initModel(foundDevices);
    }

    /**
     * Used to reopen the dialog with the results of an earlier run, so it starts in the finished
     * state instead of idle.
     */
    public AddMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices,
                                        ArrayList<DeviceBean> addedDevices,
                                        ArrayList<String> failedMacs, ArrayList<String> tryFailedDevices) {
        super();
        this.view = view;
        this.activity = activity;
        initModel(foundDevices, addedDevices, failedMacs, tryFailedDevices);

        configStatus = CONFIG_FINISH_STAUTS;

    }

    protected void initModel(ArrayList<SearchDeviceBean> foundDevices) {
        meshModel = new AddMeshNewModel(activity, mHandler, foundDevices);
    }


    protected void initModel(ArrayList<SearchDeviceBean> foundDevices,
                             ArrayList<DeviceBean> addedDevices,
                             ArrayList<String> failedMacs, ArrayList<String> tryFailedDevices) {
        meshModel = new AddMeshNewModel(activity, mHandler, foundDevices, addedDevices, failedMacs, tryFailedDevices);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("AddMeshDeviceDialogPresenter", "msg what:" + msg.what);
        switch (msg.what) {
            case MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC:
                // meshBean is set only when the message carries a Result; a null payload leaves
                // both meshBean and the view unchanged.
                Result meshResult = (Result) msg.obj;
                if (meshResult != null) {

                    meshBean = (BlueMeshBean) meshResult.obj;
                    view.createMeshResult(true);
                }

                break;
            case MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL:
                Result errorResult = (Result) msg.obj;
                if (errorResult != null) {
                    ToastUtil.shortToast(activity, errorResult.errorCode + "  " + errorResult.getError());
                }
                view.createMeshResult(false);
                break;
            case MeshViewModel.WHAT_MESH_ADD_DEVICE_SUCC:
                Result addedResult = (Result) msg.obj;

                // The payload is a string of the form devId|id. For example, "d1|AA:BB" gives
                // devId "d1" and id "AA:BB"; a payload with any other number of parts is ignored.
                final String deviceInfo = (String) addedResult.obj;

                // The row is updated 500 ms later on the handler, not while this message is being
                // handled.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (deviceInfo.split("\\|").length == 2) {
                            markDeviceAdded(deviceInfo.split("\\|")[0], deviceInfo.split("\\|")[1]);
                            refreshView();
                        }


                    }
                }, 500);

                break;
            case MeshViewModel.WHAT_MESH_ADD_DEVICE_FAIL:
                Result failedResult = (Result) msg.obj;
                // The payload is the device's MAC, which is used both to find the model's failed
                // bean and as the row id.
                markFailedDevice((String) failedResult.obj);
                refreshView();
                break;
            case 22:
                // configuration finished
                configStatus = CONFIG_FINISH_STAUTS;
                view.openAnimationView(false);
                refreshView();
                break;
            case 23:
                // no network
                showNetworkErrorDialog();
                break;
        }
        // Every message, whether handled above or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Linear search that returns the first row with a matching id, or null when no row matches.
     */
    private MeshAddDeviceBean findBeanById(String id) {
        MeshAddDeviceBean retBean = null;
        for (MeshAddDeviceBean bean : configuredDevices) {
            if (TextUtils.equals(bean.getId(), id)) {
                retBean = bean;
                break;
            }
        }
        return retBean;
    }

    /**
     * The failed bean is looked up before a new entry is added. If the model has no bean for this
     * MAC, no entry is added.
     */
    private void markFailedDevice(String id) {
        SearchDeviceBean deviceBean = meshModel.getFailBeanByMac(id);
        if (deviceBean == null) {
            return;
        }

        MeshAddDeviceBean bean = findBeanById(id);
        if (bean == null) {
            bean = new MeshAddDeviceBean();
            configuredDevices.add(bean);
        }


        // The model's try-fail record for this bean decides whether the row offers a retry or only
        // a tip.
        if (meshModel.isTryFailDevice(deviceBean)) {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
        } else {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
        }
        bean.setProductId(ByteUtils.byteToAsciiString(deviceBean.getProductId()));
        // SIG-specific objects are nulled on the search bean before it is serialized, so the
        // stored JSON, which retryConfig later parses, carries only the remaining fields.
        if (deviceBean instanceof SigMeshSearchDeviceBean) {
            SigMeshSearchDeviceBean sigMeshSearchDeviceBean = (SigMeshSearchDeviceBean) deviceBean;
            sigMeshSearchDeviceBean.setScanRecordBean(null);
            sigMeshSearchDeviceBean.setElement(null);
            sigMeshSearchDeviceBean.setCapabilities(null);
            sigMeshSearchDeviceBean.setProvisionedMeshNode(null);
            sigMeshSearchDeviceBean.setUnprovisionedMeshNode(null);
            sigMeshSearchDeviceBean.setMeshBeacon(null);
        }

        bean.setData(JSON.toJSONString(deviceBean));
        bean.setId(id);

    }

    /**
     * The device is reported to MeshDeviceServiceManager even when the SDK cache has no bean for
     * it. In that case no entry is created here.
     */
    private void markDeviceAdded(String devId, String id) {
        MeshAddDeviceBean bean = findBeanById(id);


        // The row's name, icon and data come from the SDK's cached device bean, while its id is
        // the second part of the message payload.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        MeshDeviceServiceManager.onDeviceAdd(devId);
        if (bean == null && deviceBean != null) {
            bean = new MeshAddDeviceBean();
            configuredDevices.add(bean);
        }
        if (deviceBean != null) {
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            bean.setName(deviceBean.getName());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setData(devId);
            bean.setId(id);

        }

    }

    /**
     * Resets the view to an empty list, with a tip showing the found count and zero added.
     * Provisioning starts only when meshBean is already set; otherwise nothing else happens.
     */
    public void doLocalConfig() {

        String tip = StringUtils.format(activity, R.string.ty_mesh_ble_add_complete,
                String.valueOf(meshModel.getFoundDevice().size()),
                String.valueOf(0));


        view.updateView(new ArrayList<MeshAddDeviceBean>(), tip);

        if (meshBean != null) {
            view.openAnimationView(true);
            configStatus = CONFIGING_STAUTS;
            meshModel.addMeshDevice(meshBean);
        }


    }

    protected void refreshView() {
        // The tip compares all devices the model found with those it has added, for example 5
        // found and 3 added.
        String tip = StringUtils.format(activity, R.string.ty_mesh_ble_add_complete,
                String.valueOf(meshModel.getFoundDevice().size()),
                String.valueOf(meshModel.getAddDevice().size()));
        view.updateView(configuredDevices, tip);
    }

    public String checkMesh() {
        // Gets the current home id from the family service and works on that home's mesh list.
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        if (home.getHomeBean() != null) {
            List<BlueMeshBean> meshBeanList = home.getHomeBean().getMeshList();
            // With no mesh yet, the model is asked to query or create one named by
            // generateMeshName and "" is returned. meshBean is filled in later by
            // WHAT_MESH_CREATE_MESH_SUCC.
            if (meshBeanList == null || meshBeanList.isEmpty()) {
                String meshName = generateMeshName();
                meshModel.queryAndCreateMeshList(meshName);
            } else {
                // Only the first mesh in the list is used, and its code is returned.
                meshBean = meshBeanList.get(0);

                return meshBean.getCode();
            }

        } else {
            ToastUtil.showToast(activity, "home is not exist");
        }
        return "";

    }

    protected String generateMeshName() {
        // Uses whole seconds since the epoch, so 1700000123456 ms gives "tymesh1700000123", and
        // calls within the same second return the same name.
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    private void showNetworkErrorDialog() {
        FamilyDialogUtils.simpleTipDialog(activity,
                activity.getString(R.string.network_error),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming closes the dialog through finish, which returns whatever
                        // results exist so far; cancelling does nothing.
                        finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void finish() {

        Intent intent = new Intent();

        List<DeviceBean> addDevices = meshModel.getAddDevice();
        ArrayList<MeshAddDeviceBean> configDataList = new ArrayList<>();
        configDataList.addAll(configuredDevices);


        // Each bean returned by filterNoConfigDevcie becomes a retryable failure row with its MAC
        // as id, after the same SIG field nulling that markFailedDevice applies.
        List<SearchDeviceBean> failedList = meshModel.filterNoConfigDevcie();

        for (SearchDeviceBean bean : failedList) {
            MeshAddDeviceBean deviceFailBean = new MeshAddDeviceBean();
            if (bean instanceof SigMeshSearchDeviceBean) {
                SigMeshSearchDeviceBean sigMeshSearchDeviceBean = (SigMeshSearchDeviceBean) bean;
                sigMeshSearchDeviceBean.setScanRecordBean(null);
                sigMeshSearchDeviceBean.setElement(null);
                sigMeshSearchDeviceBean.setCapabilities(null);
                sigMeshSearchDeviceBean.setProvisionedMeshNode(null);
                sigMeshSearchDeviceBean.setUnprovisionedMeshNode(null);
                sigMeshSearchDeviceBean.setMeshBeacon(null);
                // SIG beans get a fixed display name; other beans leave the name unset.
                deviceFailBean.setName("SIG Mesh");
            }
            deviceFailBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            deviceFailBean.setData(JSON.toJSONString(bean));
            deviceFailBean.setProductId(ByteUtils.byteToAsciiString(bean.getProductId()));
            deviceFailBean.setId(bean.getMacAdress());
            configDataList.add(deviceFailBean);
        }

        // Rows still marked as trying when the dialog closes are reported as retryable failures.
        for (MeshAddDeviceBean bean : configDataList) {
            if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING) {
                bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            }
        }
        // True only when the two counts match, for example 3 found and 3 added; it compares sizes,
        // not which devices they are.
        boolean isAllConfig = addDevices.size() == meshModel.getFoundDevice().size();

        String resultData = JSON.toJSONString(configDataList);

        String successData = JSON.toJSONString(collectDevIds(addDevices));

        intent.putExtra("config_data", resultData);
        intent.putExtra("success_data", successData);
        // config_id is copied unchanged from the intent that started the activity.
        intent.putExtra("config_id", activity.getIntent().getStringExtra("config_id"));
        view.finishActivity(intent, isAllConfig);
    }

    private List<String> collectDevIds(List<DeviceBean> deviceBeans) {
        List<String> ids = new ArrayList<>();
        for (DeviceBean bean : deviceBeans) {
            ids.add(bean.getDevId());
        }

        return ids;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        meshModel.onDestroy();
    }

    public void goForHelp() {
        ProgressUtils.showLoadingViewFullPage(activity);
        // Looks up the help page domain and opens it in a web view activity. The full-page loading
        // view is hidden on both success and error.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq",
                "mesh4", new IQurryDomainCallback() {
                    @Override
                    public void onSuccess(String domainUrl) {
                        ProgressUtils.hideLoadingViewFullPage();
                        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
                        intent.putExtra("Login", false);
                        intent.putExtra("Refresh", true);
                        intent.putExtra("Toolbar", true);
                        intent.putExtra("Title", activity.getString(R.string.ty_mesh_ble_user_help_title));
                        intent.putExtra("Uri", domainUrl);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(activity, error);
                    }
                });
    }


    /**
     * Rebuilds the search bean from the row's stored JSON, which for SIG beans lacks the fields
     * that were nulled before serialization.
     */
    public void retryConfig(MeshAddDeviceBean configBean) {
        configStatus = CONFIGING_STAUTS;
        SearchDeviceBean bean = JSONObject.parseObject(configBean.getData(), SearchDeviceBean.class);
        // checkMesh may set meshBean from the home's list. If it starts mesh creation instead,
        // meshBean stays null here and no retry happens.
        checkMesh();
        if (meshBean != null) {
            configStatus = CONFIGING_STAUTS;
            view.openAnimationView(true);
            meshModel.retryAddMeshDevice(bean, meshBean);
            // The row is marked as trying, and its result later arrives through handleMessage in
            // the same way as a first attempt.
            configBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            refreshView();

        }
    }

    public int getConfigStatus() {
        return configStatus;
    }

    /**
     * Replaces all rows with the elements of the given list; the list object itself is not kept.
     */
    public void setCompleteData(List<MeshAddDeviceBean> list) {
        configuredDevices.clear();
        configuredDevices.addAll(list);
    }
}
