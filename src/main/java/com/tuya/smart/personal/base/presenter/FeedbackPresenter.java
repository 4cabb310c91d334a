/*
 * Lists the user's feedback threads and navigates onward from them. getFeedback shows an in-page
 * loader and calls the model. A reply of what 2 caches the threads and passes them to the view,
 * and what 1 shows the error toast. onItemClick opens FeedbackListActivity for the tapped thread.
 * gotoChooseFeedbackType starts the category chooser under BACK_CODE.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.FeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.ActivityNavigator;

public class FeedbackPresenter extends BasePresenter {

    /**
     * Request code used when starting the category chooser.
     */
    public static final int BACK_CODE = 1001;
    private final Context context;
    private final IFeedbackView view;
    private final IFeedbackModel model;
    /**
     * Filled by a successful load; onItemClick indexes into it, so positions must match what the
     * view shows.
     */
    private ArrayList<FeedbackTalkBean> feedbacks;

    public FeedbackPresenter(Context context, IFeedbackView view) {
        this.context = context;
        this.view = view;
        this.model = new FeedbackModel(context, mHandler);

    }

    public void getFeedback() {
        ProgressUtils.showLoadViewInPage(context);
        model.getFeedback();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgressUtils.hideLoadingViewInPage();
                // The cached list is the same instance handed to the view.
                feedbacks = (ArrayList<FeedbackTalkBean>)((Result)msg.obj).getObj();
                view.updateData(feedbacks);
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

    public void gotoChooseFeedbackType() {
        Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
        ActivityNavigator.startActivityForResult((Activity)context, intent,
                              BACK_CODE, Activity.RESULT_CANCELED, false);
    }

    public void onItemClick(int position) {
        FeedbackTalkBean feedback = feedbacks.get(position);
        Intent intent = new Intent(context, FeedbackListActivity.class);
        // FeedbackListPresenter reads these two extras to choose which thread to load.
        intent.putExtra("hdId", feedback.getHdId());
        intent.putExtra("hdType", feedback.getHdType());
        ActivityNavigator.startActivity((Activity)context, intent, 0, false);
    }
}
