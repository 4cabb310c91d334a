package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.List;

/**
 * The conversation of one feedback talk.
 */
public interface IFeedbackListView {
    void updateData(List<FeedbackMsgBean> msgs);
}
