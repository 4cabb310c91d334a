/*
 * Supplies the personal centre's data: the current user's nickname and account name from
 * TuyaHomeSdk, a three-row menu, and a red dot for new messages. updateRedDot asks
 * PersonalBusiness whether any message kind has unread items, caches the answer under
 * personal_tab_has_new in PreferenceCache, and reports code 16 with the Boolean.
 * getPersonalCenterMenuList reads that cached flag for its first row, so the dot reflects the last
 * successful check. Failures are ignored and leave the cached flag unchanged.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferenceCache;

/**
 * The personal centre: the user's nickname and account, its menu (messages, FAQ and feedback,
 * settings), and whether there are new messages (16: Result of Boolean).
 */
public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel {
    private final PersonalBusiness personalBusiness = new PersonalBusiness();

    public PersonalCenterModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Without a logged-in user the nickname is an empty string rather than null.
        return user == null ? "" : user.getNickName();
    }

    @Override
    public String getUserName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        // The mobile number is preferred. The email is used only when the mobile is null or empty,
        // and an empty string is returned when there is no user.
        return TextUtils.isEmpty(user.getMobile()) ? user.getEmail() : user.getMobile();
    }

    @Override
    public ArrayList<MenuBean> getPersonalCenterMenuList() {
        List<IMenuBean> items = Arrays.asList(
                new IMenuBean(mContext.getString(R.string.personal_message_center), "", "1", "messageCenter"),
                new IMenuBean(mContext.getString(R.string.feedback_faq), "", "1", "helpCenter"),
                new IMenuBean(mContext.getString(R.string.personal_setting), "", "1", "setting"));
        // The three items are wrapped as one inner list, which MenuUtils converts into MenuBeans.
        ArrayList<MenuBean> menu = MenuUtils.IMenuBeansChangeToMenuBeans(java.util.Collections.singletonList(items));
        // The first row returned shows the cached flag. The default is false when no check has
        // succeeded yet.
        menu.get(0).setNeedShowRedDot(PreferenceCache.getBoolean("personal_tab_has_new", false));
        return menu;
    }

    @Override
    public void updateRedDot() {
        personalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse response, MessageHasNew hasNew, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, MessageHasNew hasNew, String apiName) {
                // A null answer counts as nothing new. Any one of alarm, family or notification
                // turns the dot on.
                boolean visible = hasNew != null && (hasNew.isAlarm() || hasNew.isFamily() || hasNew.isNotification());
                // Cached before reporting, so a menu rebuilt in response to code 16 reads the same
                // value.
                PreferenceCache.set("personal_tab_has_new", visible);
                resultSuccess(16, visible);
            }
        });
    }

    @Override
    public void onDestroy() {
        personalBusiness.onDestroy();
    }
}
