/*
 * Routes a personal-centre target to its activity: the switch picks the screen class, an unknown
 * target is ignored, and the caller's bundle is copied into the intent. For the account
 * verification screen, the logged-in user's contact details are added. The screen is started for a
 * result only from an Activity with a positive request code; otherwise it is started plainly, with
 * a new task when the context is not an Activity.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.PushSettingActivity;
import com.tuya.smart.personal.base.activity.SettingActivity;
import com.tuya.smart.personal.base.activity.info.AccountVertifyActivity;
import com.tuya.smart.personal.base.activity.message.MessageCenterActivity;

/**
 * Opens the personal centre's screens by route target; the extras go to the screen.
 * "account_and_safety" verifies the logged-in account (its phone when it has one, else its email).
 */
public class PersonalApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> screen;
        switch (target) {
            case PersonalRouter.ACTIVITY_PERSONAL_INFO:
                screen = PersonalInfoActivity.class;
                break;
            case PersonalRouter.ACTIVITY_SETTING:
                screen = SettingActivity.class;
                break;
            case PersonalRouter.ACTIVITY_ABOUT:
                screen = AboutActivity.class;
                break;
            case PersonalRouter.ACTIVITY_MESSAGE_CENTER:
                screen = MessageCenterActivity.class;
                break;
            case PersonalRouter.ACTIVITY_HELP_CENTER:
                screen = FeedbackActivity.class;
                break;
            case PersonalRouter.ACTIVITY_FEEDBACK_LIST:
                screen = FeedbackListActivity.class;
                break;
            case PersonalRouter.ACTIVITY_ADD_FEEDBACK:
                screen = AddFeedbackActivity.class;
                break;
            case PersonalRouter.ACTIVITY_PUSH_SETTING:
                screen = PushSettingActivity.class;
                break;
            case PersonalRouter.ACTIVITY_ACCOUNT_AND_SAFETY:
                screen = AccountVertifyActivity.class;
                break;
            default:
                return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (screen == AccountVertifyActivity.class) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            // Example: a user with an empty mobile number gets isPhoneType false and the email as
            // username; with no user, username and countryCode are empty strings. These extras are
            // put after the bundle, so they replace any keys of the same name from it.
            boolean phone = user != null && !TextUtils.isEmpty(user.getMobile());
            intent.putExtra("isPhoneType", phone);
            intent.putExtra("username", user == null ? "" : phone ? user.getMobile() : user.getEmail());
            intent.putExtra("countryCode", user == null ? "" : user.getPhoneCode());
        }
        // A request code of 0 or less, or a context that is not an Activity, falls through to
        // startActivity, so no result comes back.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
