/*
 * Turns navigation requests from the home page into routes on the held Activity. Most methods
 * build a UrlRouter request by route name, sometimes with a Bundle or string extras, and execute
 * it. A few then record a statistics event. Notice messages instead go through an explicit Intent
 * to UserTipsActivity, started by ActivityNavigator.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.utils.Constant;
import com.tuya.smart.homepage.utils.StatUtil;

import unnamed.ActivityNavigator;

public class RouterPresenter implements IRouterPresenter {
    private Activity activity;

    public RouterPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void gotoSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));
        // The statistics event is recorded after the route is executed, on every call.
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void goToUserTipsActivity(NoticeMsgBean msgBean) {
        // A null notice does nothing: no Intent is built and no screen opens.
        if (null != msgBean) {
            String title = msgBean.getTitle();
            long id = msgBean.getId();
            int type = msgBean.getType();
            String url = msgBean.getContent();
            String btnText = msgBean.getButtonText();

            Intent intent = new Intent(activity, UserTipsActivity.class);
            intent.putExtra("notice title", title);
            // The notice content travels under the "Uri" key.
            intent.putExtra("Uri", url);
            intent.putExtra("notice button text", btnText);
            intent.putExtra("notice id", id);
            intent.putExtra("notice type", type);

            ActivityNavigator.startActivity(activity, intent, 3, false);
        }
    }

    @Override
    public void goShareReceiveActivity(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("receive share type", 1000);
        // homeId is added only when it is positive. For 0 or a negative id, the Bundle carries the
        // share type alone.
        if (homeId > 0) {
            bundle.putLong("homeId", homeId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "friend").putExtras(bundle));
    }

    @Override
    public void gotoDeviceConfig() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device"));
        StatUtil.setStatEvent("4TJGW9Cbq4CEQfEsUNi1M");
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "netdiagnosis_home"));
    }

    @Override
    public void gotoRoomManager() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, Constant.ACTIVITY_ROOM_MANAGE));
        StatUtil.setStatEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void gotoEmptyFamily(boolean whenFamilyRemove) {
        Bundle bundle = new Bundle();
        // The flag and the "no_family" action string travel together in one request to the
        // "familyAction" route.
        bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
    }

    @Override
    public void onNotifyPullRefresh() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "meshAction")
                .putString("action", "meshRefresh"));
    }

    @Override
    public void gotoClientOrderActivity(long homeId) {
        Bundle bundle = new Bundle();
        // Unlike the share route, homeId is always put here, even when it is 0 or negative.
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, Constant.ACTIVITY_CLIENT_ORDER).putExtras(bundle));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "personal_info"));
    }

}
