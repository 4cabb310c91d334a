package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.List;

/**
 * The messages of one feedback talk (1: loaded, 0: failed), and the last ones loaded.
 */
public interface IFeedbackListModel {
    void getFeedbackMsgList();

    List<FeedbackMsgBean> getLocalMsgList();

    void onDestroy();
}
