/*
 * Builds the settings screen's list of function rows for one camera device and carries out the
 * actions those rows trigger. The constructor starts two asynchronous queries, one for third-party
 * control entries and one for offline-notice support. Each reply calls rebuildFuncList, which
 * clears and refills cameraFuncs by device kind (shared, a matched UI name, a base station, or any
 * other camera) and then posts message 1203 to the handler. getListShowData turns only the rows
 * that report support into display items. Click, switch, rename, removal, PIR and offline-notice
 * calls find the matching row or device and report their outcome as handler messages, using the
 * device bean, camera device, context and handler held in inherited fields.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FuncBaseCameraMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseDisplayAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevOffline;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncManualAndSmart;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncPresetPoint;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartStationDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncShare;
import com.tuya.smart.ipc.panelmore.func.FuncSirenAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncStationIndicatorLight;
import com.tuya.smart.ipc.panelmore.func.FuncStationSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncTitle;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayout;
import com.tuya.smart.ipc.panelmore.func.FuncWifi;
import com.tuya.smart.panel.base.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.impl.OffLineInteractorImpl;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

/**
 * Each ICameraFunc in cameraFuncs is one settings entry, and its isSupport flag decides whether
 * its display items reach the screen, so a row can be added unconditionally and still stay hidden.
 */
public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {
    /**
     * Refilled in place by refreshDisplayItems; the same list instance is returned on every
     * getListShowData call, so a caller's reference changes on the next call.
     */
    private List<IDisplayableItem> displayItems = new ArrayList<>();
    /**
     * Ordered rows for the current device; every rebuild clears it first, so repeated rebuilds
     * never stack duplicates.
     */
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();

    /**
     * PIR choice staged by setPIRValue and sent only when publishPIR runs; null means nothing has
     * been staged yet.
     */
    private PIRMode pirMode = null;
    /**
     * Filled once by loadThirdControlList with the entries whose attribute bit is set on this
     * device; it is never cleared.
     */
    private ArrayList<ThirdControlBean> thirdControlList = new ArrayList<>();
    private PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
    /**
     * Looked up once through the service manager and notified after a device or share is removed;
     * the removal callbacks check it for null before use.
     */
    private AbsDeviceService absDeviceService;

    /**
     * Both loaders below are asynchronous, so the list is empty until the first reply arrives, and
     * it can be rebuilt up to three times as the replies come in.
     */
    public CameraSettingModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        if (absDeviceService == null) {
            absDeviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        }
        loadThirdControlList();
        initOfflineSupport();
    }

    private OffLineInteractor offLineInteractor;
    private boolean supportOffLine;
    private boolean offLineStatus;
    /**
     * Asks first whether the device supports offline notices, and only if it does asks for its
     * current status, rebuilding the list after each answer so the offline row shows the latest
     * pair of flags.
     */
    private void initOfflineSupport(){
        offLineInteractor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
        offLineInteractor.getIsSupportOffLine(getDevId(), new OffLineInteractor.IsSupportOffLineCallback() {
            @Override
            public void isSupportOffLine(boolean isSupport) {
                supportOffLine = isSupport;
                // Rebuild before the early return so an unsupported device still gets a list, with
                // the offline row marked as not supported.
                rebuildFuncList();
                if(!supportOffLine){
                    return;
                }
                // onDestroy sets the interactor to null, so a reply that arrives after the screen
                // is gone skips the second query.
                if(offLineInteractor!=null){
                    offLineInteractor.getOffLineStatus(getDevId(), new OffLineInteractor.OffLineStatusCallback() {
                        @Override
                        public void offLineStatus(boolean isOffLine) {
                            offLineStatus = isOffLine;
                            rebuildFuncList();
                        }
                    });
                }

            }
        });
    }

    /**
     * A failure still rebuilds the list, simply without third-party entries, so the screen never
     * waits on this query.
     */
    private void loadThirdControlList() {
        panelMoreBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlBean> data, String errorMessage) {
                rebuildFuncList();
            }


            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlBean> data, String errorMessage) {
                if (data != null && data.size() > 0) {
                    for (ThirdControlBean b : data) {
                        // Shift binds tighter than &, so this tests one bit of the device
                        // attribute: for attribute sign 3 the mask is 8, and an attribute of 12
                        // (binary 1100) gives 8, which is non-zero, so the entry is kept; an
                        // attribute of 4 gives 0 and it is skipped.
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & 1 << b.getAttributeSign()) != 0) {
                            thirdControlList.add(b);
                        }
                    }
                }
                rebuildFuncList();
            }

        });
    }

    /**
     * With no device bean the list stays empty and no refresh message is sent. The order of adds
     * is the order of rows on screen; section titles come before their members, and a title is
     * hidden by setSupport(false) when none of its members apply.
     */
    private void rebuildFuncList() {
        cameraFuncs.clear();
        if (mDeviceBean == null) {
            return;
        }

        // A shared device gets only a source row, info, an optional basic section, feedback and
        // share removal; renaming, sharing, firmware and restart rows belong to owned devices
        // only.
        if (mDeviceBean.getIsShare()) {
            cameraFuncs.add(new FuncDevFrom());
            cameraFuncs.add(new FuncDevInfo(1208));

            SharedPreferencesUtil util = new SharedPreferencesUtil(mContext
                    , mDeviceBean.getDevId());
            // The stored value defaults to -1 when nothing was saved, and only the value 2 adds
            // the basic-function title and the base setting row.
            int mode = util.getIntValue("callmode_count", -1);
            if (mode == 2) {
                FuncTitle h = new FuncTitle(-1);
                h.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                cameraFuncs.add(h);
                cameraFuncs.add(new FuncBaseSetting(1210));
            }

            FuncTitle title = new FuncTitle(-1);
            title.setNameResId(R.string.ipc_settings_page_other_function_txt);
            title.setSupport(true);
            cameraFuncs.add(title);
            cameraFuncs.add(new FuncFeedback(1214));
            cameraFuncs.add(new FuncDevShareRemove(1217));
            // The sharer's name arrives later and is filled into the FuncDevFrom row by
            // applyShareFrom; on failure the row keeps no sharer name. The null check covers a
            // rebuild that runs after onDestroy.
            if (panelMoreBusiness != null) {
                panelMoreBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ShareInfoBean data, String errorMessage) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ShareInfoBean data, String errorMessage) {
                        applyShareFrom(data);
                    }
                });
            }
        } else {
            // Room name falls back to an empty string when the device has no room.
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(getDevId());
            String roomName = "";
            if (roomBean != null) {
                roomName = roomBean.getName();
            }

            cameraFuncs.add(new FuncModifyDevName(getDeviceName(), mDeviceBean.getIconUrl(), roomName, 1206));
            cameraFuncs.add(new FuncDevInfo(1208));


            cameraFuncs.add(new FuncManualAndSmart(1232));
            cameraFuncs.add(new FuncWifi(mCameraDevice, 1233));
            
            // For this UI name the rows are added with no section titles, and only while the
            // device is online; offline it shows just the header rows and the shared footer.
            if ("TOSEECamera".equals(mDeviceBean.getUiName())) {
                if (mDeviceBean.getIsOnline()) {
                    cameraFuncs.add(new FuncDevElectric(mCameraDevice, 1219));//电量功能函数

                    cameraFuncs.add(new FuncBaseSetting(1210));
                    cameraFuncs.add(new FuncPIRSetting(mCameraDevice, 1220));
                    cameraFuncs.add(new FuncBaseSoundCheck(mCameraDevice));
                    cameraFuncs.add(new FuncBaseMotionMonitor(1211, mCameraDevice));

                    cameraFuncs.add(new FuncSDSetting(1213, mCameraDevice));
                }
            } else if ("ipcBaseStation".equals(mDeviceBean.getUiName())) {
                // Base station section titles take their visibility from the station itself: the
                // basic title shows only with indicator-light support, and the storage title only
                // when hasStationStorage finds a positive storage type.
                if (mDeviceBean.getIsOnline()) {
                    FuncTitle h = new FuncTitle(-1);
                    h.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                    boolean isSupportIndicatorLight = mCameraDevice.isSupportStationIndicatorLight();
                    h.setSupport(isSupportIndicatorLight);
                    cameraFuncs.add(h);
                    cameraFuncs.add(new FuncStationIndicatorLight(mCameraDevice));


                    FuncTitle hstorage = new FuncTitle(-1);
                    hstorage.setNameResId(R.string.ipc_settings_page_storage_txt);
                    boolean isStorage = hasStationStorage(mCameraDevice);
                    hstorage.setSupport(isStorage);
                    cameraFuncs.add(hstorage);
                    cameraFuncs.add(new FuncStationSDSetting(1302, mCameraDevice));
                }

                // Cloud storage is added for a base station whether or not it is online.
                FuncVideoCloudStore store = new FuncVideoCloudStore(1409, mCameraDevice);
                cameraFuncs.add(store);
            } else {
                // Any other camera gets its full feature set only while online; offline it falls
                // through to the common footer below.
                if (mDeviceBean.getIsOnline()) {

                    if (thirdControlList != null && thirdControlList.size() > 0) {
                        cameraFuncs.add(new FuncOtherSupport(-1, thirdControlList));
                    }


                    FuncTitle head = new FuncTitle(-1);
                    head.setNameResId(R.string.ipc_settings_page_basic_function_txt);
                    cameraFuncs.add(head);
                    cameraFuncs.add(new FuncDeviceSleepSwitch(mCameraDevice, 1227));
                    cameraFuncs.add(new FuncBaseSetting(1210));
                    cameraFuncs.add(new FuncBaseNightMode(mCameraDevice, 1230));
                    cameraFuncs.add(new FuncBaseDisplayAdjust(mCameraDevice, 1111));
                    cameraFuncs.add(new FuncBaseCameraMode(mCameraDevice, 1231));

                    FuncTitle h = new FuncTitle(-1);
                    h.setNameResId(R.string.ipc_setting_advanced_setting);
                    // The advanced title shows if the camera reports any of the motion, sound,
                    // siren, PIR, battery, doorbell, chime or layout capabilities its rows cover.
                    boolean motionFunsBtg = hasAnyMotionFeature(mCameraDevice);
                    h.setSupport(motionFunsBtg);
                    cameraFuncs.add(h);
                    cameraFuncs.add(new FuncBaseMotionMonitor(1211, mCameraDevice));
                    cameraFuncs.add(new FuncPIRSetting(mCameraDevice, 1220));
                    cameraFuncs.add(new FuncDevElectric(mCameraDevice, 1219));
                    cameraFuncs.add(new FuncBellChimeManager(mCameraDevice, 1226));
                    cameraFuncs.add(new FaceDetectModel(mCameraDevice, 1229));

                    cameraFuncs.add(new FuncSirenAdjust(mCameraDevice, 1112));
                    cameraFuncs.add(new FuncVideoLayout(mCameraDevice, 1113));
                    cameraFuncs.add(new FuncPresetPoint(mCameraDevice, 1114));

                    FuncTitle storage = new FuncTitle(-1);
                    storage.setNameResId(R.string.ipc_settings_page_storage_txt);
                    storage.setSupport(hasSdCardReady(mCameraDevice));
                    
                    cameraFuncs.add(storage);
                    cameraFuncs.add(new FuncSDSetting(1213, mCameraDevice));

                    FuncVideoCloudStore store = new FuncVideoCloudStore(1223, mCameraDevice);
                    cameraFuncs.add(store);

                    // The offline-notice title and row both follow supportOffLine, which is false
                    // until initOfflineSupport gets its first answer.
                    FuncTitle offLineFixView = new FuncTitle(-1);
                    offLineFixView.setNameResId(R.string.ty_activator_off_line_warn);
                    offLineFixView.setSupport(supportOffLine);
                    cameraFuncs.add(offLineFixView);
                    cameraFuncs.add(new FuncDevOffline(1401,supportOffLine, offLineStatus));
                    
                }


            }

            FuncTitle title = new FuncTitle(-1);
            title.setNameResId(R.string.ipc_settings_page_other_function_txt);
            title.setSupport(true);
            cameraFuncs.add(title);

            // Share and remove are left out for a device whose mesh parent is an NVR or DVR.
            if (!isMeshNvrOrDvr(mDeviceBean)) {
                cameraFuncs.add(new FuncShare(1207));
            }
            cameraFuncs.add(new FuncFeedback(1214));
            // The firmware row is only built for an online device.
            if (mDeviceBean.getIsOnline()) {
                cameraFuncs.add(new FuncBaseFirmWareInfo(1025, mFirmwareManager));
            }
            if (!isMeshNvrOrDvr(mDeviceBean)) {
                cameraFuncs.add(new FuncRemoveDev(1216));
            }
            // A base station with an NVR or DVR category gets the station restart row; every other
            // owned device gets the plain restart row.
            if (isNvrOrDvrStation(mDeviceBean)) {
                cameraFuncs.add(new FuncRestartStationDev(1310, mCameraDevice));
            } else {
                cameraFuncs.add(new FuncRestartDev(1225, mCameraDevice));
            }
        }
        // Sent after every rebuild, including ones that change nothing, so the screen always
        // re-reads the list.
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Short-circuits on the first true answer. isSoundCheckOpen checks a current state rather than
     * a capability, so an open sound check alone also shows the advanced title.
     */
    private boolean hasAnyMotionFeature(ITuyaMqttCameraDeviceManager camera) {
        return camera.isSupportMotionMonitor()
                || camera.isSupportMotionMonitorSensitivity()
                || camera.isSupportMotionDesignateScreenSwitch()
                || camera.isSupportMotionTracking()
                || camera.isSupportHumanFilter()
                || camera.isSupportPetFilter()
                || camera.isSupportObjectOutline()
                || camera.isSoundCheckOpen()
                || camera.isSupportSoundSensitivity()
                || camera.isSupportCRYSoundSwitch()
                || camera.isSupportMotionMonitorAllTimeOpen()
                || camera.isSupportMotionMonitorSeparation()
                || camera.isSupportTriggerSiren()
                || camera.isSupportPIR()
                || camera.isSupportElectric()
                || camera.isSupportDoorBellRingStatus()
                || camera.isSupportChime()
                || camera.isSupportSirenVolumeProgress()
                || camera.isSupportSirenDurationProgress()
                || camera.isSupportVideoLayout();
    }

    /**
     * Only an Integer storage type above zero counts: 2 gives true, while 0, a negative value,
     * null or a non-Integer object give false, as does a station without storage-type support.
     */
    private boolean hasStationStorage(ITuyaMqttCameraDeviceManager camera) {
        if (!camera.isSupportStationStorageType()) {
            return false;
        }
        Object obj = camera.getStationStorageType();
        int value = 0;
        if (obj instanceof Integer) {
            value = (int) obj;
        }

        if (value > 0) {
            return true;
        }

        return false;
    }


    /**
     * Only an Integer status is read: any value except 5 counts as ready, so 1 gives true and 5
     * gives false; null, a non-Integer value or no SD-status support give false.
     */
    private boolean hasSdCardReady(ITuyaMqttCameraDeviceManager camera) {
        if (!camera.isSupportSDcardStatus()) {
            return false;
        }
        Object status = camera.getSDCardStatusValue();
        boolean ready = false;
        if (status instanceof Integer) {
            int value = (int) status;
            if (value != 5) {
                ready = true;
            }
        }

        return ready;
    }

    /**
     * Updates only the first FuncDevFrom row and sends the refresh message only when such a row
     * exists, which is only in the shared-device list.
     */
    private void applyShareFrom(ShareInfoBean data) {
        for (ICameraFunc i : cameraFuncs) {
            if (i instanceof FuncDevFrom) {
                ((FuncDevFrom) i).setShareFrom(data.getShareName());
                mHandler.sendEmptyMessage(1203);
                break;
            }
        }
    }

    /**
     * Rows whose isSupport is false add nothing, so hidden section titles and unsupported features
     * drop out here; each supported row may add several items.
     */
    private void refreshDisplayItems() {
        displayItems.clear();
        for (ICameraFunc func : cameraFuncs) {
            if (func.isSupport()) {
                displayItems.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    //------------事件处理处
    @Override
    public void onOperateClickItem(String id) {
        // There is no break, so every row whose id equals the clicked id handles the click.
        for (ICameraFunc b : cameraFuncs) {
            if (b.getId().equals(id)) {
                b.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    /**
     * Same matching as a click, but the new switch state is passed on to each matching row.
     */
    @Override
    public void onOperateSwitchItem(String id, boolean enabled) {
        for (ICameraFunc b : cameraFuncs) {
            if (b.getId().equals(id)) {
                b.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, enabled, mHandler);
            }
        }
    }

    /**
     * Success is left empty here; only a failure is reported, through resultError with code 1205
     * and the SDK's error code and text.
     */
    @Override
    public void renameTitle(final String name) {
        mCameraDevice.getTuyaDevice().renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1205, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Reads the name again from the device bean; when the list has no FuncModifyDevName row, as
     * for a shared device, nothing changes and no message is sent.
     */
    @Override
    public void updateDeviceName() {
        if (mDeviceBean != null) {
            for (ICameraFunc b : cameraFuncs) {
                if (b instanceof FuncModifyDevName) {
                    ((FuncModifyDevName) b).setDeviceName(mDeviceBean.getName());
                    mHandler.sendEmptyMessage(1203);
                    break;
                }
            }
        }
    }

    /**
     * The room is looked up again from the home data cache, and a device with no room shows an
     * empty name.
     */
    @Override
    public void updateDevicePosition() {
        if (mDeviceBean != null) {
            for (ICameraFunc b : cameraFuncs) {
                if (b instanceof FuncModifyDevName) {
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                    String roomName = "";
                    if (roomBean != null) {
                        roomName = roomBean.getName();
                    }
                    ((FuncModifyDevName) b).setRoomName(roomName);
                    mHandler.sendEmptyMessage(1203);
                    break;
                }
            }
        }
    }

    /**
     * Display items are rebuilt from the current rows on every call, so support flags that changed
     * since the last rebuild are picked up here.
     */
    @Override
    public List<IDisplayableItem> getListShowData() {
        refreshDisplayItems();
        return displayItems;
    }

    /**
     * An Integer is returned as is and any other non-null value is parsed from its text, so "3"
     * gives 3; null or text like "high" that fails to parse gives 0.
     */
    @Override
    public int getPIRValue() {
        try {
            Object value = mCameraDevice.getPIR();
            if (value instanceof Integer)
                return (Integer) value;
            if (value != null)
                return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    @Override
    public void setPIRValue(PIRMode item) {
        pirMode = item;
    }

    /**
     * Sends the staged mode to the camera; calling this before setPIRValue sends message 1202 to
     * the handler instead.
     */
    @Override
    public void publishPIR() {
        if (pirMode != null) {
            mCameraDevice.setPIR(pirMode);
        } else {
            mHandler.sendEmptyMessage(1202);
        }
    }

    @Override
    public void restartDevice() {
        if (mCameraDevice != null) {
            mCameraDevice.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean enabled) {
        mCameraDevice.enableMotionTracking(enabled);
    }

    /**
     * SelfRemove is posted before the request, so it goes out even when the removal later fails.
     * Success sends 1200 and tells the device service; failure goes to resultError with 1201.
     */
    @Override
    public void removeDevice() {
        if (mCameraDevice.getTuyaDevice() == null) {
            return;
        }

        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mCameraDevice.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1201, code, error);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(1200);
                if (absDeviceService != null && mDeviceBean != null) {
                    absDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
            }
        });
    }

    @Override
    public void checkVersion() {
        mFirmwareManager.checkFirmwareVersionUpdate();
    }

    /**
     * The base model handles the event first; then only firmware, PIR, motion-tracking and sleep
     * actions get extra handling here, and others are ignored.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            handleFirmwareUpgradeNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.PIR) {
            handlePirNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_TRACKING) {
            handleMotionTrackingNotify(cameraNotifyModel);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            handleSleepNotify(cameraNotifyModel);
        }
    }


    /**
     * A sleep change only asks the screen to refresh; the list is not rebuilt.
     */
    private void handleSleepNotify(CameraNotifyModel cameraNotifyModel) {
        mHandler.sendEmptyMessage(1203);
    }

    /**
     * Status 2 sends 1404; every other status sends 1405.
     */
    private void handlePirNotify(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(1404);
        } else {
            mHandler.sendEmptyMessage(1405);
        }
    }

    /**
     * Same split as PIR: status 2 sends 1406, anything else sends 1407.
     */
    private void handleMotionTrackingNotify(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getStatus() == 2) {
            mHandler.sendEmptyMessage(1406);
        } else {
            mHandler.sendEmptyMessage(1407);
        }
    }

    /**
     * REQUEST_STATUS passes the event's object on with code 1402, OVER calls
     * ActivityUtils.finishCamera, and other sub-actions are ignored.
     */
    private void handleFirmwareUpgradeNotify(CameraNotifyModel cameraNotifyModel) {

        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d("CameraSettingMode", "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(1402, cameraNotifyModel.getObj());
                break;
            case OVER:
                L.d("CameraSettingMode", "get a firmwareVersionDeal OVER");
                ActivityUtils.finishCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the model as removing and posts SelfRemove before the request; the failure path takes
     * its error code and text from the business response rather than from errorMessage.
     */
    @Override
    public void removeShareDevice() {
        if (mDeviceBean != null) {
            mIsRemoving = true;
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            panelMoreBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                    CameraSettingModel.this.resultError(1201, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                    CameraSettingModel.this.mHandler.sendEmptyMessage(1200);
                    if (absDeviceService != null && mDeviceBean != null) {
                        absDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    /**
     * Nulling these two lets late asynchronous callbacks see null and skip further work, which is
     * why the rebuild, offline-query and offline-update paths check them before use.
     */
    @Override
    public void onDestroy() {
        panelMoreBusiness.onDestroy();

        panelMoreBusiness = null;
        offLineInteractor = null;
        super.onDestroy();
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    /**
     * Returns null until a device bean exists; initOfflineSupport passes this id to the interactor
     * during construction.
     */
    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void restartStationDevice() {
        if (mCameraDevice != null) {
            mCameraDevice.enableRestartStationDevice(true);
        }
    }

    /**
     * Does nothing after onDestroy. On success the stored status and the FuncDevOffline row's
     * support flag both take the new value before the refresh, then message 1030 is sent built
     * with 0 and the returned bean; failure sends 1030 built with 1, so the handler can tell the
     * outcomes apart.
     */
    @Override
    public void setOfflineNotice(final boolean offline) {
        if(offLineInteractor!=null){
            offLineInteractor.updateOfflineStatus(getDevId(), offline, new OffLineInteractor.UpdateOfflineStatusListener() {
                @Override
                public void onUpdateSuccess(UpdateOffLineBean input) {
                    offLineStatus = offline;
                    for(ICameraFunc func : cameraFuncs){
                        if(func instanceof FuncDevOffline){
                            ((FuncDevOffline) func).setSupport(offLineStatus);
                            mHandler.sendEmptyMessage(1203);
                            break;
                        }
                    }

                    mHandler.sendMessage(MessageFactory.createMessage(1030, 0, input));
                }

                @Override
                public void onUpdateFailure(boolean offline) {
                    mHandler.sendMessage(MessageFactory.createMessage(1030, 1));
                }
            });
        }
    }

    /**
     * Only a base-station UI qualifies: its own bean is read again from the home data cache, and a
     * category of exactly "nvr" or "dvr" gives true, while a missing bean gives false.
     */
    private boolean isNvrOrDvrStation(DeviceBean deviceBean) {
        if ("ipcBaseStation".equals(deviceBean.getUiName())) {
            DeviceBean station = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
            if (station == null) {
                return false;
            }
            String productCategory = station.getProductBean().getCategory();
            if (productCategory.equals("nvr") || productCategory.equals("dvr")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mesh id is used as the parent device's id: no mesh id or no cached parent gives false,
     * and a parent whose category is "nvr" or "dvr" gives true.
     */
    private boolean isMeshNvrOrDvr(DeviceBean deviceBean) {
        if (deviceBean.getMeshId() == null) {
            return false;
        }
        DeviceBean station = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (station == null) {
            return false;
        }
        String productCategory = station.getProductBean().getCategory();
        if (productCategory.equals("nvr") || productCategory.equals("dvr")) {
            return true;
        }

        return false;
    }
}
