/*
 * Drives the dialog that adds a mesh gateway, using two inputs: fragment-switch events from the
 * SDK event bus, and mesh-creation results from its message handler. A status-8 event stores the
 * Wi-Fi credentials in fields and calls checkMesh. checkMesh either returns the home's existing
 * mesh at once, or asks the model to create one, in which case the create-success message later
 * opens the bind fragment with the stored credentials. Success or failure events from the bind
 * step close the activity through the view. onDestroy must run to leave the event bus and release
 * the model.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.fragment.MeshGwBindDeviceDialogFragment;
import com.tuya.smart.bluemesh.model.AddMeshDeviceModel;
import com.tuya.smart.bluemesh.model.MeshViewModel;
import com.tuya.smart.bluemesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class AddMeshGwDialogPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {
    private Activity activity;
    private IAddMeshGwDeviceDialogView view;
    /**
     * Devices found by the scan; handed to the model and later passed as they are into the bind
     * fragment's arguments.
     */
    private ArrayList<SearchDeviceBean> searchDeviceList;

    private AddMeshDeviceModel addMeshDeviceModel;
    /**
     * Mesh the gateway joins; set by checkMesh from the home's first mesh or by the create-success
     * message, and read by startActivator, which needs it non-null.
     */
    private BlueMeshBean blueMeshBean;

    /**
     * Credentials and token from the status-8 event; null until that event arrives, and possibly
     * read only later, after a mesh has been created.
     */
    private String ssid;
    private String password;
    private String token;

    public AddMeshGwDialogPresenter(Activity activity, IAddMeshGwDeviceDialogView view, ArrayList<SearchDeviceBean> searchDeviceList) {
        this.activity = activity;
        this.view = view;
        this.searchDeviceList = searchDeviceList;

        // The model is given mHandler, so its results arrive in handleMessage below.
        addMeshDeviceModel = new AddMeshDeviceModel(activity, mHandler, this.searchDeviceList);
        // Registration lets onEventMainThread receive fragment-switch events; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("AddMeshGwDialogPresenter", "msg what:" + msg.what);
        switch (msg.what) {
            // mesh created
            case MeshViewModel.WHAT_MESH_CREATE_MESH_SUCC:
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                if (result != null) {
                    // The created mesh is the result's payload; the bind step starts at once,
                    // using the credentials stored by the earlier status-8 event.
                    blueMeshBean = (BlueMeshBean) result.obj;
                    startActivator(ActivatorModelEnum.TY_EZ);
                }
                break;

            // mesh creation failed
            case MeshViewModel.WHAT_MESH_CREATE_MESH_FAIL:
                ProgressUtil.hideLoading();
                Result errorResult = (Result) msg.obj;
                if (errorResult != null) {
                    // Shows the error code and the error message separated by two spaces.
                    ToastUtil.shortToast(activity, errorResult.errorCode + "  " + errorResult.getError());
                }
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        L.e("AddMeshGwDialogPresenter", "DevConfigSwitchFragmentEventModel:" + eventModel.getSwitchStatus());
        switch (eventModel.getSwitchStatus()) {
            case 1:
                L.d("AddMeshGwDialogPresenter", "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                // A success event carries the added devices; only the first device's id is
                // returned, and an absent or empty list closes nothing.
                ArrayList<MeshUiBean> data = eventModel.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
                if (data != null && !data.isEmpty()) {
                    finishConfig(true, data.get(0).getDeviceId());
                }
                break;

            case 3:
            case 5:
            case 6:
                break;

            case 2:
                L.d("AddMeshGwDialogPresenter", "SWITCH_TO_EZ_DEV_FAILURE");
                finishConfig(false,"");
                break;

            case 8:
                ssid = eventModel.getBundle().getString("extra_key_ssid");
                password = eventModel.getBundle().getString("extra_key_pwd");
                token = eventModel.getBundle().getString("extra_key_token");
                // An empty code means the home is missing or a mesh is being created; in the
                // second case the create-success message starts the bind step instead.
                if (!TextUtils.isEmpty(checkMesh())) {
                    startActivator(ActivatorModelEnum.TY_EZ);
                }

                break;


            default:
                break;


        }
    }

    public void finishConfig(boolean success, String devId) {
        Intent intent = new Intent();
        intent.putExtra("devId", devId);
        // The config id the activity was launched with is echoed back in the result intent.
        intent.putExtra("config_id", activity.getIntent().getStringExtra("config_id"));
        view.finishActivity(intent, success);
    }

    protected void startActivator(ActivatorModelEnum type) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("INTENT_CONFIG_DEV_SSID" , ssid);
        fragmentBundle.putString("INTENT_CONFIG_DEV_PASSWORD", password);
        fragmentBundle.putString("INTENT_CONFIG_DEV_TOKEN", token);
        // getMeshName dereferences blueMeshBean, so this may run only after checkMesh or the
        // create-success message has set it.
        fragmentBundle.putString("INTENT_CONFIG_MESH_NAME", getMeshName(blueMeshBean));
        fragmentBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", searchDeviceList);

        // Only TY_EZ opens a fragment; any other mode leaves the bundle unused.
        switch (type) {
            case TY_EZ:
                startBindFragment(fragmentBundle);
                break;
            default:
                break;
        }

    }

    private void startBindFragment(Bundle fragmentBundle) {
        addFragment(new MeshGwBindDeviceDialogFragment() , fragmentBundle);
    }

    private void addFragment(BaseFragment fragment, Bundle fragmentBundle) {
        fragment.setArguments(fragmentBundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        addMeshDeviceModel.onDestroy();
    }



    public void showWifiChooseFragment() {

        // The blue mesh client is stopped before the Wi-Fi selection screen is shown; that
        // fragment gets an empty argument bundle.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();

        ScanConfigWifiChooseFragment scanConfigwifiFragment = new ScanConfigWifiChooseFragment();
        Bundle bundle = new Bundle();
        scanConfigwifiFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(scanConfigwifiFragment);
    }

    public String  getMeshName(BlueMeshBean blueMeshBean) {
        L.d("AddMeshGwDialogPresenter", "code:" + blueMeshBean.getCode());
        return blueMeshBean.getCode();
    }


    private String generateMeshName() {
        // Seconds since the epoch, so 1700000000123 ms gives "tymesh1700000000".
        long timestamp = System.currentTimeMillis() / 1000;
        return "tymesh" + timestamp;
    }


    public String checkMesh() {
        // The current home is found through the family service's current home id.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(activity, "home is not exist");
            return "";

        }

        List<BlueMeshBean> blueMeshBeans = tuyaHome.getHomeBean().getMeshList();

        if (blueMeshBeans == null || blueMeshBeans.isEmpty()) {
            // Loading stays visible until handleMessage receives either create result; the empty
            // return tells the caller not to proceed yet.
            ProgressUtil.showLoading(activity, activity.getString(R.string.loading));
            addMeshDeviceModel.queryAndCreateMeshList(generateMeshName());
            return "";
        }

        // When the home has several meshes, the first in its list is used.
        blueMeshBean = blueMeshBeans.get(0);
        return blueMeshBean.getCode();
    }
}
