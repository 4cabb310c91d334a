package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * The screen that picks the kind of feedback.
 */
public interface IChooseFeedbackTypeView {
    void updateData(ArrayList<FeedbackTypeViewBean> types);
}
