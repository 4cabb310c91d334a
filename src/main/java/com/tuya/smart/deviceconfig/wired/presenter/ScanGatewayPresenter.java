/*
 * Drives the wired-gateway scan screen. The constructor asks the model for the gateway list and
 * starts a 90-second timeout, and the model reports back through mHandler into handleMessage. A
 * list result leads to a gateway-info request, and either info outcome leads to
 * notifyGatewaysFound, which opens the gateway list page and broadcasts the found gateways.
 * Between construction and onDestroy the presenter listens on the SDK event bus for panel-close
 * events. onDestroy cancels the timeout, stops the searcher and unregisters.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.eventbus.GatewayDiscoverEventSender;
import com.tuya.smart.deviceconfig.wired.model.DeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.PanelCloseEvent;

public class ScanGatewayPresenter extends BasePresenter implements PageCloseEvent{

    private IDeviceTypeGWModel model;

    private Context context;

    private IScanGateway view;

    /**
     * Replaced wholesale by the model's list on each info result; the delayed event runnable reads
     * this field when it fires, so it sends whatever list is held at that moment.
     */
    private List<GwInfoBean> gwInfoList = new ArrayList<>();

    /**
     * Kept as a field so onDestroy can cancel the pending scan timeout posted on it.
     */
    private final Handler timeoutHandler = new Handler();


    public ScanGatewayPresenter(Context context, IScanGateway view) {
        super(context);
        this.context = context;
        this.view = view;

        // The model posts its results to the presenter's mHandler, which routes them into
        // handleMessage, so the model must be built with it before the list request is sent.
        this.model = new DeviceTypeGWModel(context, this.mHandler);
        this.model.requestGatewayDevList();

        scheduleScanTimeout();

        // Registration lets onEvent receive PanelCloseEvent; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is cast to Result before the switch, so messages on this handler are
        // expected to carry a Result or null in obj.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_SUCC:
                // Chains the second request: the gateway bean from the list result becomes the
                // input of the info request.
                this.model.requestGwInfo((HgwBean) result.getObj());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_LIST_FAIL:
                // 查询网关信息失败
                view.showToast(result.getError());
                break;
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_SUCC:
            // Success and failure of the info request both go on to notifyGatewaysFound, which
            // acts only if the model holds at least one gateway.
            case DeviceTypeGWModel.MSG_GET_GATEWAY_INFO_FAIL:
                this.notifyGatewaysFound();
                break;
            default:
                break;
        }

        // Handled cases still pass to the base handler, and its return value is what this method
        // returns.
        return super.handleMessage(msg);
    }

    /**
     * 增加扫描超时
     */
    private void scheduleScanTimeout() {
        // timeoutHandler binds to the constructing thread's looper, so the presenter must be built on a looper thread.
        // After 90000 ms (90 s) it asks to rescan if the page is still running. Otherwise it stops
        // the searcher and closes the page.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getRunningState()) {
                    showNoDeviceDialog();
                } else {
                    destroySearcher();
                    view.finishActivity();
                }
            }
        }, 90000);
    }

    /**
     * 扫描超时，提示是否重新开始扫描
     */
    private void showNoDeviceDialog() {
        // The context is cast to Activity here and in openGatewayList, so the presenter must be
        // constructed with an Activity.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,  context.getString(R.string.ty_mesh_ble_discover_noconnect),
                null, context.getString(R.string.ty_add_device_again), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm only arms a new 90-second timeout; when it expires the dialog
                        // shows again if the page is still running.
                        scheduleScanTimeout();
                    }

                    @Override
                    public void onCancelClick() {
                        view.finishActivity();
                        /**
                         * 添加全链路异常日志
                         */
                        ConfigBusinessLogUpdate logUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                        // The full-link log is closed with result scan_none only if a log session
                        // was started; otherwise nothing is recorded.
                        if (logUpdate.isUpdateStart()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("config_result", "scan_none");
                            logUpdate.endUpdateBusinessLog(map);
                        }
                    }
                });
    }

    private void notifyGatewaysFound() {

        // Example: with two gateways and the page running, the list page opens after 1000 ms and
        // the discovery event with both gateways goes out after 1500 ms; with the page not running
        // only the event is sent; with zero gateways nothing happens.
        gwInfoList = this.model.getGwInfoList();
        if (gwInfoList.size() > 0) {
            if (view.getRunningState()) {
                // A new Handler binds to the looper of the calling thread, which here is the
                // thread handling mHandler's messages.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openGatewayList();
                    }
                }, 1000);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayDiscoverEventSender.onDiscoverZigbeeGW(gwInfoList);
                }
            }, 1500);
        }
    }

    /**
     * 打开网关列表
     */
    private void openGatewayList() {
        Intent localIntent = new Intent(context,  GatewayListActivity.class);
        // CLEAR_TOP reuses an existing GatewayListActivity in the task by clearing the activities
        // above it instead of stacking a second copy.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.startActivity((Activity)context, localIntent, ActivityNavigator.ANIM_DEFAULT, false);
    }

    private void destroySearcher() {
        this.model.onDestroySearcher();
    }

    @Override
    public void onEvent(PanelCloseEvent event) {
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks first keeps the timeout from firing on a destroyed page.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        this.model.onDestroySearcher();
        TuyaSdk.getEventBus().unregister(this);
    }
}
