package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The feedback screen: the user's talks.
 */
public interface IFeedbackView {
    void updateData(ArrayList<FeedbackTalkBean> feedbacks);
}
