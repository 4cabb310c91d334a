/*
 * Drives the Wi-Fi selection step of device pairing: it reads the network name and password from
 * the view, runs them through a chain of warning dialogs, requests a pairing token, and then sends
 * a page-change event carrying the network name, password and token. Public entry points are
 * confirm, which hands a non-empty network name to the subclass's doConnect, and startConnect,
 * which starts the dialog chain (AP hotspot, empty password, spaces in the password, 5G band) that
 * ends in requestTokenAndConnect. A connectivity broadcast receiver refreshes the shown network
 * name and prefills a saved password; registerWifiReceiver and unRegisterWifiReceiver have to be
 * called as a pair. Location services and location permission are checked through dialogs that
 * send the user to system settings. mContext is cast to Activity throughout, so it has to be an
 * Activity.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragment;

/**
 * 当前APP配网模式界面的presenter
 * 输入密码、连接，启动配网初始化ebus信息
 */
public abstract class WifiChooseFragmentPresenter extends BasePresenter {
    /**
     * Key passed to AES.decryptString in checkWifiNetworkStatus to turn a stored network password
     * back into plain text.
     */
    public static final String S_PS_AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Request code handed to startActivityForResult when the location-source settings screen is
     * opened, so the fragment can tell that result apart from others.
     */
    public static final int PRIVATE_CODE = 1315;//开启位置信息
    //开启位置权限
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    public IWifiChooseView mView;
    /**
     * Cast to Activity for dialogs, intent extras and runOnUiThread, so it must be an Activity.
     */
    public Context mContext;
    public BaseFragment mFragment;
    /**
     * Filled by confirm from the view just before doConnect runs, so subclasses read them there.
     */
    protected String ssid;
    protected String pwd;
    /**
     * When true, checkAndConnect never shows the 5G warning and requests the token directly.
     */
    public boolean mIsSupoort5gWifi;
    /**
     * When true, a lost connection reported to checkWifiNetworkStatus shows neither the no-Wi-Fi
     * dialog nor the no-Wi-Fi view state.
     */
    private boolean isBackend=false;
    public void setIsBackend(boolean isBackend) {
        this.isBackend = isBackend;
    }

    /**
     * The checks stop at the first one that ends the flow. A network name already in the view
     * means it could be read, so nothing is asked. Wi-Fi switched off also skips the checks. If
     * location services are off, checkSystemGPSLocation shows its own dialog and the permission
     * check is left for a later call. Fine location permission is checked only when all three
     * pass.
     */
    public void showLocationError(){
        //如果已经输入了ssid，可以不走权限 因为输入ssid已经申请过权限拿到了当前ssid
        if(!TextUtils.isEmpty(mView.getSSID())){
            return;
        }
        //wifi未开启不走权限
        if (NetUtil.isWifiDisabled(mContext)) {
            return;
        }
        //需要检测gps模块
        if (!checkSystemGPSLocation()){
            return;
        }
        checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, CODE_FOR_LOCATION_PERMISSION);
    }

    /**
     * The settings dialog appears only when PermissionUtil reports the permission as neither
     * granted nor due a rationale, and the view reports the check as user-initiated. In every
     * other case this method shows nothing.
     */
    public void checkWifiLocationPermission( String permission,int requestCode) {
        if (!PermissionUtil.checkSinglePermission(permission, requestCode, mContext)
                && !PermissionUtil.shouldShowRequestPermissionRationale(permission, mContext)) {
            if(mView.getIsInitativeCheck()){
                FamilyDialogUtils.showConfirmAndCancelDialog(((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.wifi_to_reopen_permission_location), mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package URI naming this app makes the settings screen open on this
                        // app's details page.
                        localIntent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                        mContext.startActivity(localIntent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }

        }
    }

    /**
     * Returns the current state right away. The dialog does not block, so false is returned even
     * if the user then enables location, and the checks have to be run again after the user comes
     * back.
     */
    public boolean checkSystemGPSLocation() {
        boolean isOpen = PermissionUtil.checkSystemGPSLocation(mContext);
        if (!isOpen) {
            FamilyDialogUtils.showConfirmAndCancelDialog(((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_notify_location_setup), mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Fragment.startActivityForResult throws when the fragment is not attached, so
                    // a detached fragment drops the tap silently.
                    if(mFragment.isAdded())
                    mFragment.startActivityForResult(intent, PRIVATE_CODE);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        return isOpen;
    }
    public WifiChooseFragmentPresenter(Context context, IWifiChooseView wifiChooseView, BaseFragment fragment, boolean is5gSupport) {
        super(context);
        mContext = context;
        mView = wifiChooseView;
        mFragment = fragment;
        mIsSupoort5gWifi = is5gSupport;
    }
    public void cancel() {
        // Finishes the hosting activity, not only this fragment.
        mFragment.getActivity().finish();
    }

    /**
     * 确认选择配网的wifi
     */
    public void confirm() {
        // Both values are read at click time and cached in the fields. An empty network name only
        // shows a hint dialog and does not reach doConnect.
        ssid = mView.getSSID();
        pwd = mView.getPwd();
        //判断空，进入下一步
        if(TextUtils.isEmpty(ssid)){
            requestConfirmSsidEmpty();
        }else{
            doConnect();
        }
    }
    /**

     * 开始连接对应WiFi :
     * 判断AP模式
     * 判断空pwd
     * 判断pwd中的空格
     * 判断5G
     */
    public void startConnect(int linkmode, String ssid, String pwd) {
        //AP热点连接
        if (BindDeviceUtils.isAPMode(mContext)) {
            // Every warning dialog's continue button re-enters checkAndConnect with the view's
            // current values. So after accepting the AP warning, the empty-password and space
            // checks are never run.
            showApModeDialog(linkmode, ssid);
        } else {
            // An empty password is treated as an open network. For example, "" goes to
            // showNoCodeDialog, while "my pass" is non-empty and contains a space, so it goes to
            // showBlankSsidDialog.
            if (TextUtils.isEmpty(pwd)) { //判断开放模式
                showNoCodeDialog(linkmode);
            } else if (pwd.contains(" ")) {
                showBlankSsidDialog(linkmode);
            } else { //检查5G和其他连接
                checkAndConnect(linkmode, ssid, pwd);
            }
        }
    }

    /**
     * ssid为空时的提示dialog
     */
    public void requestConfirmSsidEmpty(){
        FamilyDialogUtils.showDefaultConfirmDialog(
                ((Activity) mContext),
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.wifi_ssid_empty), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 检查5G和其他连接
     */
    protected void checkAndConnect(int linkmode, String ssid, String pwd) {
        // The band check runs only when the view reports location permission. Without it, the
        // token is requested at once and no 5G warning can appear.
        if(mView.getLocationPermission()){
            //是否支持5G
            if (mIsSupoort5gWifi) {//产品支持5G
                requestTokenAndConnect(linkmode, ssid, pwd);
            } else { //产品不支持5G,则5G提示dialog，其余直接连接
                // This is5G overload takes no network name, so the choice does not depend on the
                // ssid argument.
                if (Wifi.INSTANCE.is5G()) {
                    show5GNotSupportDialog(linkmode);
                } else {
                    requestTokenAndConnect(linkmode, ssid, pwd);
                }
            }
        }else{
            requestTokenAndConnect(linkmode, ssid, pwd);
        }
    }

    /**
     * 请求配网token,成功后发送跳转下一页事件
     */
    protected void requestTokenAndConnect(final int linkmode, final String ssid, final String pwd) {
        // The product id comes from the hosting Activity's "intent_data_pid" extra. It is null
        // when that extra is absent, and it is passed on unchanged to the token request.
        final String pid = ((Activity) mContext).getIntent().getStringExtra("intent_data_pid");
        L.d("WifiChooseFragmentPresenter", "pid: " + pid);

        // Both token callbacks switch the loading state off again, so the button only stays
        // loading while a request is outstanding.
        mView.showButtonLoading(true);
        AbsFamilyService familyService =
                (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The token request is tied to the current home reported by the family microservice.
        long homeId = familyService.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId,
                pid, new ITuyaActivatorGetToken() {
                    //成功跳转下一页
                    @Override
                    public void onSuccess(String token) {
                        // The event is sent only after a token arrives. The token, network name,
                        // password and link mode all ride along to the next page.
                        mView.showButtonLoading(false);
                        //跳转之前发送事件，初始化ebus
                        sendConfigPageEvent(linkmode, ssid, pwd, token);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        mView.showButtonLoading(false);
                        // On failure only the server message is shown. Nothing is retried, and the
                        // user has to confirm again.
                        ToastUtil.showToast(mContext, errorMsg);
                    }
                });
    }

    /**
     * 产品不支持5G,则5G提示dialog，其余直接连接
     * //点击继续——请求token并连接5G wifi
     */
    private void show5GNotSupportDialog(final int linkModel) {
        // A log event is sent right after this dialog is shown, and another one when the user
        // chooses to continue.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                ((Activity) mContext),
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ez_notSupport_5G_tip),
                mContext.getString(R.string.ez_notSupport_5G_continue),
                mContext.getString(R.string.ez_notSupport_5G_change), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {//继续5G连接
                        // Continuing skips the band check completely and requests the token with
                        // the view's current network name and password.
                        requestTokenAndConnect(linkModel, mView.getSSID(), mView.getPwd());
                        //点击继续
                        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("8b2b755c1371405c2be398b8c155d70e");
                    }

                    @Override
                    public void onCancelClick() {
                        // Declining hands control to the view to pick a different network.
                        mView.useOtherWifi();
                    }
                });
        //曝光
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ed91aca05b712658626d59e3dc67d94e");
    }

    /**
     * 请求无密码，提示用户，
     * 点击继续连接wifi
     */
    private void showNoCodeDialog(final int linkModle) {
        // Continuing goes through checkAndConnect, so the 5G check still applies to an open
        // network.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                ((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {//检查连接
                        checkAndConnect(linkModle, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 密码中包含空格
     * 点击确认，继续尝试连接
     */
    private void showBlankSsidDialog(final int linkModle) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                ((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // As with the empty-password case, the password is used unchanged, spaces
                        // included, after the 5G check.
                        checkAndConnect(linkModle, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * 如果当前无网络,提示去连接wifi
     */
    public void requestToLinkWifi() {
        // Shown by showNoWifiState when a connectivity change finds no usable Wi-Fi. The go button
        // leads to network selection through the view.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                ((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.ty_ez_current_no_wifi),//当前设备无网络
                mContext.getString(R.string.ty_ap_connect_go),
                mContext.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {   //去设置网络
                        mView.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() { //取消啥都不干

                    }
                });
    }
    /**
     * 当前连接的是AP热点时的提示
     */
    private void showApModeDialog(final int linkModle, String ssid) {
        // The message puts the current network name into the AP warning and appends the general
        // explanation. Continue goes to checkAndConnect, and cancel switches to another network.
        FamilyDialogUtils.showConfirmAndCancelDialog(
                ((Activity) mContext), mContext.getString(R.string.ty_simple_confirm_title),
                String.format(mContext.getString(R.string.ty_add_wifi_ap), ssid) + mContext.getString(R.string.ty_network_add_explanation),
                mContext.getString(R.string.ty_add_network_isap_confirm),
                mContext.getString(R.string.ty_add_network_isap_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkAndConnect(linkModle, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }
                });
    }

    /**
     * 发送跳转下一页事件，初始化ebus信息
     */
    private void sendConfigPageEvent(int linkModel, String ssid, String pwd, String token) {
        // The link mode and this bundle, which holds the network name, password and token under
        // fixed keys, are the whole payload of the page-change event.
        Bundle configBundle = new Bundle();
        configBundle.putString("extra_key_ssid", ssid);
        configBundle.putString("extra_key_pwd", pwd);
        configBundle.putString("extra_key_token", token);
        TuyaConfigEventSender.sendDevConfigChangePage(linkModel, configBundle);
        //更新业务log数据
        ConfigBusinessLogUpdate uiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // Statistics are sent only once full-link logging has started. The Wi-Fi type is taken
        // from the first test that matches. A 2.4G network name gives "2.4G_wifi". A name matching
        // none of the name tests while the no-argument 5G test is true gives "5G_wifi". No match
        // at all keeps the default "2.4G_wifi".
        if (uiFullLink.isUpdateStart()) {
            Map<String, Object> statisticsMap = new HashMap<>();
            String wiFiType = "2.4G_wifi";
            if (Wifi.INSTANCE.is24G(ssid)) {
                wiFiType = "2.4G_wifi";
            } else if (Wifi.INSTANCE.is5G(ssid)) {
                wiFiType = "5G_wifi";
            } else if (Wifi.INSTANCE.is245G(ssid)) {
                wiFiType = "mixing_wifi";
            } else if (Wifi.INSTANCE.is5G()) {
                wiFiType = "5G_wifi";
            }
            statisticsMap.put("token", token);
            statisticsMap.put("wifi_type", wiFiType);
            uiFullLink.trackUpdateBusinessLog(statisticsMap);
        }
    }

    /**
     * Shows the name only when Wi-Fi is connected and the name is non-empty. It never clears a
     * name that is already shown.
     */
    public void requestViewData() {
        L.d("WifiChooseFragmentPresenter", "requestViewData ");
        //已经连接
        if (NetUtil.isWifiConnected(mContext)) {
            //获取ssid,显示
            String ssid = WiFiUtil.getCurrentSSID(mContext);
            if (!TextUtils.isEmpty(ssid)) {
                mView.showSSID(ssid);
            }
        }
    }

    /**
     * 检测wifi链接状态
     */
    protected void checkWifiNetworkStatus() {
        // The work is posted to the UI thread because it updates the view and may open a dialog.
        // runOnUiThread runs it at once when called from the UI thread.
        L.d("WifiChooseFragmentPresenter", "checkWifiNetworkStatus");
        NetUtil.getNetWorkState(mContext);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against a view that has been cleared by the time the posted work runs.
                if (mView != null) {
                    //已经连接状态
                    if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
                        L.d("WifiChooseFragmentPresenter", "isWifiConnected");
                        //显示密码，ssid
                        String ssid = WiFiUtil.getCurrentSSID(mContext);
                        if (!TextUtils.isEmpty(ssid)) {
                            // A saved password is looked up under "TY_WIFI_PASSWD" plus the
                            // network name, decrypted, and prefilled. When nothing is stored for
                            // that name, the password field is left as it is.
                            String wifipwd =
                                    StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                            if (!TextUtils.isEmpty(wifipwd)) {
                                mView.setWifiPass(AES.decryptString(wifipwd, S_PS_AES_KEY));
                            }
                        }
                        // Called even when the name is empty, so the view receives whatever
                        // WiFiUtil returned.
                        mView.showSSID(ssid);
                    } else {
                        // Connected but with Wi-Fi disabled also lands here, not only a missing
                        // connection.
                        if(!isBackend){
                            showNoWifiState();
                        }
                    }
                }
            }
        });
    }

    private void showNoWifiState() {
        // The dialog is shown first, then the view switches to its no-Wi-Fi state.
        requestToLinkWifi();
        mView.showNoWifi();
    }

    /**
     * Reacts only to connectivity changes, and each one triggers a full checkWifiNetworkStatus
     * pass. Other actions are ignored.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION: //网络连接状态改变
                    checkWifiNetworkStatus();
                    break;
                default:
                    break;
            }
        }
    };

    public void registerWifiReceiver() {
        // Errors are caught and printed, so a failed registration only means the screen stops
        // reacting to network changes.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(wifiReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterWifiReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That error is swallowed here, so calling this twice is harmless.
        try {
            if (wifiReceiver != null) {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 5G帮助页面
     */
    public void goto5GExplainHelp() {
        // Fetches the common configuration and opens its judge URL in the web page route, sliding
        // in from the bottom with the left area disabled. A null bean, an empty URL or an error
        // all do nothing.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if(commonConfigBean==null){
                    return;
                }
                String uri = commonConfigBean.getJudge_url();
                if (!TextUtils.isEmpty(uri)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", uri);
                    bundle.putString("transition_type", "bottom_to_top");
                    bundle.putInt("leftMenuId", R.string.complete_submit);
                    bundle.putBoolean("enableLeftArea", false);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //由子类实现具体的连接方式
    protected abstract void doConnect();
}
