/*
 * Lists the user's feedback talks and opens the tapped one through the presenter; the bottom
 * button starts a new feedback by choosing its type. The list is fetched in onResume, so it
 * reloads each time the screen comes back into view, for example after a new feedback is written.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackView;
import com.tuya.smart.personal.base.presenter.FeedbackPresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Help and feedback: the user's feedback talks (a tap opens the talk) and a new feedback.
 */
public class FeedbackActivity extends BaseMenuActivity implements IFeedbackView {
    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback_faq);
        presenter = new FeedbackPresenter(this, this);
        showBottomButton(R.string.personal_add_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoChooseFeedbackType();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getFeedback();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> feedbacks) {
        List<MenuBean> rows = new ArrayList<>();
        for (int i = 0; i < feedbacks.size(); i++) {
            MenuBean row = new MenuBean();
            row.setTitle(feedbacks.get(i).getContent());
            // The tag holds the talk's position, so a tap on the first row passes 0 to
            // onItemClick.
            row.setTag(String.valueOf(i));
            rows.add(row);
        }
        showRows(rows);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        // The number parsed here is the index that updateData wrote.
        presenter.onItemClick(Integer.parseInt(bean.getTag()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
