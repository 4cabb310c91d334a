/*
 * Drives the personal-center tab: the model builds the menu, the presenter keeps it in menuList
 * and pushes it to the view. The constructor registers on the SDK event bus and onDestroy
 * unregisters. Bus events for avatar changes, menu refreshes and red dots, and model messages on
 * mHandler, both lead to menu rebuilds or view updates. A tapped item records an analytics event,
 * clears its red dot and routes its URI. The phone-verify item is redirected by whether a mobile
 * number is bound.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.event.PersonalInfoEvent;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.EventTracker;
import unnamed.HeadPicChangedEvent;

public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonCenterControllerContract.Presenter, PersonalUpdateMenuListEvent, PersonalInfoEvent {

    private final Context context;
    private final IPersonalCenterModel model;
    private final PersonCenterControllerContract.View view;
    private ArrayList<MenuBean> menuList;

    public PersonalCenterFragmentPresenter(Context context, PersonCenterControllerContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new PersonalCenterModel(context, mHandler);
        this.view.setPresenter(this);
        // Registration comes last, after model and view are wired, so event handlers that run on
        // delivery can use them.
        TuyaSdk.getEventBus().registerSticky(this);
    }

    @Override
    public void gotoSettingActivity() {
        ActivityNavigator.startActivity((Activity)context, SettingActivity.class, Activity.RESULT_CANCELED, false);
    }

    public void setPersonalInfo() {
        view.setNickName(model.getNickName());
        view.setUserName(model.getUserName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 6, 7 and 17 rebuild the menu, 4 patches the FAQ target, and 16 posts the tab
        // red-dot visibility and then rebuilds.
        switch (msg.what) {
            case 6:
            case 7:
            case 17:
                getMenuList();
                break;
            case 4:
                updateMenuList((String)((Result)msg.obj).getObj());
                break;

            case 16:
                // The Result object must be a Boolean here, because it is unboxed directly.
                boolean isVisible = (boolean) ((Result)msg.obj).getObj();
                TabRedVisibleModel tabRedVisibleModel = new TabRedVisibleModel(isVisible);
                TuyaSdk.getEventBus().post(tabRedVisibleModel);
                getMenuList();
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void updateMenuList(String target) {
        // The FAQ item is found by comparing titles with the localized string, and both its data
        // target and its URI are set, because clicks route by URI. With a null or empty list
        // nothing changes and the view is not refreshed.
        if (menuList != null && menuList.size() > 0) {
            for (MenuBean menuBean : menuList) {
                if (TextUtils.equals(menuBean.getTitle(), MicroContext.getApplication().getString(R.string.feedback_faq))) {
                    menuBean.getData().setTarget(target);
                    menuBean.setUri(target);
                }
            }
            view.updateViewWithAdapter(menuList);
        }
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Replaces the cached list; getAfterClickMenuList returns the cache without reloading, so
        // red dots cleared by clicks stay cleared.
        menuList = model.getPersonalCenterMenuList();
        view.updateViewWithAdapter(menuList);
        return menuList;
    }

    @Override
    public ArrayList<MenuBean> getAfterClickMenuList() {
        return menuList;
    }

    @Override
    public void onMenuItemClick(int position) {
        if (menuList == null) return;
        MenuBean menuBean = menuList.get(position);
        if (menuBean == null || menuBean.isDivider()){
            return;
        }
        String eventName = menuBean.getEventName();
        if (!TextUtils.isEmpty(eventName)) {
            // Names starting with "event_" go to EventTracker, and all others go to StatUtils.
            if (eventName.startsWith("event_")) {
                EventTracker.trackEvent(context, eventName);
            } else {
                StatUtils.event(eventName);
            }

        }
        // The red dot is cleared only in the cached bean; the view is not refreshed here.
        if (menuBean.isNeedShowRedDot()) {
            menuBean.setNeedShowRedDot(false);
        }
        String uri = menuBean.getUri();
        String icon = menuBean.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            // The verify item ignores its own URI and routes to binding a phone when the user has
            // no mobile number, or to changing it when one exists.
            if (icon.equals("personal_me_verify")) {
                if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getMobile())) {
                    uri = RouterConstants.getUri("bind_cellphone");
                } else {
                    uri = RouterConstants.getUri("bind_cellphone_change");
                }
            }
        }

        // Items left with an empty URI do nothing when tapped.
        if (!TextUtils.isEmpty(uri)) {
            UrlRouter.execute(context, uri);
        }

    }

    @Override
    public void gotoPersonalInfoActivity() {
        ActivityNavigator.startActivity((Activity)context, PersonalInfoActivity.class, Activity.RESULT_CANCELED, false);
        StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg");
    }

    @Override
    public void onEvent(HeadPicChangedEvent headPicChangedEvent){
        // An avatar change refreshes both the nickname and the avatar in the view.
        view.setNickName(model.getNickName());
        view.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
    }

    @Override
    public void onEvent(PersonalUpdateMenuListEventModel personalUpdateMenuListEvent) {
        getMenuList();
    }

    /**
     * Red-dot refresh is left entirely to the model; this method does not touch the view.
     */
    public void onEvent(PersonalRefreshRedDotModel refreshRedDotModel) {
        model.updateRedDot();

    }
}
