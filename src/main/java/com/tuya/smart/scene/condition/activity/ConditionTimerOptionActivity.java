/*
 * Shows the week days as a checked list, seeded from the "extra_choose_day_mode" intent string.
 * Taps go to the presenter, which tracks the choice and fills the adapter through updateAdapter.
 * Done calls the presenter's back before finishing.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.scene.condition.presenter.ConditionTimerOptionPresenter;

/**
 * The week days a timer (or an effective period) repeats on; "Done" hands them back.
 */
public class ConditionTimerOptionActivity extends SceneBaseActivity {
    private ConditionTimerOptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_repeat);
        presenter = new ConditionTimerOptionPresenter(this);
        String days = getIntent().getStringExtra("extra_choose_day_mode");
        // A value that isn't exactly seven characters, including null, starts with no day chosen:
        // "0000000", one character per day.
        presenter.initOption(days == null || days.length() != 7 ? "0000000" : days);
        TimerOptionAdapter adapter = new TimerOptionAdapter((view, position) -> presenter.onItemClick(view, position));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        content.addView(list);
        presenter.updateAdapter(adapter);
        setBottomButton(R.string.scene_done, v -> {
            // back runs while the activity is still open, before finish closes it.
            presenter.back();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
