/*
 * Help page after a failed run. Two links start EZ or AP pairing again through the presenter, and
 * a FAQ link opens the Uri extra in the help page. The title comes from the Title extra, or else
 * the help string. The listeners use the presenter made in initPresenter, so that must run first;
 * the presenter is released in onDestroy.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.result.presenter.ConfigHelpPresenter;

/**
 * Help after a failed run: the EZ or the AP steps, and the FAQ ("Uri") when the app has one.
 */
public class ConfigHelpActivity extends ConfigBaseActivity {
    private ConfigHelpPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_config_help;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra("Title");
        setTitle(title == null ? getString(R.string.ty_ez_help) : title);
    }

    @Override
    protected void initPresenter() {
        presenter = new ConfigHelpPresenter(this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_help_ez).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.startEZConfig();
            }
        });
        findViewById(R.id.tv_help_ap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.startAPConfig();
            }
        });
        // Read once when the listeners are set, and final so the click listener can use it.
        final String faq = getIntent().getStringExtra("Uri");
        View faqView = findViewById(R.id.tv_help_faq);
        // Hidden when the Uri is missing or empty, so its listener cannot then be reached by
        // tapping.
        faqView.setVisibility(TextUtils.isEmpty(faq) ? View.GONE : View.VISIBLE);
        faqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                DeviceConfigPresenter.gotoHelpActivity(ConfigHelpActivity.this, faq, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
