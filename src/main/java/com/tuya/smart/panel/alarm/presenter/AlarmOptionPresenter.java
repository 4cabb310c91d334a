/*
 * Base for option-screen presenters: a subclass sets the toolbar title, takes its starting option
 * as text, tracks item clicks, fills the adapter and returns its choice in goBack.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class AlarmOptionPresenter extends BasePresenter {

    private final Activity activity;

    public AlarmOptionPresenter(Activity activity) {
        this.activity = activity;
    }

    public abstract void initTitle(Toolbar toolbar);

    public abstract void initOption(String option);

    public abstract void goBack();

    public abstract void onItemClick(View view, int position);

    public abstract void updateAdapter(AlarmOptionAdapter adapter);
}
