/*
 * Loads the feedback categories and opens the feedback editor for the one tapped. getFeedbackType
 * shows an in-page loader and asks the model. The reply comes on mHandler as what 2 with the list
 * or 1 with an error. A successful reply caches the list in feedbackTypes and gives it to the
 * view. onClick indexes into that cached list, so a load must have succeeded first.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.ChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityNavigator;

public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Context context;
    private final IChooseFeedbackTypeView view;
    private final IChooseFeedbackTypeModel model;
    /**
     * Set only by a successful load; onClick positions index into it, so it must hold the same
     * entries the view shows.
     */
    private ArrayList<FeedbackTypeViewBean> feedbackTypes;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {
        this.context = context;
        this.view = view;
        this.model = new ChooseFeedbackTypeModel(context, mHandler);
    }

    public void getFeedbackType() {
        ProgressUtils.showLoadViewInPage(context);
        model.getFeedbackType();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgressUtils.hideLoadingViewInPage();
                // The view gets the same list instance that this presenter keeps.
                feedbackTypes = (ArrayList<FeedbackTypeViewBean>)((Result)msg.obj).getObj();
                view.updateData(feedbackTypes);
                break;
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(context, ((Result)msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void onClick(int position) {
        FeedbackTypeViewBean feedbackType = feedbackTypes.get(position);
        // Only type 1 entries open the editor; taps on other types do nothing. The
        // "choose_feedback" origin makes AddFeedbackPresenter open the list after sending rather
        // than return a result.
        if (feedbackType.getType() == 1) {
            Intent intent = new Intent(context, AddFeedbackActivity.class);
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", feedbackType.getHdType());
            intent.putExtra("hdId", feedbackType.getHdId());
            ActivityNavigator.startActivity((Activity)context, intent, 3, true);
        }
    }
}
