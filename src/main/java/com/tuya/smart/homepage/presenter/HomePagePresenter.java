/*
 * Drives the home screen. The constructor builds the model, the list view manager and the router,
 * then registers with the SDK event bus and the family and homepage services; onDestroy undoes
 * each of these. User actions from the list views go to the model for data changes, to the router
 * for navigation, or to the panel caller service to open a device or group panel. The model
 * reports back by posting messages to the shared mHandler, and handleMessage routes them to view
 * updates. Each list request arms a 15-second timeout message, which is removed when data loads, a
 * load fails or the family list becomes empty.
 */
package com.tuya.smart.homepage.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.app.AppUiSdkConfig;
import com.tuyasmart.stencil.event.GroupDeviceJumpEvent;
import com.tuyasmart.stencil.event.MyDeviceUpdateEvent;
import com.tuyasmart.stencil.event.OpenDevControlPanelEvent;
import com.tuyasmart.stencil.event.PersonalInfoEvent;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityStackHelper;
import unnamed.CacheRefreshEvent;
import unnamed.CacheStore;
import unnamed.DeviceCacheEvent;
import unnamed.HeadPicChangedEvent;
import unnamed.MessageFactory;
import unnamed.PanelJumpEvent;

public class HomePagePresenter extends BasePresenter implements NetWorkStatusEvent, HomepageServiceListener, IClientListPresenter, GroupDeviceJumpEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent , PersonalInfoEvent {
    /**
     * The same code is passed when location permission is requested for message 9092 and is
     * checked in onRequestPermissionsResult, so both places must keep using this constant.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 222;
    /**
     * Called by the confirm button of the no-permission dialogs opened from onRoomManagerClick,
     * onAddDeviceClick and onClientOrderClick.
     */
    private FamilyDialogUtils.ConfirmListener confirmListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };

    private Activity activity;
    private Fragment fragment;
    private HomeListViewManager listViewManager;
    private IHomepageModel homeModel;
    private IRouterPresenter routerPresenter;
    private HomeProperty homeProperty;
    private AbsPanelCallerService panelCallerService;
    private int clickCounter = 0;
    private AbsFamilyService familyService;
    private HomepageServiceImpl homepageService;
    private CheckPermissionUtils permissionUtils;

    /**
     * Registered with the family service in the constructor and unregistered in onDestroy, so
     * these callbacks run only while the presenter is alive.
     */
    private OnFamilyChangeExObserver familyShiftObserver = new OnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long newId, String newName) {
            // A shift notice for the family already cached is ignored, so a repeated notice does
            // not clear the list and reload it.
            if (newId != homeModel.getCurrentCacheFamilyId()) {
                // The cache is cleared before loadStart so items from the old family do not stay
                // visible while the model loads the new one; the result comes back as handler
                // messages.
                listViewManager.clearUICache();
                listViewManager.loadStart();
                homeModel.shiftFamily(newId);
                checkAmazonSkillTips(newId);
            }
        }

        @Override
        public void onCurrentFamilyNameChanged(String newName) {
            listViewManager.updateFamilyName(newName);
        }

        @Override
        public void onNotifyNoneFamily(boolean isForce) {
            // The pending load timeout is dropped so no load-error toast appears once the user is
            // sent to the empty-family screen.
            mHandler.removeMessages(10214);
            AbsFamilyBusinessService mService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            // Routing happens only when the business service exists and its no-family screen is
            // not already on top, so repeated notices do not open it again.
            if (null != mService && !mService.noFamilyActivityInTop()) {
                if (AppUiSdkConfig.isSingleMode()) {
                    ActivityStackHelper.finishOtherActivityNamed(activity.getLocalClassName());
                }
                routerPresenter.gotoEmptyFamily(isForce);
            }
        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<HomeBean> homeBeanList, HomeBean currentFamily) {
            // Both flags are worked out again from the new family list: one controls the toolbar
            // and the other the dashboard.
            boolean showToobar = FamilyHomeUtils.showHomeFuncManager(activity, homeBeanList, currentFamily);
            listViewManager.updateToolbar(showToobar);
            boolean show = FamilyHomeUtils.isFamilyInfoCompleted(activity, currentFamily);
            listViewManager.updateDashboard(show);
        }

        @Override
        public void onCurrentFamilyRemoved(long currentFamilyId, String currentFamilyName, boolean isCurrent) {
            // Only when isCurrent is false, a dialog request is routed to "home" with the removed
            // family's name formatted into the text.
            if (!isCurrent) {
                UrlBuilder urlBuilder = new UrlBuilder(activity, "home");
                Bundle bundle = new Bundle();
                bundle.putString("event_type", "show_dialog");
                String msg = StringUtils.format(MicroContext.getApplication(), R.string.ty_remove_out_family, currentFamilyName);
                bundle.putString("dialog_txt", msg);
                bundle.putString("dialog_id", "current_family_removed");
                urlBuilder.putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            }
        }

        @Override
        public void onNotifyNoneFamily() {
        }
    };
    /**
     * Registered and unregistered together with leaveFamilyListener on the family business
     * service.
     */
    private OnFamilyCompleteListener familyCompleteListener = new OnFamilyCompleteListener() {
        @Override
        public void onFamilyUpdated(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
            listViewManager.onFamilyUpdated();
        }
    };

    private OnLeaveFamilyListener leaveFamilyListener = new OnLeaveFamilyListener() {
        @Override
        public void onLeaveFamily(long currentFamilyId) {
            // After leaving a family, the family list is fetched again so the model can report a
            // new current family or none.
            requestAvailableFamilies();
        }
    };

    @Override
    public void onCreateFamilySuccess() {
    }

    /**
     * Returns false when there is no model, so callers treat that case as non-admin.
     */
    public boolean isInCurrentFamilyAdmin() {
        if (homeModel != null) {
            return homeModel.isInCurrentFamilyAdmin();
        } else {
            return false;
        }
    }

    private void checkAmazonSkillTips(long newId) {
        // The Amazon login instance can be null; in that case no skill tip check is done.
        ITuyaAmazonLogin amazonLogin = SocialLoginManager.getAmazonLoginInstance();
        if (amazonLogin != null) {
            amazonLogin.checkSkillTips(activity, newId);
        }
    }

    private AbsFamilyBusinessService familyBusinessService;

    /**
     * The flag is only passed on to the model; nothing happens when there is no model.
     */
    public void destroyDataManagerWhenDetach(boolean destroy){
        if(homeModel!=null){
            homeModel.setDestroyDataManagerWhenDetach(destroy);
        }
    }
    /**
     * The order matters: the view is registered under tab id 0 before any load can report. The
     * model gets mHandler so its results reach handleMessage. The model and the permission result
     * handler share permissionUtils. Each service lookup may return null, and every later use
     * checks for that.
     */
    public HomePagePresenter(Fragment fragment, IHomeListView view) {
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        homeProperty = new HomeProperty();
        listViewManager = new HomeListViewManager();
        listViewManager.registerListener(0, view, null);
        routerPresenter = new RouterPresenter(activity);
        permissionUtils = new CheckPermissionUtils(activity);
        homeModel = new HomepageModel(fragment.getContext(), activity, mHandler, permissionUtils);

        panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());

        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyShiftObserver);
            // Skill tips are checked for the current home at startup as well as on every family
            // shift.
            checkAmazonSkillTips(familyService.getCurrentHomeId());
        }

        // The service found for the interface is cast to HomepageServiceImpl; any other
        // implementation would throw ClassCastException here.
        homepageService = (HomepageServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.setHomepageServiceListener(this);
        }

        familyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (familyBusinessService != null) {
            familyBusinessService.registerFamilyCompleteListener(familyCompleteListener);
            familyBusinessService.registerLeaveFamilyListener(leaveFamilyListener);
        }
        boolean langChanged = LangChangeDetector.isLanguageChanged(activity);
        L.d("HomePagePresenter", "app language changed : " + langChanged);
        if (langChanged) {
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
    }

    /**
     * Extra list views are added per tab id beside the one the constructor registers under id 0.
     */
    void registerHomeListView(long tabId, IHomeListView listView, IRoomFilter roomFilter) {
        listViewManager.registerListener(tabId, listView, roomFilter);
    }

    void unregisterHomeListView(long tabId) {
        listViewManager.unregisterListener(tabId);
    }

    /**
     * This starts a full reload with the loading state shown, but unlike requestListData it does
     * not arm the load timeout.
     */
    @Override
    public void onFamilyDevsChanged() {
        listViewManager.loadStart();
        homeModel.requestData();
    }

    @Override
    public void onNetChangedUpdateCache() {
        homeModel.updateCacheData();
    }

    @Override
    public void onEvent(NetWorkStatusEventModel netWorkStatusEventModel) {
        handleNetworkAvailable(netWorkStatusEventModel.isAvailable());
        // Warning data is fetched again only when the network becomes available, not when it is
        // lost.
        if (netWorkStatusEventModel.isAvailable()) {
            // 网络变更为可用时,请求预警数据
            homeModel.requestWarnData();
        }
    }

    public void onEvent(WarnUpdateEventModel warnUpdateEventModel) {
        homeModel.updateCacheData();
    }

    private void handleNetworkAvailable(boolean available) {
    }

    @Override
    public void onEvent(DeviceCacheEvent deviceCacheEvent) {
        // The group id travels in the message and is read back as a Long in case 10212, which
        // opens the group panel after a one-second delay.
        Message message = Message.obtain();
        message.obj = deviceCacheEvent.getGroupId();
        message.what = 10212;
        mHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    public void onRoomRelationChanged() {
        listViewManager.loadStart();
        homeModel.requestData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12340 with result code -2 is handled: it exits the whole application.
        if (requestCode == 12340) {
            if (resultCode == -2) {
                ActivityStackHelper.exitApplication();
            }
        }
    }

    public void onResume() {
        handleNetworkAvailable(NetworkUtil.isNetworkAvailable(activity));
    }

    public void onPause() {
        // A pending panel call is cancelled when the screen pauses.
        if (panelCallerService != null) {
            panelCallerService.cancel();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array is skipped, which covers a permission request the user
        // interaction was cut off from.
        if (requestCode == REQUEST_PERMISSIONS_CODE && grantResults.length > 0) {
            if (permissionUtils.checkPermissionsGranted(permissions, grantResults)) {
                // On grant, the model gets the current Bluetooth enabled flag with true as its
                // second argument.
                homeModel.updateBLEStatus(homeModel.isBLEEnable(), true);
            } else {
                ToastUtil.shortToast(activity, R.string.ty_ble_permission_tip);
                // Denial is stored, and case 9092 checks this flag, so the location prompt is not
                // shown again.
                CacheStore.putBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
            }
        }
    }

    /**
     * Returns true for each code handled below; any other code goes to the base presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9091:
                handleDeviceListLoaded(msg);
                break;
            case 9092:
                if (!CacheStore.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionUtils.requestPermission(fragment, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_PERMISSIONS_CODE);
                }
                break;
            case 9093:
                // Failure path: loading stops and the timeout is dropped. A toast appears unless
                // the result is null or its error code is "11100123". The error empty state is
                // shown only when the model has no items.
                listViewManager.loadFinish();
                mHandler.removeMessages(10214);
                Result result = (Result) msg.obj;
                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    listViewManager.showToast(result.getError());
                }

                if (homeModel.getHomeUIBeanList() == null || homeModel.getHomeUIBeanList().isEmpty()) {
                    listViewManager.updateNoneDataByError();
                }
                break;
            case 9094:
                // The model must post a Boolean here and in case 9095, or the cast fails.
                listViewManager.updateToolbar((Boolean) msg.obj);
                break;
            case 9095:
                listViewManager.updateDashboard((Boolean) msg.obj);
                break;
            case 9097:
                // The config is stored so updateIpcPreview can read the switch and threshold on
                // each later list load.
                if (msg.obj instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean)msg.obj;
                    StorageHelper.setBooleanValue("ipc_switch", configBean.isIpcSwitch());
                    StorageHelper.setIntValue("ipc_threshold", configBean.getIpcThreshold());
                }
                break;

            case 10212:
                // The obj must be a non-null Long, as posted by the DeviceCacheEvent handler.
                handleGroupJump((Long) msg.obj);
                break;

            // Reached only when no load result arrived within 15 seconds of the last
            // startLoadTimeout; a retry button is shown with the error.
            case 10214:
                listViewManager.showToast(R.string.load_error);
                listViewManager.loadFinish();
                listViewManager.showUpdateBt(true);
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Pushes the current style, admin flag, rooms and items to every registered list view and
     * cancels the timeout. msg.obj must be a Long.
     */
    private void handleDeviceListLoaded(Message msg) {
        listViewManager.loadFinish();
        listViewManager.showUpdateBt(false);
        mHandler.removeMessages(10214);
        L.e("HomePagePresenter", "updateDeviceList " + homeModel.getHomeUIBeanList().size());
        homeProperty.setStyle(homeModel.getCurrentStyle());
        homeProperty.setAdmin(homeModel.isInCurrentFamilyAdmin());
        listViewManager.updateData(homeProperty, homeModel.getRoomUIBeanList(), homeModel.getHomeUIBeanList());
        if (familyService != null) {
            listViewManager.updateFamilyName(familyService.getCurrentHomeName());
        }
        long homeId = (Long) msg.obj;
        // A return value of -1 ends the cycle. Any other value is posted back as a new 9091
        // message 500 ms later, and that message passes the value into costAUpdateRequest on the
        // next pass.
        long delayTime = homeModel.costAUpdateRequest(homeId);
        if (delayTime != -1) {
            mHandler.sendMessageDelayed(MessageFactory.createMessage(9091, Long.valueOf(delayTime)), 500L);
        }
        updateIpcPreview(homeModel.getHomeUIBeanList());
    }

    // Shows the IPC preview when the home has at least the configured number of own "sp" devices
    private void updateIpcPreview(List<HomeItemUIBean> itemUIBeanList) {
        // A threshold of 0, which is also the default when nothing is stored, turns the preview
        // off whatever the switch says.
        boolean ipcSwitch = StorageHelper.getBooleanValue("ipc_switch");
        int ipcThreshold = StorageHelper.getIntValue("ipc_threshold", 0);
        if(ipcSwitch && ipcThreshold != 0) {
            int ipcTotal = 0;
            if(itemUIBeanList != null) {
                // Example with threshold 2 and items [own sp, shared sp, own sp]: the count
                // becomes 1, the shared item is skipped, the count becomes 2 and the loop stops,
                // so the preview is shown. A null list leaves the count at 0, so the preview is
                // hidden.
                for(HomeItemUIBean itemUIBean : itemUIBeanList) {
                    // Items with no category are skipped before the "sp" check.
                    if (itemUIBean.getCategory() == null) {
                        continue;
                    }
                    if(!itemUIBean.isShared() && TextUtils.equals(itemUIBean.getCategory(), "sp")) {
                        ipcTotal = ipcTotal + 1;
                        if (ipcTotal >= ipcThreshold) {
                            break;
                        }
                    }
                }
            }
            if (ipcTotal >= ipcThreshold) {
                listViewManager.setIpcPreviewVisible(true);
            }else {
                listViewManager.setIpcPreviewVisible(false);
            }
        }else {
            listViewManager.setIpcPreviewVisible(false);
        }
    }

    private void handleGroupJump(long groupId){
        // The group may no longer be in the SDK data cache; if so, the jump is dropped without a
        // message.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if(groupBean != null){
            goToPanel(groupBean);
        }
    }
    public void requestAvailableFamilies() {
        homeModel.requestAvailableFamilies();
    }

    public void onHeaderClicked() {
        routerPresenter.gotoPersonalInfo();
    }

    @Override
    public void requestListDataAtInit() {
        // The first load also requests the config, whose result arrives as message 9097.
        listViewManager.loadStart();
        homeModel.requestConfig();
        homeModel.requestDataFirstLoad();
        startLoadTimeout();
    }

    @Override
    public void requestListData() {
        homeModel.requestData();
        startLoadTimeout();
    }

    private void startLoadTimeout() {
        // The old message is removed first, so only one timeout is ever pending and each request
        // restarts the 15-second window.
        mHandler.removeMessages(10214);
        mHandler.sendEmptyMessageDelayed(10214, 15000L);
    }

    @Override
    public void onItemClick(HomeItemUIBean uiBean) {
        // The model returns the device or group bean for the tapped item, or null when it has
        // nothing to open.
        Object obj = homeModel.getClickData(uiBean);
        if (obj != null) {
            goToPanel(obj);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else {
            if (clickCounter % 3 == 0) {
                homeModel.updateCacheData();
                clickCounter++;
            }
        }
    }

    private void goToPanel(Object obj) {
        // Objects that are neither GroupBean nor DeviceBean are ignored. Group panels also get the
        // admin flag.
        if (obj != null && panelCallerService != null) {
            if (obj instanceof GroupBean) {
                panelCallerService.goPanel(activity, (GroupBean) obj, homeModel.isInCurrentFamilyAdmin());
            } else if (obj instanceof DeviceBean) {
                panelCallerService.goPanel(activity, (DeviceBean) obj);
            }
        }
    }

    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean uiBean) {
        EventSender.sendDpControlUsefulFun(uiBean, homeModel.isInCurrentFamilyAdmin());
    }

    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> list) {
        EventSender.sendDpControlUsefulFun(list, homeModel.isInCurrentFamilyAdmin());
    }

    @Override
    public void onSwitchClick(HomeItemUIBean uiBean) {
        EventSender.sendDpControlSwitch(uiBean, homeModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean uiBean) {
        // Toggles whether the item shows all its sub-items; the list variant below does the same
        // but passes the list as well.
        homeModel.updateShownData(null, uiBean, !uiBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> listData,HomeItemUIBean uiBean) {
        homeModel.updateShownData(listData, uiBean, !uiBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    @Override
    public void onEventMainThread(PanelJumpEvent event) {
        // Panel targets from the event bus go through the checked open path, not through
        // goToPanel.
        if (panelCallerService != null) {
            panelCallerService.goPanelWithCheckAndTip(activity, event.getPanelTarget(), event.getPanelExtra());
        }
    }

    @Override
    public void onEvent(HeadPicChangedEvent event) {
        listViewManager.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registrations; the event bus is unregistered last. The model is
        // cast to BaseModel, so any IHomepageModel that is not a BaseModel would throw here.
        super.onDestroy();
        if (panelCallerService != null) {
            panelCallerService.onDestroy();
        }
        if (homeModel != null) {
            ((BaseModel) homeModel).onDestroy();
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyShiftObserver);
        }
        if (homepageService != null) {
            homepageService.onDestroy();
        }
        if (familyBusinessService != null) {
            familyBusinessService.unregisterFamilyCompleteListener(familyCompleteListener);
            familyBusinessService.unregisterLeaveFamilyListener(leaveFamilyListener);
        }

        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(CacheRefreshEvent event) {
        homeModel.updateCacheData();
    }

    @Override
    public void onRoomManagerClick() {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549");
        // Non-admins get a contact-manager dialog instead of the room manager; onAddDeviceClick
        // uses the same rule.
        if (homeModel.isInCurrentFamilyAdmin()) {
            routerPresenter.gotoRoomManager();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_room_none_permission_title),
                activity.getString(R.string.ty_contact_manager), activity.getString(R.string.cancel_tip), "",
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        }
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        routerPresenter.gotoSpeech();
    }

    @Override
    public void onAddDeviceClick() {
        if (homeModel.isInCurrentFamilyAdmin()) {
            routerPresenter.gotoDeviceConfig();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_room_none_permission_title),
                activity.getString(R.string.ty_contact_manager), activity.getString(R.string.cancel_tip), "",
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        }
    }

    public void onNotifyPullRefresh() {
        routerPresenter.onNotifyPullRefresh();
    }

    public void onNetWorkErrorClick() {
        routerPresenter.gotoNetCheck();
    }

    public void onClientOrderClick() {
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492");
        // Any role above -1 may open client orders; with no model the role is -999, so the dialog
        // is shown.
        if (getCurrentHomeRole() > -1) {
            routerPresenter.gotoClientOrderActivity(homeModel.getCurrentCacheFamilyId());
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_room_none_permission_title),
                activity.getString(R.string.ty_contact_manager), activity.getString(R.string.cancel_tip), "",
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        }
    }

    public void onShiftStyle() {
        StatUtil.setStatEvent("3e001bec6c2c38a5f65d04a164af63d9");
        homeModel.shiftStyle();
    }

    public Style getCurStyle() {
        return homeModel.getCurrentStyle();
    }

    public int getCurrentHomeRole() {
        if (homeModel != null) {
            return homeModel.getCurrentFamilyRole();
        }
        // -999 is the fallback role when there is no model.
        return -999;
    }

    @Override
    public void onShareDevManagerClick() {
        // With no family service, the share screen gets home id 0.
        long homeId = 0L;
        if (familyService != null){
            homeId = familyService.getCurrentHomeId();
        }
        routerPresenter.goShareReceiveActivity(homeId);
    }

    public void getLocalDeviceList() {
        homeModel.getLocalDeviceList();
    }

}
