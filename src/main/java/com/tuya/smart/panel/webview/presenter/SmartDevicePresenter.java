/*
 * Connects one device's web panel to the device SDK and to the screen. The constructor reads the
 * launch intent, creates the device handle and registers the two bridge plugins. It then
 * subscribes to device callbacks, but only for real devices, and starts an OTA check. Each device
 * callback is forwarded to the web view as a named event. The bridge proxy calls back into the
 * title, button, full-screen and color methods, which apply the changes through the view.
 * onDestroy releases the event bus subscription, the device handle, the plugins and any toast.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;

import java.util.ArrayList;

import unnamed.CallBackContext;
import com.tuya.smart.R;
import unnamed.PluginManager;

/**
 * Acts both as the presenter and as the device listener, so the SDK's callbacks land here
 * directly.
 */
public class SmartDevicePresenter extends BasePresenter implements IDevListener {

    protected String devId;

    protected String version;

    private boolean share;

    protected String productId;

    protected boolean supportGroup;

    private ITuyaDevice device;

    protected Activity activity;

    /**
     * Set by a SelfRemove event; while true, onRemoved does not show the "device removed" dialog.
     */
    private boolean selfRemoved;

    protected ISmartDeviceView view;

    /**
     * Read from the "isVDevice" intent extra. When true, the device listener is not registered and
     * the "more" screen is replaced by a toast.
     */
    private boolean virtualDevice = false;

    /**
     * loadIntentExtras must run first, because newDeviceInstance and initPlugin both use devId,
     * and initPlugin and the listener check both use virtualDevice. initPlugin also needs device
     * to exist, since it hands the device to the proxy.
     */
    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        this.activity = activity;
        this.view = view;
        loadIntentExtras();
        device = TuyaHomeSdk.newDeviceInstance(devId);
        initPlugin();
        if (!virtualDevice) {
            registerDevListener();
        }
        checkOta();

        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Virtual devices only post message 1011, which handleMessage turns into a toast. Real devices
     * route to the panel "more" page with the menu type from getMenuType and a group id of -1.
     */
    public void gotoMoreActivity(Activity activity) {
        if (virtualDevice) {
            mHandler.sendEmptyMessage(1011);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putLong("extra_panel_group_id", -1);
        bundle.putString("extra_panel_name", view.getDeviceTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", bundle));
    }

    private void registerDevListener() {
        device.registerDevListener(this);
    }

    /**
     * Runs on the UI thread and starts the automatic OTA check only when the home data cache
     * already holds a bean for devId.
     */
    private void checkOta() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null) {
                    OTABaseCheckManager.autoCheck(activity, devId);
                }
            }
        });
    }

    /**
     * The values after each proxy class follow the order in which TuyaGWDetailProxy.initialize
     * reads its objects array: web view, presenter, gateway id, device id, device handle, virtual
     * flag.
     */
    public void initPlugin() {
        // the device id is passed both as gateway id and as device id
        PluginManager.register("TYSmart",
                TuyaGWDetailProxy.class,
                view.getWebView(),
                this,
                devId,
                devId,
                device,
                virtualDevice);

        PluginManager.register("TYNetwork",
                TuyaNetWorkProxy.class,
                view.getWebView(),
                devId,
                devId);

    }

    /**
     * Missing string extras become null, and missing boolean extras default to false.
     */
    protected void loadIntentExtras() {
        devId = activity.getIntent().getStringExtra("devId");
        version = activity.getIntent().getStringExtra("version");
        share = activity.getIntent().getBooleanExtra("share", false);
        productId = activity.getIntent().getStringExtra("productId");
        supportGroup = activity.getIntent().getBooleanExtra("supportGroup", false);
        virtualDevice = activity.getIntent().getBooleanExtra("isVDevice", false);
    }

    /**
     * A null or empty title is ignored. Every view setter here posts to the UI thread, so the view
     * is changed there no matter which thread the bridge calls from.
     */
    public void setTitle(final String title) {
        if (!TextUtils.isEmpty(title)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.updateTitle(title);
                }
            });
        }
    }

    public void setLeftButton(final String text, final boolean isShow, final String action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.updateLeftButton(text, isShow, action);
            }
        });
    }

    public void setRightButton(final ArrayList<GWDetailMenuBean> rightMenuList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRightMenuList(rightMenuList);
            }
        });

    }

    public void setFullScreen(final boolean isFullScreen) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setFullScreen(isFullScreen);
            }
        });
    }

    /**
     * Message 1011 shows the fixed "taste device" text, and 1012 shows the int carried in arg1.
     * Any other message goes to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                ToastUtil.shortToast(activity, R.string.taste_device_support);
                return true;
            case 1012:
                ToastUtil.shortToast(activity, msg.arg1);
                return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * Expects at least three channel values, used as red, green and blue with full alpha. For
     * example, [255,128,0] becomes Color.argb(255,255,128,0), an opaque orange.
     */
    public void colorChange(Integer[] color) {
        view.colorChange(Color.argb(255, color[0], color[1], color[2]));
    }

    public boolean isShare() {
        return share;
    }

    /**
     * Sharing takes precedence over group support. A shared device gives 4 even if supportGroup is
     * set, otherwise the result is 2 with group support and 1 without.
     */
    public int getMenuType() {
        if (share) {
            return 4;
        }
        return supportGroup ? 2 : 1;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.d("SmartDevicePresenter ggg", "onDpUpdate: devId: " + devId + " dps: " + dpStr);
        CallBackContext.sendEvent(view.getWebView(), "TY.Event.DP.dataChange", dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        L.d("SmartDevicePresenter ggg", "onRemoved: devId " + devId);
        if (!selfRemoved && !activity.isFinishing()) {
            UrlBuilder urlBuilder = new UrlBuilder(activity, "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", activity.getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d("SmartDevicePresenter ggg", "onStatusChanged: devId " + online);
        // The boolean is written as a JSON literal, so online=true gives {"state":true}.
        String finalDataStr = String.format("{\"state\":%s}", online);
        view.getWebView().getCallBackContext().sendEvent("TY.Event.device.state",
                finalDataStr);
        // A change in cloud status is followed by a local-state event built from the cached device
        // bean.
        checkLocalOnline();
    }

    /**
     * Sends nothing if the data cache has no bean for devId.
     */
    private void checkLocalOnline() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            view.getWebView().getCallBackContext().sendEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d("SmartDevicePresenter ggg", "checkLocalOnline: " + deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d("SmartDevicePresenter ggg", "onNetworkStatusChanged: devId " + status);
        String finalDataStr = String.format("{\"state\":%s}", status);
        view.getWebView().getCallBackContext().sendEvent("TY.Event.network.state",
                finalDataStr);
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d("SmartDevicePresenter ggg", "onDevInfoUpdate: devId " + devId);
        // Sends an empty payload, so the page must re-read the device info itself, for example
        // through getDevInfo.
        CallBackContext.sendEvent(view.getWebView(), "TY.Event.deviceChange", "");
    }

    /**
     * Called through the SDK event bus this presenter registered on in the constructor.
     */
    public void onEvent(SelfRemove event) {
        this.selfRemoved = true;
    }

    /**
     * The plugin names unregistered here match the names used in initPlugin.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (device != null) {
            device.onDestroy();
        }
        PluginManager.unregister("TYSmart");
        PluginManager.unregister("TYNetwork");

        ToastUtil.cancel();
    }

}
