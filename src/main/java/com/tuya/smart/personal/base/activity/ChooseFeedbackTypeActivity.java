/*
 * Lists the feedback types that the presenter loads and reports the chosen one: updateData turns
 * each type into a row whose tag is its index, and onRowClick parses that tag back for the
 * presenter's onClick.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.personal.base.presenter.ChooseFeedbackTypePresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks what the new feedback is about.
 */
public class ChooseFeedbackTypeActivity extends BaseMenuActivity implements IChooseFeedbackTypeView {
    private ChooseFeedbackTypePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_feedback_type);
        presenter = new ChooseFeedbackTypePresenter(this, this);
        presenter.getFeedbackType();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> types) {
        List<MenuBean> rows = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            MenuBean row = new MenuBean();
            row.setTitle(types.get(i).getTitle());
            // The tag keeps the position in the list given to updateData, so the third type gets
            // "2".
            row.setTag(String.valueOf(i));
            rows.add(row);
        }
        showRows(rows);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        // The tag is a number written by updateData, so a tap on the third row calls onClick(2).
        presenter.onClick(Integer.parseInt(bean.getTag()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
