package com.tuya.smart.personal.base.lifecycle.repository;

import android.content.Context;

import com.tuya.smart.personal.base.bean.MessageContainerBean;

import java.util.List;

import unnamed.LiveValue;

/**
 * The message centre's kinds (alarm, family, notification) with their "new" flags.
 */
public interface MessageContainerRepository {
    void requestMessageNew(Context context, LiveValue<List<MessageContainerBean>> callback);

    List<MessageContainerBean> getMessageList(Context context);

    void cancelAll();
}
