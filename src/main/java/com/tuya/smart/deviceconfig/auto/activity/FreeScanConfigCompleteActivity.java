/*
 * Hosts ResultFragment in the single content frame under the add-device title. The fragment's
 * presenter is a FreeScanBindSuccessPresenter, and its close hook copies that presenter's success
 * ids into the activity's result before finishing.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.presenter.FreeScanBindSuccessPresenter;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;

/**
 * The result of pairing what the search found ("activeBeansJson", "unbindBeansJson"); Done sends
 * the added ids back ("config_success_id_list").
 */
public class FreeScanConfigCompleteActivity extends ConfigBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_fragment_host;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.config_add_device);
    }

    @Override
    protected void initData() {
        // commitAllowingStateLoss lets the swap go through even after the state was saved, where
        // commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, new ResultFragment()).commitAllowingStateLoss();
    }

    /** The result list of the found devices. */
    public static class ResultFragment extends BindDeviceSuccessFragment {
        @Override
        public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
            return new FreeScanBindSuccessPresenter(context, view);
        }

        @Override
        public void finishAndBackActivity(boolean enterDevicePanel) {
            Activity activity = getActivity();
            // With no activity or no presenter the result stays unset, so the caller sees the
            // default cancelled result. enterDevicePanel is not read. The ids are copied into a
            // new ArrayList because the extra needs that type.
            if (activity != null && presenter != null) {
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putStringArrayListExtra("config_success_id_list", new ArrayList<>(presenter.getSuccessDevIds())));
            }
            finishActivity();
        }
    }
}
