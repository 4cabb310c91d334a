package com.tuya.smart.personal.base.lifecycle.repository;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageContainerBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.business.PersonalBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveValue;
import unnamed.PreferenceCache;

/**
 * Builds the three message-category entries. Their "has new" flags are kept in PreferenceCache, so
 * getMessageList can rebuild the list from cache without a network call.
 */
public class MessageContainerRepositoryImpl implements MessageContainerRepository {
    private PersonalBusiness personalBusiness = new PersonalBusiness();


    @Override
    public void requestMessageNew(Context context, LiveValue<List<MessageContainerBean>> callback) {
        personalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // A null body leaves the cached flags and the callback untouched. onFailure is
                // also empty, so the callback fires only on success with a non-null body.
                if (messageHasNew != null) {
                    PreferenceCache.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferenceCache.set("message_family_has_new", messageHasNew.isFamily());
                    PreferenceCache.set("message_notification_has_new", messageHasNew.isNotification());
                    // The flags must be written before this call, because getMessageList reads
                    // them back from PreferenceCache. Swapping the order would publish the
                    // previous flags.
                    List<MessageContainerBean> messageContainerBeanList = getMessageList(context);
                    callback.setValue(messageContainerBeanList);

                }

            }
        });

    }

    @Override
    public List<MessageContainerBean> getMessageList(Context context) {
        List<MessageContainerBean> list = new ArrayList<>();
        // The 1, 2, 3 ids line up with the type codes requestMessageListByType maps to report,
        // family and notify messages. A flag never written reads as false.
        list.add(new MessageContainerBean(context.getString(R.string.message_center_alarm), 1, PreferenceCache.getBoolean("message_alarm_has_new", false), context.getString(R.string.auto_test_message_tag_alarm), "4lPNGV7FJd0TytMWAIlYq", R.drawable.personal_message_icon_tab_alarm));
        list.add(new MessageContainerBean(context.getString(R.string.message_center_family), 2, PreferenceCache.getBoolean("message_family_has_new", false), context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_family));
        list.add(new MessageContainerBean(context.getString(R.string.message_center_notify), 3, PreferenceCache.getBoolean("message_notification_has_new", false), context.getString(R.string.auto_test_message_tag_notify), "4iaqCi29r7orQ4GCrnENN", R.drawable.personal_message_icon_tab_notification));

        return list;
    }

    @Override
    public void cancelAll() {
        personalBusiness.onDestroy();
    }
}
