/*
 * Serves as the shared presenter for device pairing screens. Subclasses supply the status model
 * through getDevStatusModel and implement startConfig, while this base pushes the model's texts
 * and guide image to the view and opens the help, failure and web pages. The constructor builds
 * the status model and registers on the SDK event bus. showSuccessFragment and showConfigFailure
 * store a result code, and onDestroy unregisters and turns that code into the final business log
 * entry. A Wi-Fi choice event hides the tips view and starts pairing, and a panel close event
 * exits the view.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.event.WifiChoosePageEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigHelpActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.PanelCloseEvent;

public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, WifiChoosePageEvent, PageCloseEvent {

    public static final String EXTRA_CONFIG_TYPE = "config_type";
    public static final String AP_HELP_URL = "AP_HELP_URL";
    public static final String EZ_HELP_URL = "EZ_HELP_URL";
    public static final String EXTRA_CONFIG_FROM_CHANGE = "extra_config_from_change";
    public final IDeviceConfigView view;
    /**
     * Set once in the constructor by the subclass factory and may be null, in which case
     * requestViewData and gotoHelpActivity do nothing.
     */
    public IDeviceStatusModel statusModel;
    protected Context context;
    protected Dialog dialog;


    /**
     * 工厂类获取
     */
    public abstract IDeviceStatusModel getDevStatusModel(Context context);

    /**
     * Called for each WifiChoosePageEventModel event, after the tips view is hidden; subclasses
     * begin the actual pairing here.
     */
    public abstract void startConfig();

    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {

        this.context = context;
        this.view = view;

        // The abstract factory runs inside the base constructor, before any subclass field
        // initializers, so an implementation must not depend on subclass state.
        statusModel = getDevStatusModel(context);

        // Paired with the unregister in onDestroy, so events stop reaching this presenter once it
        // is destroyed.
        TuyaSdk.getEventBus().register(this);

    }

    public void requestViewData() {
        // A missing add-button text is treated as no data at all, so none of the view's tips or
        // images are updated.
        if (statusModel == null || statusModel.getAddBtText() == null) {
            return;
        }

        view.setTvTip(statusModel.getAddBtTextNext(), statusModel.getHelpBtText());
        // 延时
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollBottomTip(statusModel.getAddBtText());
            }
        }, 500);

        view.showImageGuide(statusModel.getTipIconUrl());
    }

    protected void addFragmentWithArgs(BaseFragment fragment, Bundle args) {
        fragment.setArguments(args);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    protected void showSuccessFragment(BindDeviceSuccessFragment fragment) {
        view.addFragmentWithDefaultAnimation(fragment);
        // Result code 1 is what onDestroy later reports as success.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);

    }

    /**
     * 进入配网说明页面
     */
    public void gotoHelpActivity(BaseDeviceConfigActivity ctx) {
        if (statusModel == null || statusModel.getHelpUrl() == null) {
            return;
        }
        // Passes isFromBase as true so the web page's extra marks the launch as coming from this
        // base presenter.
        gotoHelpActivity(ctx, statusModel.getHelpUrl(), true);
    }

    /**
     * Static, so other screens can open the same help page with their own URL and flag.
     */
    public static void gotoHelpActivity(Activity activity, String url, boolean isFromBase) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        intent.putExtra("extra_from_base_handle_config",isFromBase);
        activity.startActivity(intent);
    }

    /**
     * 取消配网
     */
    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    /**
     * The type goes out as CONFIG_WAY. After the failure page starts, the fragment stack is
     * cleared and result code 2 is stored, which onDestroy reports as failure.
     */
    protected void showConfigFailure(int type, String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(context, ConfigFailureActivity.class);
        intent.putExtra("CONFIG_WAY", type);
        intent.putExtra(AP_HELP_URL, apHelpUrl);
        intent.putExtra(EZ_HELP_URL, ezHelpUrl);
        context.startActivity(intent);
        view.clearFragments();
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);

    }

    public void goForHelp(String apHelpUrl, String ezHelpUrl) {
        Intent intent = new Intent(context, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra(AP_HELP_URL, apHelpUrl);
        intent.putExtra(EZ_HELP_URL, ezHelpUrl);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        // A FAQ URL cached under common_config_faq is added as Uri only when it is non-empty;
        // otherwise the help page gets just the AP and EZ URLs.
        String storageUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(storageUrl)) {
            intent.putExtra("Uri", storageUrl);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        BindDeviceManager.getInstance().onDestroy();
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstance();
        // The log is closed only when a session was started. Code 1 maps to success, code 2 to
        // failure, and any other code is reported as cancel.
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> bizLog = new HashMap<>();
            if (configBusinessLogUpdate.getConfigResult() == 1) {
                bizLog.put("config_result", "success");
            }else if (configBusinessLogUpdate.getConfigResult() == 2) {
                bizLog.put("config_result", "failure");

            }else {
                bizLog.put("config_result", "cancel");
            }

            configBusinessLogUpdate.endUpdateBusinessLog(bizLog);
        }
    }

    @Override
    public void onEvent(WifiChoosePageEventModel model) {
        view.hideConfigTipsView();
        startConfig();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel model) {

    }

    @Override
    public void onEvent(PanelCloseEvent model) {
        view.exit();
    }


}
