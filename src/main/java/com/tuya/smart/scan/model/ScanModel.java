/*
 * Runs the network side of a scan. It either acts on an already parsed scheme and query map
 * (binding a real device, adding a virtual one, opening a URL, signalling the panel or starting QR
 * login) or sends the raw code to the server for parsing, and later fetches a device's category.
 * Outcomes are not returned directly: each is posted through resultSuccess or resultError under
 * one of the what-codes defined here, and ScanPresenter.handleMessage dispatches on them. Bind and
 * virtual-add success is reported only after a follow-up queryDev lookup through the home SDK
 * succeeds.
 */
package com.tuya.smart.scan.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scan.business.ConfigBusiness;
import com.tuya.smart.scan.business.DeviceAreaBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.DevVirtualAdd;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.Map;

import unnamed.BindBusiness;
import unnamed.DeviceBindBusiness;
import unnamed.DeviceBusiness;
import com.tuya.smart.R;
import unnamed.PreferenceCache;

public class ScanModel extends BaseModel {
    /**获取设备信息成功*/
    public static final int WHAT_GET_DEVICE_INFO_SUCCESS = 1;
    /**绑定设备成功*/
    public static final int WHAT_DEVICE_BIND_SUCCESS = WHAT_GET_DEVICE_INFO_SUCCESS + 1;
    /**设备控制面板打开*/
    public static final int WHAT_DEV_CONTROL_PANEL_OPENED = WHAT_DEVICE_BIND_SUCCESS + 1;

    /**
     * The next two codes derive from this one, so parse success is 5 and the unrecognised-code
     * case is 6; the codes 1 to 3 above likewise step by one, so bind success is 2 and panel
     * opened is 3.
     */
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    /**解析二维码成功*/
    public static final int WHAT_SCAN_PARSE_SUCCESS = WHAT_SCAN_PARSE_FAILURE + 1;
    /** 返回自定义的错误类型*/
    public static final int WHAT_SCAN_PARSE_ERROR = WHAT_SCAN_PARSE_FAILURE + 2;
    /**
     * 打开面板
     */
    public static final int WATH_SCAN_PANEL_OS = 10;

    /**
     * Request code passed to UrlRouter.execute when starting the QR login route.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;

    /**
     * Category lookup outcomes: the failure code only closes the scan screen, and the success code
     * carries the Boolean that picks the home tab.
     */
    public static final int WHAT_SCAN_GET_AREA_FAIL = 12;
    public static final int WHAT_SCAN_GET_AREA_SUC = 13;

    /**
     * Adds virtual devices to the current home.
     */
    private final DeviceBusiness virtualDeviceBusiness;

    private final BindBusiness scanBusiness;

    /**
     * Binds a real device by uuid.
     */
    private final DeviceBindBusiness deviceBusiness;

    /**
     * Sends the parse and category requests.
     */
    private final ConfigBusiness configBusiness;

    private Context context;

    /**
     * The handler is handed to BaseModel; the outcomes posted by resultSuccess and resultError
     * reach ScanPresenter through it.
     */
    public ScanModel(Context context, SafeHandler mHandler){
        super(context, mHandler);
        this.context = context;
        virtualDeviceBusiness = new DeviceBusiness();
        scanBusiness = new BindBusiness();
        deviceBusiness = new DeviceBindBusiness();
        configBusiness = new ConfigBusiness();
    }

    /**
     * 添加设备
     * @param uuid
     * @param devId
     */
    private void addDeviceByUuid(String uuid, String devId){
        // An empty or null devId falls back to the uuid, e.g. a code with uuid=abc and no devId
        // binds with devId abc.
        if (TextUtils.isEmpty(devId)){
            devId = uuid;
        }
        // Binds using the phone's time zone; a failure is reported with the server's code and
        // message under what-code 10000, which the presenter shows as a toast before closing.
        deviceBusiness.bindDevice(uuid, devId, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean devResp, String errorMessage) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final CommonDeviceBean devResp, String errorMessage) {
                // The bind response supplies the new id, and WHAT_DEVICE_BIND_SUCCESS is posted
                // only after queryDev returns the device, using the id from that lookup.
                TuyaHomeSdk.getDataInstance().queryDev(devResp.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        resultSuccess(WHAT_DEVICE_BIND_SUCCESS, deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A lookup error is also reported under 10000, even though the bind call
                        // itself succeeded.
                        resultError(10000, errorCode,errorMessage );
                    }
                });
            }
        });
    }

    private void addVirtualDevice(String productId, String token, final String isUniversalPanel) {
        // The target home is the family service's current home id.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = absFamilyService.getCurrentHomeId();
        virtualDeviceBusiness.addVirtualDevice(homeId, productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevVirtualAdd devVirtualAdd, String errorMessage) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final DevVirtualAdd devVirtualAdd, String errorMessage) {
                // The toast appears as soon as the server add succeeds, before the local query
                // below finishes.
                ToastUtil.shortToast(context, R.string.ty_virtual_device_add_succ);
                // Stores a per-device flag keyed by the prefix plus devId; it is true only when
                // configInfo is exactly "true", so null or "TRUE" store false.
                PreferenceCache.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(isUniversalPanel, "true"));
                TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        // Posts the id from the add response, not from deviceBean; the presenter
                        // then looks up that device's category.
                        resultSuccess(WHAT_DEV_CONTROL_PANEL_OPENED, devVirtualAdd.getDevId());
                    }
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(10000, errorCode,errorMessage );
                    }
                });
            }
        });
    }

    /**
     * Routes the query's url value; without a url nothing happens and no result message is posted,
     * so the scan screen stays open.
     */
    private void openWebUrl(Map<String, String> qurey) {
        String url = qurey.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(context, url);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the business objects created in the constructor.
        virtualDeviceBusiness.onDestroy();
        deviceBusiness.onDestroy();
        scanBusiness.onDestroy();
        configBusiness.onDestroy();
    }

    /**
     * Maps the URI host to an action and starts it, returning true for the five known hosts and
     * false for a null, empty or unknown host, so the caller can fall back to routing the raw
     * string.
     */
    public boolean dealScanResult(String scheme, Map<String, String> qurey) {
        // -1 means no match; the switch only ever sets 0 to 4.
        int action = -1;

        // Required before the switch, because switching on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(scheme)){

            // Matching is case-sensitive equality, so a host such as AddDevice stays at -1 and
            // returns false.
            switch (scheme) {
                case "addDevice":
                    action = 0;
                    break;
                case "addVirtualDev":
                    action = 1;
                    break;
                case "browser":
                    action = 2;
                    break;
                case "panelos":
                    action = 3;
                    break;
                case "qrLogin":
                    action = 4;
                    break;
            }

            if (action == 0) {
                addDeviceByUuid(qurey.get("uuid"), qurey.get("devId"));
            } else if (action == 1) {
                // configInfo is passed through as the universal-panel flag text.
                addVirtualDevice(qurey.get("productId"), qurey.get("token"), qurey.get("configInfo"));
            } else if (action == 2) {
                openWebUrl(qurey);
            } else if (action == 3) {
                // Panel OS sends no request; the code only tells the presenter to open the panel
                // with the query params it saved.
                resultSuccess(WATH_SCAN_PANEL_OS, null);
            } else if (action == 4) {
                // The token travels to the login route in a Bundle, and the route URL is the app's
                // router scheme plus login_qrlogin.
                Bundle bundle = new Bundle();
                bundle.putString("token", qurey.get("token"));
                UrlRouter.execute(context, UrlRouter.getScheme() + "://login_qrlogin", bundle, REQUEST_QR_AUTH_CODE);
            }else{
                return false;
            }
            // True for every matched action, even when its real result arrives later through a
            // callback.
            return true;
        }
        return false;
    }

    /**
     * Sends the raw text to the server parser. Only the three listed network-config actions become
     * WHAT_SCAN_PARSE_SUCCESS with the ScanBean; any other action, a null bean or action name, and
     * the unrecognised-protocol error all become WHAT_SCAN_PARSE_ERROR carrying the original text,
     * so the presenter can still offer it as a link.
     */
    public void parseScanResult(final String strCode) {
        final ConfigBusiness configBusiness = this.configBusiness;
        configBusiness.parseScanResult(strCode, new Business.ResultListener<ScanBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")){
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, strCode);
                }else{
                    // Any other server error is posted as WHAT_SCAN_PARSE_FAILURE with its
                    // message; the presenter toasts it and closes.
                    resultError(WHAT_SCAN_PARSE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                if (null != scanBean && null != scanBean.getActionName()) {
                    if(scanBean.getActionName().equals("device_net_conn") ||
                            scanBean.getActionName().equals("device_net_conn_multi_ver") ||
                            scanBean.getActionName().equals("device_net_conn_bind_nb")) {
                        resultSuccess(WHAT_SCAN_PARSE_SUCCESS, scanBean);
                    }else{
                        resultSuccess(WHAT_SCAN_PARSE_ERROR, strCode);
                    }
                } else {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, strCode);
                }
            }
        });
    }

    public void getAreaByDevId(String devIds) {
        configBusiness.getAreaByDevId(devIds, new Business.ResultListener<ArrayList<DeviceAreaBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceAreaBean> deviceAreaBeans, String s) {
                // Failure carries no error code, only the message text; the presenter closes
                // without showing it.
                resultError(WHAT_SCAN_GET_AREA_FAIL,null, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceAreaBean> deviceAreaBeans, String s) {
                // Defaults to true, so a null or empty list, a null first entry or an empty
                // category all count as dj; only a non-empty category other than dj gives false,
                // e.g. category dj gives true and xyz gives false.
                boolean isDJ = true;
                if (deviceAreaBeans != null && !deviceAreaBeans.isEmpty()){
                    // Only the first entry is read, matching the single id that was sent.
                    DeviceAreaBean deviceAreaBean = deviceAreaBeans.get(0);
                    if (deviceAreaBean != null
                            && !TextUtils.isEmpty(deviceAreaBean.getCategory())
                            && !deviceAreaBean.getCategory().equals("dj")){
                        isDJ = false;
                    }
                }
                resultSuccess(WHAT_SCAN_GET_AREA_SUC, isDJ);
            }
        });
    }

}
