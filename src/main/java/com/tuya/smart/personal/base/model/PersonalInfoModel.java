/*
 * Supplies the personal-info screen with account data and menu rows, and runs nickname change and
 * logout, reporting outcomes through the handler given to the constructor as the integer codes
 * declared here. Construction starts two asynchronous requests: a user-info fetch that copies the
 * returned fields into the SDK's cached User and saves it, and a time zone list fetch kept for
 * id-to-name lookup. getMenuList builds three groups (nickname, account security, temperature unit
 * with time zone) and passes them to MenuUtils. Rows built before those callbacks arrive show
 * fallback text, so callers can rebuild after GET_USER_INFO_SUCC or GET_TIMEZONE_SUCC.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.UserExBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindBusiness;
import unnamed.LogoutHelper;
import unnamed.TempUnitHelper;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {
    /**
     * Tags attached to menu rows so a click handler can tell rows apart; buildNickNameItems passes
     * the same text as MENU_TAG_NICK_NAME as a literal.
     */
    public static final String MENU_TAG_NICK_NAME = "nick_name";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_TEMPERATURE_UNIT = "temperature_unit";
    public static final String MENU_TAG_TIMEZONE = "timezone";
    public static final String MENU_TAG_TERMINATE_ACCOUNT = "terminate_account";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";

    /**
     * Codes 1 to 7 across these constants are all distinct, so one handler can tell every outcome
     * of this model apart.
     */
    public static final int RENAME_NICKNAME_ERROR = 0x1; //重命名错误
    public static final int RENAME_NICKNAME_SUCCESS = 0x2; //重命名成功

    public static final int WHAT_SETTING_LOGOUT_ERROR = 0x3; //注销错误
    public static final int WHAT_SETTING_LOGOUT_SUCCESS = 0x4; //注销成功


    public static final int GET_USER_INFO_FAILED = 5;
    public static final int GET_USER_INFO_SUCC = 6;
    public static final int GET_TIMEZONE_SUCC = 7;

    /**
     * Filled by the constructor's request and used only to turn a time zone id into display text;
     * it stays empty if that request fails.
     */
    private List<TimezoneeBean> timezoneBeans = new ArrayList<>();
    /**
     * Latest reply from updateUserInfo; null before the first reply and after a failure, in which
     * case buildTimezoneItems reads the SDK user instead.
     */
    private UserExBean userExBean = null;
    private BindBusiness bindBusiness = new BindBusiness();
    private TimeZoneBusiness timeZoneBusiness = new TimeZoneBusiness();

    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Both requests are asynchronous, so the constructor returns before either field is
        // filled.
        updateUserInfo();
        timeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            // A failed fetch leaves the list empty and sends nothing, so the time zone row keeps
            // the not-set text.
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneBeen, String errorMessage) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> timezoneBeen, String errorMessage) {
                // The list reference is replaced, then GET_TIMEZONE_SUCC goes out with no payload
                // so the view can rebuild the menu with real names.
                timezoneBeans = timezoneBeen;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        bindBusiness.onDestroy();
        timeZoneBusiness.onDestroy();
    }

    @Override
    public String getNickName() {
        // Reads the SDK's cached user; with no user an empty string comes back, which
        // buildNickNameItems swaps for the prompt text.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    @Override
    public String getMobile() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getMobile();
        }
        return "";
    }

    @Override
    public void reNickName(final String nickName) {
        // The result arrives asynchronously; success carries the new nickname as payload so the
        // view can show it without reading the user again.
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(RENAME_NICKNAME_SUCCESS, nickName);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(RENAME_NICKNAME_ERROR, errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getEmail() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getEmail();
        }
        return "";
    }

    @Override
    public void logout() {
        LogoutHelper.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                // Success sends true as the payload; failures pass the SDK's error code and
                // message through unchanged.
                resultSuccess(WHAT_SETTING_LOGOUT_SUCCESS,true);
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_SETTING_LOGOUT_ERROR,errorCode,errorMsg);
            }
        });
    }

    public List<MenuBean> getMenuList(){
        // Each inner list is one group, added in order: nickname, account, then temperature unit
        // and time zone.
        List<List<IMenuBean>> menuBeanLists =new ArrayList<>();
        menuBeanLists.add(buildNickNameItems());
        menuBeanLists.add(buildAccountItems());
        menuBeanLists.add(buildTimezoneItems());
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeanLists);
    }

    private ArrayList<IMenuBean> buildAccountItems() {
        ArrayList<IMenuBean> list = new ArrayList<>();
        // This row's tag is a literal, not one of the constants above.
        IMenuBean accountMenu = new IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        accountMenu.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        list.add(accountMenu);
        return list;
    }

    private ArrayList<IMenuBean> buildTimezoneItems() {
        ArrayList<IMenuBean> list = new ArrayList<>();
        String timezone = "";
        // Prefers the freshly fetched info, then the cached SDK user; with neither, timezone stays
        // empty and no list entry can match.
        if (userExBean != null) {
            timezone = userExBean.getTimezoneId();
        } else if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezone = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }
        IMenuBean tempUnitMenu = new IMenuBean(R.string.temperature_unit,TempUnitHelper.getTempUnit(), "", MENU_TAG_TEMPERATURE_UNIT);
        tempUnitMenu.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        list.add(tempUnitMenu);

        String displayTimezone = "";
        // Linear search for the first entry whose id equals the user's id; if the user's id equals
        // the third entry's, that entry's display text is used. No match or an empty list leaves
        // displayTimezone empty.
        for(TimezoneeBean bean : timezoneBeans){
            if(bean.getTimezoneId().equals(timezone)){
                displayTimezone = bean.getDisplay();
                break;
            }
        }
        IMenuBean timezoneMenu;
        // Empty display text selects the not-set string, so the row never shows a raw id.
        if (TextUtils.isEmpty(displayTimezone)) {
            timezoneMenu = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TIMEZONE);
            timezoneMenu.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timezoneMenu = new IMenuBean(R.string.ty_personalcenter_time_zone, displayTimezone, "", MENU_TAG_TIMEZONE);
            timezoneMenu.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }
        list.add(timezoneMenu);
        return list;
    }

    private ArrayList<IMenuBean> buildNickNameItems() {
        ArrayList<IMenuBean> list = new ArrayList<>();
        String nickName = getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickMenu = new IMenuBean(R.string.ty_add_share_nickname, nickName, "", "nick_name");
        nickMenu.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        list.add(nickMenu);
        return list;
    }

    /**
     * Public so callers can refresh again after construction; each call starts a new request
     * through bindBusiness.
     */
    public void updateUserInfo() {
        bindBusiness.fetchUserInfo(new Business.ResultListener<UserExBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserExBean o, String errorMessage) {
                // Clearing the field makes the time zone row fall back to the SDK user rather than
                // stale info.
                userExBean = null;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserExBean userInfo, String errorMessage) {
                // A null body is ignored and sends no message.
                if (userInfo != null) {
                    userExBean = userInfo;
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    // Copying into the SDK user and saving it lets getNickName, getMobile and
                    // getEmail, which read that user, see the new values. With no logged-in user,
                    // nothing is saved and GET_USER_INFO_SUCC is not sent, although userExBean has
                    // already been updated.
                    if (user != null) {
                        user.setTimezoneId(userInfo.getTimezoneId());
                        user.setMobile(userInfo.getMobile());
                        user.setHeadPic(userInfo.getHeadPic());
                        user.setNickName(userInfo.getNickname());
                        user.setEmail(userInfo.getEmail());
                        user.setRegFrom(userInfo.getRegFrom());
                        user.setTempUnit(userInfo.getTempUnit());
                        user.setDomain(userInfo.getDomain());
                        user.setUsername(userInfo.getUsername());
                        TuyaHomeSdk.getUserInstance().saveUser(user);
                        resultSuccess(GET_USER_INFO_SUCC, null);
                    }
                }
            }
        });
    }
}
