/*
 * Shows one feedback talk: the presenter's loadData fills the rows through updateData, each
 * message with its contact as subtitle, and the bottom button asks the presenter to open the
 * editor. Results of screens started from this activity come back in onActivityResult and are
 * passed on with their request code.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IFeedbackListView;
import com.tuya.smart.personal.base.presenter.FeedbackListPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback talk: its messages, and a reply.
 */
public class FeedbackListActivity extends BaseMenuActivity implements IFeedbackListView {
    private FeedbackListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_feedback_talk);
        presenter = new FeedbackListPresenter(this, this);
        showBottomButton(R.string.personal_add_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoEditFeedback();
            }
        });
        presenter.loadData();
    }

    @Override
    public void updateData(List<FeedbackMsgBean> msgs) {
        List<MenuBean> rows = new ArrayList<>();
        // No click hook is overridden, so tapping a message does nothing.
        for (FeedbackMsgBean msg : msgs) {
            MenuBean row = new MenuBean();
            row.setTitle(msg.getContent());
            row.setSubTitle(msg.getContact());
            rows.add(row);
        }
        showRows(rows);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, such as a plain back press, is dropped; the result code is
        // not checked.
        if (data != null) {
            presenter.dealWithResultData(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
