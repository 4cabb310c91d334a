/*
 * Drives the data-region screen. Each public request method forwards to DataAreaSelectModel, which
 * holds this presenter's handler and reports back by message. handleMessage maps the seven codes
 * declared here to toasts or view callbacks, unpacking the Result carried in msg.obj. It then also
 * passes every message to the parent handler. onDestroy releases the model after the parent
 * cleanup.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.model.DataAreaSelectModel;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

public class DataAreaSelectPresenter extends BasePresenter {
    private Context context;
    private IDataAreaSelectView view;
    private DataAreaSelectModel model;
    /**
     * Codes 14 to 20 are the messages the model posts to mHandler, and each one has its own case
     * in handleMessage.
     */
    public static final int MSG_GET_REGION_LIST_ERROR=14;
    public static final int MSG_GET_REGION_LIST_SUC=15;
    public static final int MSG_GET_SERVICE_SUC=16;
    public static final int MSG_GET_PRIVACY_SUC=17;
    public static final int MSG_GET_SERVICE_PRIVACY_FAIL=18;
    public static final int MSG_SWITCH_REGION_SUC=19;
    public static final int MSG_SWITCH_REGION_FAIL=20;

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        this.context=context;
        this.view=view;
        // The model is built with mHandler, so its results arrive back in handleMessage on that
        // handler.
        model=new DataAreaSelectModel(context,mHandler);
    }

    public void getRegionList(String countryCode){
        model.getRegionList(countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_REGION_LIST_ERROR:
                // Only the region-list failure hides the page loading view; the other failures
                // leave it as it is.
                Result errorResult = (Result) msg.obj;
                ToastUtil.shortToast(context, errorResult.getError());
                ProgressUtils.hideLoadingViewInPage();
                break;
            case MSG_GET_REGION_LIST_SUC:
                Result regionListResult = (Result) msg.obj;
                // The success result carries a Region object, which is cast here before it reaches
                // the view.
                Region regionBean = (Region) regionListResult.getObj();
                view.showRegionData(regionBean);
                break;
            case MSG_GET_SERVICE_SUC:
                Result service = (Result) msg.obj;
                // 2 marks the service agreement
                view.onServiceResult((String) service.getObj(), 2);
                break;
            case MSG_GET_PRIVACY_SUC:
                Result privacy = (Result) msg.obj;
                // 1 marks the privacy policy
                view.onServiceResult((String) privacy.getObj(), 1);
                break;
            case MSG_GET_SERVICE_PRIVACY_FAIL:
                Result failure = (Result) msg.obj;
                // A failure of either agreement request only shows the error text; the view gets
                // no callback.
                ToastUtil.shortToast(context, failure.getError());
                break;
            case MSG_SWITCH_REGION_SUC:
                Result result = (Result) msg.obj;
                view.switchRegionSuc();
                break;
            case MSG_SWITCH_REGION_FAIL:
                Result switchFailure = (Result) msg.obj;
                view.switchRegionError(switchFailure.getError());
                break;
            default:
                break;
        }

        // Handled codes still reach the parent handler, and its return value is what this method
        // reports.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void getService(String countryCode) {
        model.getService(countryCode);
    }

    public void getPrivacy(String countryCode) {
        model.getPrivacy(countryCode);
    }

    public void changeRegion(String regionCode) {
        model.changeRegion(regionCode);
    }
}
