/*
 * Shows the message thread for one feedback item, identified by hdId and hdType from the launching
 * intent. loadData first shows the locally stored messages, then shows a loader and asks the model
 * to fetch from the server. On what 1 it re-reads the model's local list, and on what 0 it shows
 * the error toast. gotoEditFeedback opens the editor under request code 20001. dealWithResultData
 * fetches again when the editor reports a returned message.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.FeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityNavigator;

public class FeedbackListPresenter extends BasePresenter {
    private Context context;
    private IFeedbackListView view;
    public static final String TAG = FeedbackListPresenter.class.getSimpleName();
    private IFeedbackListModel model;
    private String hdId;
    private int hdType;
    public static final String FEEDBACK_QA_DATA = "feedback_qa_data";

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        this.context = context;
        this.view = view;
        hdId = ((Activity)this.context).getIntent().getStringExtra("hdId");
        // hdType falls back to -1 here, while AddFeedbackPresenter falls back to 0.
        hdType = ((Activity)this.context).getIntent().getIntExtra("hdType", -1);
        model = new FeedbackListModel(context, mHandler, hdId, hdType);
    }

    public void loadData() {
        // The local list is shown first, so messages appear before the network answers.
        refreshLocalMsgList();
        ProgressUtils.showLoadViewInPage(context);
        requestMsgList();
    }

    private void requestMsgList() {
        model.getFeedbackMsgList();
    }

    private void refreshLocalMsgList() {
        view.updateData(model.getLocalMsgList());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ProgressUtils.hideLoadingViewInPage();
                ToastUtil.showToast(context, ((Result)msg.obj).error);
                break;
            case 1:
                ProgressUtils.hideLoadingViewInPage();
                // Success carries no list; the view is refreshed from the model's local messages
                // instead.
                refreshLocalMsgList();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void gotoEditFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", hdId);
        intent.putExtra("hdType", hdType);
        intent.putExtra("extra_from", "from_feedback_list");

        // Request code 20001 is the one dealWithResultData accepts.
        ActivityNavigator.startActivityForResult((Activity)context, intent,
                20001,
                3,
                false);
    }

    public void dealWithResultData(Intent data, int requestCode) {
        // Results for other request codes are ignored.
        if (requestCode != 20001) {
            return;
        }

        // Set by AddFeedbackPresenter.finishWithResult; for request 20001 data must be non-null,
        // because it is read directly. The second fetch shows no loader.
        boolean flag = data.getBooleanExtra(FEEDBACK_QA_DATA, false);
        // have answer
        if (flag) {
            // 有新的QA数据，去刷新列表
            requestMsgList();
        }
    }
}
