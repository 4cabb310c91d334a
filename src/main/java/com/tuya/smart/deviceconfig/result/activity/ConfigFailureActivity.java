/*
 * Offers the ways out of a failed Wi-Fi pairing run. The mode and both help addresses travel as
 * intent extras set by actionStart. initListeners relies on configWay and the presenter that
 * initPresenter sets, so initPresenter must run first. Retry just closes this page, and the step
 * and more-help links go through the failure presenter. Feedback opens a dialog whose outcome
 * comes back through onFeedbackSuccess or onFeedbackFailure.
 */
package com.tuya.smart.deviceconfig.result.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.result.presenter.DeviceConfigFailurePresenter;
import com.tuya.smart.deviceconfig.result.presenter.FeedbackPresenter;
import com.tuya.smart.deviceconfig.result.view.IConfigFailureView;
import com.tuya.smart.deviceconfig.result.view.IFeedbackView;
import com.tuya.smart.deviceconfig.utils.Constants;
import com.tuya.smart.deviceconfig.viewutil.FeedbackDialogView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * Shown when a Wi-Fi pairing run failed (CONFIG_WAY: 1 EZ, 0 AP): try again, the steps of the
 * mode, more help (after repeated EZ failures it offers AP mode's help), or send feedback.
 */
public class ConfigFailureActivity extends ConfigBaseActivity implements IConfigFailureView, IFeedbackView {
    private DeviceConfigFailurePresenter presenter;
    private FeedbackPresenter feedbackPresenter;
    /**
     * Defaults to EZ when the extra is missing.
     */
    private int configWay;
    /**
     * Kept so onFeedbackSuccess can close it. It is null until feedback is first opened and is
     * replaced by each new opening.
     */
    private Dialog feedbackDialog;

    /** type: 1 EZ, 0 AP; the help pages of both modes go with it. */
    public static void actionStart(Activity activity, int type, String ezHelpUrl, String apHelpUrl) {
        // A null activity just returns without starting anything.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ConfigFailureActivity.class);
        intent.putExtra(Constants.CONFIG_WAY, type);
        intent.putExtra(Constants.EZ_HELP_URL, ezHelpUrl);
        intent.putExtra(Constants.AP_HELP_URL, apHelpUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_config_failure;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_failure_title);
    }

    @Override
    protected void initPresenter() {
        configWay = getIntent().getIntExtra(Constants.CONFIG_WAY, Constants.CONFIG_WAY_EZ);
        presenter = new DeviceConfigFailurePresenter(this);
        feedbackPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_config_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Retry only finishes this page, returning to whatever started it.
                finish();
            }
        });
        findViewById(R.id.tv_config_step_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.retryConfigByStep(configWay);
            }
        });
        TextView moreHelp = findViewById(R.id.tv_config_more_help);
        // Decided once when the listeners are set. For example, EZ with 2 failures so far offers
        // AP, while EZ with 1 failure, or any AP run, offers the mode's own help. The count is not
        // read again while the page stays open.
        final boolean offerAp = configWay == Constants.CONFIG_WAY_EZ && presenter.getEZConfigFailureCounts() >= 2;
        moreHelp.setText(offerAp ? R.string.config_failure_try_ap : R.string.ty_ez_help);
        moreHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (offerAp) {
                    presenter.switchConfigWay(getString(R.string.config_failure_try_ap), getIntent().getStringExtra(Constants.AP_HELP_URL));
                } else {
                    // Picks the address by mode: AP reads AP_HELP_URL, and any other mode reads
                    // EZ_HELP_URL.
                    presenter.getMoreHelp(getString(R.string.ty_ez_help), getIntent().getStringExtra(configWay == Constants.CONFIG_WAY_AP ? Constants.AP_HELP_URL : Constants.EZ_HELP_URL));
                }
            }
        });
        findViewById(R.id.tv_config_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                showFeedback();
            }
        });
    }

    private void showFeedback() {
        final String title = getString(R.string.config_feedback_title);
        final String[] reasons = getResources().getStringArray(R.array.config_feedback_reasons);
        // Every reason starts unchecked, and the array is sized to the reasons so their indexes
        // line up.
        FeedbackDialogView dialogView = new FeedbackDialogView(this, title, reasons, new boolean[reasons.length]);
        // A new dialog each time; an earlier one that was not dismissed is no longer held.
        feedbackDialog = new Dialog(this);
        feedbackDialog.setContentView(dialogView.getContentView());
        dialogView.setCloseClickListener(new FeedbackDialogView.CloseClickListener() {
            @Override
            public void onClose() {
                feedbackDialog.dismiss();
            }
        });
        dialogView.setCommitClickListener(new FeedbackDialogView.CommitClickListener() {
            @Override
            public void onClickCommit(boolean[] checkItems, String editText) {
                // The dialog stays open until feedback succeeds; on failure only a tip dialog
                // shows.
                feedbackPresenter.feedback(configWay, title, reasons, checkItems, editText);
            }
        });
        feedbackDialog.show();
    }

    @Override
    public void gotoStepHelp(String helpUrl) {
        DeviceConfigPresenter.gotoHelpActivity(this, helpUrl, false);
    }

    @Override
    public void gotoMoreHelp(String title, String helpUrl) {
        // A null address does nothing.
        if (helpUrl != null) {
            DeviceConfigPresenter.gotoHelpActivity(this, helpUrl, false);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        // Covers a success reported when no dialog was ever opened.
        if (feedbackDialog != null) {
            feedbackDialog.dismiss();
        }
        ToastUtil.showToast(this, getString(R.string.config_feedback_sent));
    }

    @Override
    public void onFeedbackFailure() {
        FamilyDialogUtils.simpleTipDialog(this, getString(R.string.ty_ez_status_failed), null);
    }
}
