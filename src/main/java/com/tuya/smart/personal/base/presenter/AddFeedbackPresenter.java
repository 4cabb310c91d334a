/*
 * Checks and submits one feedback message for the item whose hdId and hdType come from the hosting
 * Activity's intent, then leaves the screen. sendFeedbackMessage reads the text from the view,
 * checks its length, shows a full-page loader and calls the model. The model replies on mHandler
 * with what 2 for success or 1 for failure. On success the presenter either opens the feedback
 * list, when launched from the type chooser, or finishes with RESULT_OK. The context must be an
 * Activity.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.AddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityNavigator;
import com.tuya.smart.R;

public class AddFeedbackPresenter extends BasePresenter {

    public static final String TAG = "AddFeedbackPresenter";

    private final Context context;
    private final IAddFeedbackView view;
    private final IAddFeedbackModel model;
    /**
     * hdId and hdType are read once, in the constructor; hdType falls back to 0 when the extra is
     * missing.
     */
    private String hdId;
    private int hdType;

    public AddFeedbackPresenter(Context context, IAddFeedbackView view) {
        this.context = context;
        this.view = view;
        this.model = new AddFeedbackModel(context, mHandler);

        hdId = ((Activity)context).getIntent().getStringExtra("hdId");
        hdType = ((Activity)context).getIntent().getIntExtra("hdType", 0);
    }

    public void sendFeedbackMessage() {
        String message = view.getFeedbackMessage();
        String contact = view.getFeedbackContact();

        L.d(TAG, "send feedback:" + message + "  " + contact);

        // A null contact is sent as an empty string, while the message is used unchecked.
        if (contact == null) {
            contact = "";
        }

        // The limit of 300 matches getInputLimit: 301 characters are rejected, 300 are sent, and
        // an empty message is rejected.
        if (message.length() > 300) {
            ToastUtil.shortToast(context, R.string.feedback_out_of_range);
        } else if (message.length() == 0) {
            ToastUtil.shortToast(context, R.string.feaadback_is_null);
        } else {
            ProgressUtils.showLoadingViewFullPage(context, R.string.feed_back_submiting);
            model.sendFeedback(message, contact, hdId, hdType);
        }
    }


    private void finishWithResult(FeedbackMsgBean result) {
        Intent intent = ((Activity)context).getIntent();
        // When started by the type chooser, the presenter opens the list for the same item instead
        // of returning a result.
        if ("choose_feedback".equals(intent.getStringExtra("extra_from"))) {
            Intent listIntent = new Intent(context, FeedbackListActivity.class);
            listIntent.putExtra("hdId", hdId);
            listIntent.putExtra("hdType", hdType);
            ActivityNavigator.startActivity((Activity) context, listIntent, 0, true);
        } else {
            // The flag is true only when the success Result carried a FeedbackMsgBean;
            // FeedbackListPresenter reads it to decide whether to fetch again.
            intent.putExtra("feedback_qa_data", result != null);
            ((Activity)context).setResult(Activity.RESULT_OK, intent);
            ((Activity)context).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(context, R.string.feedback_success_result);
                // The Result object is cast to FeedbackMsgBean, and a null there simply yields a
                // false flag.
                finishWithResult((FeedbackMsgBean)((Result)msg.obj).getObj());
                break;
            case 1:
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(context, ((Result)msg.obj).getError());
                break;
        }
        // Both branches still pass the message on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    /**
     * Kept equal to the 300 checked in sendFeedbackMessage.
     */
    public int getInputLimit() {
        return 300;
    }
}
