/*
 * Drives the screen of one pairing run. onViewCreated binds the status text and the three step
 * labels, then asks the subclass for a BindDevicePresenter and starts it. The presenter reports
 * back through the IBindDeviceView callbacks, each of which marks one step or changes the status
 * text. Cancel and back both lead to the presenter's stop confirmation, and the presenter is
 * destroyed together with the fragment.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;

import unnamed.BaseFragment;

/**
 * The page of a pairing run: it creates the flow's presenter, starts the run and shows its steps
 * (device found, bound to the cloud, added). Back asks to stop the run.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    protected BindDevicePresenter presenter;
    protected Activity activity;
    protected TextView tvStatus;
    protected TextView tvFind;
    protected TextView tvBind;
    protected TextView tvAdded;

    /**
     * Called from onViewCreated after the views are bound, and the presenter it returns is started
     * at once.
     */
    public abstract BindDevicePresenter createPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.config_fragment_bind_device;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity = getActivity();
        tvStatus = view.findViewById(R.id.tv_bind_status);
        tvFind = view.findViewById(R.id.tv_bind_step_find);
        tvBind = view.findViewById(R.id.tv_bind_step_bind);
        tvAdded = view.findViewById(R.id.tv_bind_step_added);
        view.findViewById(R.id.tv_bind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.confirmStopConfig();
            }
        });
        // Views and the cancel listener are set up before the presenter exists. Creating and
        // starting the presenter last means any view callback it triggers finds the TextViews
        // already bound.
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.startConfig();
    }

    @Override
    public void showProgressAnimation() {
        tvStatus.setText(R.string.config_bind_searching);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        // The id is not shown; finding a device only marks the first step.
        tvFind.setSelected(true);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        tvBind.setSelected(true);
    }

    @Override
    public void showSuccessView() {
        tvAdded.setSelected(true);
        tvStatus.setText(R.string.config_bind_done);
    }

    /** Back while the run goes on asks to stop it; the page stays until the user confirms. */
    @Override
    public boolean onBackDown() {
        // With no presenter yet, or a run already cancelled, there is nothing to confirm, so no
        // stop dialog appears.
        if (presenter == null || presenter.isCancel()) {
            return true;
        }
        presenter.confirmStopConfig();
        return false;
    }

    @Override
    public void onDestroy() {
        // presenter is still null if the view was never created, because only onViewCreated
        // assigns it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
