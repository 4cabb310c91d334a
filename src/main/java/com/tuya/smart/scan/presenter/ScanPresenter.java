/*
 * Takes decoded scan text from the view and decides where it goes. dealDecodeMsg first checks the
 * source extra from the launching Intent: source 3, source 2 and the ScanConstant value forward
 * the text elsewhere and close the screen at once. Otherwise, text with the double-dash app prefix
 * is rewritten to a URI and handed to ScanModel.dealScanResult, and any other text goes to
 * ScanModel for server parsing. ScanModel answers through the handler, and handleMessage maps each
 * what-code to navigation, a dialog, a toast or closing the screen. parseQueryParams stores its
 * map in params, which is read again when the panel-open message arrives, so that parse must come
 * first.
 */
package com.tuya.smart.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.ScanConstant;
import com.tuya.smart.scan.ScanRouter;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;
import unnamed.PanelJumpEvent;
import unnamed.ScanResultEvent;

public class ScanPresenter extends BasePresenter {

    /**
     * Replaces the double-dash prefix, e.g. the prefix followed by addDevice?uuid=1 becomes this
     * scheme plus addDevice?uuid=1, whose host is addDevice.
     */
    public static final String URL_TUYA_SMART = "tuyaSmart://";
    private final IScanView view;

    /**
     * Read once in the constructor and null when the extra is absent, which sends dealDecodeMsg
     * down the default path.
     */
    private String sourceFrom;

    private final ScanModel scanModel;

    private Context context;

    /**
     * Last query map built by parseQueryParams; sendPanelOpenEvent reads it, so it must be set
     * before a panel-open message is handled.
     */
    private Map<String, String> params;

    public ScanPresenter(Context context, IScanView view) {
        this.context = context;
        this.view = view;
        // The model posts to this presenter's mHandler, so its results land in handleMessage.
        scanModel = new ScanModel(context, mHandler);
        loadSourceFrom();
    }

    private void loadSourceFrom() {
        // The context must be an Activity; otherwise this cast throws ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        sourceFrom = intent.getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case is a ScanModel constant except 10000, the generic error code ScanModel uses
        // for bind and virtual-add failures.
        switch (msg.what) {
            case ScanModel.WHAT_DEVICE_BIND_SUCCESS:
                // Result.getObj holds the payload given to resultSuccess; each cast must match the
                // type ScanModel posts for that code.
                handleDeviceAdded((String) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_DEV_CONTROL_PANEL_OPENED:
                // A virtual add is followed by a category lookup before navigating home.
                queryAreaByDevId((String) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_SUCCESS:
                handleScanBean((ScanBean) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_ERROR:
                showScanResultDialog((String) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_FAILURE:
                // getError holds the message passed to resultError.
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            case ScanModel.WHAT_SCAN_GET_AREA_FAIL:
                view.finishActivity();
                break;
            case ScanModel.WHAT_SCAN_GET_AREA_SUC:
                navigateHome((Boolean) ((Result) msg.obj).getObj());
                break;
            case ScanModel.WATH_SCAN_PANEL_OS:
                // Reads devId from the saved query params of the scanned URI.
                sendPanelOpenEvent(params.get("devId"), true);
                break;
            case 10000:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                view.finishActivity();
                break;
            default:
                break;
        }
        // The base handler runs after every case, including unmatched codes.
        return super.handleMessage(msg);
    }

    /**
     * Passes the action name, its data serialized as a JSON string and the source extra to the
     * bind route; the scan screen is not closed here.
     */
    private void handleScanBean(ScanBean scanBean) {
        Bundle bundle = new Bundle();
        String jsonString = JSONObject.toJSONString(scanBean.getActionData());
        bundle.putString("action_name", scanBean.getActionName());
        bundle.putString("action_data", jsonString);
        bundle.putString("source_from", sourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(context, ScanRouter.ACTIVITY_DEVICE_SCAN_BIND).putExtras(bundle));
    }

    /**
     * Text starting with http (https too, but not ftp) is offered as a link to open in a viewer;
     * any other text shows a failure tip. releaseCamera runs on cancel, on confirming the tip, and
     * when opening the link throws.
     */
    private void showScanResultDialog(final String result) {
        if (result.startsWith("http")) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                    context.getString(R.string.ty_scanning_skip) + result,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            try {
                                Uri uri = Uri.parse(result);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // A successful open does not release the camera; only the catch
                                // path does.
                                ActivityNavigator.startActivity((Activity) context, intent, 0, true);
                            } catch (Exception e) {
                                ToastUtil.showToast(context, context.getString(R.string.ty_scanning_fail));
                                view.releaseCamera();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            view.releaseCamera();
                        }
                    });
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) context, context.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    view.releaseCamera();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Runs after a virtual device is added: closes earlier activities, then either closes on a
     * null id or asks the model for the category, which returns as WHAT_SCAN_GET_AREA_SUC or
     * WHAT_SCAN_GET_AREA_FAIL.
     */
    private void queryAreaByDevId(String t) {
        DeviceEventSender.closeBeforeActivity();
        if (null == t) {
            view.finishActivity();
            return;
        }
        scanModel.getAreaByDevId(t);
    }

    private void navigateHome(boolean isDJ) {
        // True opens the home route's device tab with a list-refresh flag; false opens the manage
        // tab flagged as config finished. Both then close the scan screen.
        if (isDJ){
            UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("tab", "ty_device")
                    .putString("refreshListData", "refreshListData"));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("tab", "manage")
                    .putString("isConfigFinish", "isConfigFinish"));
        }
        view.finishActivity();
    }

    /**
     * 发送开启面板事件
     */
    private void sendPanelOpenEvent(String devId, boolean isPanelOS) {
        DeviceEventSender.closeBeforeActivity();
        PanelJumpEvent panelJumpEvent = new PanelJumpEvent(devId);
        // Every saved query param is copied into the event extras next to isPanelOS, e.g.
        // ?devId=7&x=1 yields isPanelOS=true, devId=7 and x=1.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPanelOS", isPanelOS);
        // A query key named isPanelOS would overwrite the flag set above, because putString runs
        // after putBoolean.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        panelJumpEvent.setExtras(bundle);
        // Posted on the SDK event bus; the screen closes right after, without waiting for any
        // receiver.
        TuyaSmartSdk.getEventBus().post(panelJumpEvent);
        view.finishActivity();
    }

    private void handleDeviceAdded(String devId) {
        // For a non-empty id, notifies the device service if it is registered and sends the
        // panel-opened event; the screen closes in every case.
        if (!TextUtils.isEmpty(devId)) {
            AbsDeviceService absDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
            if (absDeviceService != null) {
                absDeviceService.onDeviceAdd(devId);
            }
            DeviceEventSender.sendDevControlPanelOpenedEvent(devId);
        }
        view.finishActivity();
    }

    public void dealDecodeMsg(String resultStr) {
        L.d("ScanPresenter ggg", "dealDecodeMsg: " + resultStr);

        // Source 3 extracts the uuid, after the prefix rewrite, and sends it for GPS config only
        // when present; the screen closes even for empty text.
        if (TextUtils.equals(sourceFrom, "3")) {
            if (!TextUtils.isEmpty(resultStr)) {
                if (resultStr.startsWith("tuyaSmart--")) {
                    resultStr = resultStr.replace("tuyaSmart--", URL_TUYA_SMART);
                }
                Map<String, String> map = parseQueryParams(Uri.parse(resultStr));
                String uuid = map.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    DeviceEventSender.sendScanGpsConfig(uuid);
                }
            }
            view.finishActivity();
            return;
        } else if (TextUtils.equals(sourceFrom, "2")) {
            // Source 2 forwards the raw text unchanged, tagged with the same source.
            DeviceEventSender.scanCallBack(resultStr, "2");
            view.finishActivity();
            return;
        } else if (TextUtils.equals(sourceFrom, ScanConstant.SOURCE_FROM_RN)) {
            // The ScanConstant source wraps the text in an event for the panel service.
            ScanResultEvent event = new ScanResultEvent();
            event.setResult(resultStr);
            event.setSourceFrom(sourceFrom);
            AbsPanelService absPanelService = (AbsPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            absPanelService.sendScanResult(event);
            view.finishActivity();
            return;
        }

        // Default path; resultStr must be non-null here, or startsWith throws
        // NullPointerException.
        if (resultStr.startsWith("tuyaSmart--")) {
            // replace swaps every occurrence of the prefix, not just the leading one.
            resultStr = resultStr.replace("tuyaSmart--", URL_TUYA_SMART);
            Uri uri = Uri.parse(resultStr);
            // parseQueryParams also stores the map in params. For an unknown host the rewritten
            // string is routed as is and the screen closes; a known host leaves it open for the
            // action's own result.
            if (!scanModel.dealScanResult(getUriHost(uri), parseQueryParams(uri))) {
                UrlRouter.execute(context, resultStr);
                view.finishActivity();
            }
            return;
        }

        // Any text without the prefix, plain URLs included, goes to the server parser first; an
        // unrecognised code comes back as WHAT_SCAN_PARSE_ERROR and opens the dialog.
        scanModel.parseScanResult(resultStr);
    }

    private String getUriHost(Uri uri) {
        // A null uri yields an empty string; a uri with no host yields null from getHost, and
        // dealScanResult treats both as no match.
        if (null == uri) {
            return "";
        }

        return uri.getHost();
    }

    /**
     * 生成请求参数
     *
     * @param uri
     * @return
     */
    private Map<String, String> parseQueryParams(Uri uri) {
        // Replaces params with a fresh map holding the first value of each query name, e.g.
        // ?a=1&a=2&b= gives a=1 and an empty b.
        try {
            Set<String> names = uri.getQueryParameterNames();
            params = new HashMap<>();
            if (null != names && !names.isEmpty()) {
                for (String name : names) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            // getQueryParameterNames throws for a non-hierarchical uri such as mailto:x, so an
            // empty map is returned in that case.
            return new HashMap<>();
        }
        return params;
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's own handling before the model releases its business objects.
        super.onDestroy();
        scanModel.onDestroy();
    }

}
