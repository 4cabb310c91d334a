/*
 * Lists the time zones that the presenter requests and saves the tapped one. Each row shows the
 * zone's display name and carries its id in the tag. A tap passes that id to updateTimeZone, and a
 * successful update ends the screen with RESULT_OK and no data.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.presenter.TimeZonePresenter;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the account's time zone from the cloud's list; done, it returns RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseMenuActivity implements ITimeZoneInter.ITimeZoneView {
    private TimeZonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_personalcenter_time_zone);
        presenter = new TimeZonePresenter(this, this);
        presenter.requestTimeZone();
    }

    @Override
    public void updateItemList(List<TimezoneeBean> list) {
        List<MenuBean> rows = new ArrayList<>();
        for (TimezoneeBean bean : list) {
            MenuBean row = new MenuBean();
            row.setTitle(bean.getDisplay());
            // The tag carries the time zone id, which onRowClick reads back.
            row.setTag(bean.getTimezoneId());
            rows.add(row);
        }
        showRows(rows);
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        presenter.updateTimeZone(bean.getTag());
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        // The caller learns only that a zone was saved; the saved id is not put in the result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
