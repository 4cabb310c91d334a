/*
 * Presenter for a home activity. Ten seconds after creation it asks the icon font service, through
 * the handler, to check for updates. On each resume it turns a device or group id extra on the
 * activity's intent into a panel launch, and removes the extra once it is read successfully so a
 * later resume does not reopen the panel. onDestroy cancels the pending check and releases the
 * icon font and panel caller services, and checkIsExpire opens an expiry screen when the splash
 * service reports expiry.
 */
package com.tuya.smart.hometab.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

public class HomePresenter extends BasePresenter {

    protected Activity activity;

    public final static String TAG = "HomePresenter";

    /**
     * In milliseconds: 10 * 1000 is ten seconds, the delay before the icon font check.
     */
    private final static int ICON_SOURCE_DELAY_TIME = 10 * 1000;

    private AbsPanelCallerService panelCallerService;

    public static final String INTENT_DEVID = "devId";
    public static final String INTENT_GROUPID = "groupId";


    public HomePresenter(Activity activity) {
        super(activity);
        this.activity = activity;

        //10秒后检测 iconfont 更新
        mHandler.sendEmptyMessageDelayed(9879, ICON_SOURCE_DELAY_TIME);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 9879 is the message code posted in the constructor; every message, including this one,
        // then goes to the base handler.
        if (msg.what == 9879) {
            AbsIconFontService service = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
            if (service != null) {
                service.requestIconFontUpdate(activity.getBaseContext());
            }
        }
        return super.handleMessage(msg);
    }

    public void onResume() {
        dispatchIntent(activity.getIntent());
    }

    private void dispatchIntent(Intent intent) {
        String devId;
        long groupId;

        if (intent == null)
            return;
        {
            // The service is looked up on every dispatch and kept in the field so that onDestroy
            // can release the latest instance.
            panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());

            {
                // The device id takes precedence: when both extras are present, only the device id
                // is handled and the group id extra stays on the intent.
                if (intent.hasExtra(INTENT_DEVID)) {
                    try {
                        devId = intent.getStringExtra(INTENT_DEVID);
                        intent.removeExtra(INTENT_DEVID);
                        if (null != panelCallerService) {
                            panelCallerService.goPanelWithCheckAndTip(activity, devId);
                        }

                    } catch (Throwable e) {
                        LogUtil.e(TAG, "get device id", e);
                    }
                } else if (intent.hasExtra(INTENT_GROUPID)) {
                    try {
                        // The group id arrives as a string and must parse as a long. A missing or
                        // non-numeric value throws, is logged, and ends dispatch with the extra
                        // still on the intent.
                        groupId = Long.parseLong(intent.getStringExtra(INTENT_GROUPID));
                        intent.removeExtra(INTENT_GROUPID);

                    } catch (Throwable e) {
                        LogUtil.e(TAG, "get group id", e);
                        return;
                    }

                    AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsFamilyService.class.getName());
                    // Zero stands for no current home, and with an unknown home bean isAdmin also
                    // stays false.
                    long homeId = 0;
                    if (familyService != null) {
                        homeId = familyService.getCurrentHomeId();
                    }
                    boolean isAdmin = false;
                    if (homeId != 0 && TuyaHomeSdk.getDataInstance().getHomeBean(homeId) != null
                            && TuyaHomeSdk.getDataInstance().getHomeBean(homeId).isAdmin()) {
                        isAdmin = true;
                    }
                    if (null != panelCallerService) {
                        panelCallerService.goPanelWithCheckAndTip(activity, groupId, isAdmin);
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a still-pending icon check so it does not fire after the presenter is destroyed.
        mHandler.removeMessages(9879);
        AbsIconFontService service = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
        if (service != null) {
            service.onDestroy();
        }
        // This is null when dispatch never reached the lookup, for example with a null intent, or
        // when the lookup found nothing.
        if (panelCallerService != null) {
            panelCallerService.onDestroy();
        }
    }


    public void checkIsExpire() {
        SplashService service = (SplashService) MicroContext.getServiceManager().findServiceByInterface(SplashService.class.getName());
        // A missing splash service is treated as not expired.
        if (service == null || !service.isExpire())
            return;
        Intent intent = new Intent(activity, ExpireActivity.class);
        activity.startActivity(intent);
    }
}
