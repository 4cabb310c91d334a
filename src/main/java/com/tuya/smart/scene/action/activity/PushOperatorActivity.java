/*
 * Shows the notice kinds that PushOperatorPresenter loads as check boxes and, on Save, hands that
 * same list back to saveOperators. Each box writes its state into its own OperateBean, so the list
 * passed to saveOperators carries the choices.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.PushOperatorPresenter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices a scene sends: a push message to the phone, and the phone call and SMS when the
 * account has those services (with the notices left).
 */
public class PushOperatorActivity extends SceneBaseActivity implements IPushOperatorView {
    private PushOperatorPresenter presenter;
    /**
     * Stays empty until showChooseList runs, so a Save before the list arrives passes an empty
     * list.
     */
    private List<OperateBean> operators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_action_notice);
        presenter = new PushOperatorPresenter(this, this);
        presenter.getOperatorList();
        setBottomButton(R.string.save, v -> presenter.saveOperators(operators));
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        operators = list;
        clearRows();
        for (final OperateBean bean : list) {
            // The label is "title (subtitle)" when the subtitle is non-null, else the title alone;
            // an empty subtitle still gets the parentheses.
            addCheck(bean.getSubTitle() == null ? bean.getTitle() : bean.getTitle() + " (" + bean.getSubTitle() + ")",
                    bean.isChoose(), (b, checked) -> bean.setChoose(checked));
        }
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean count) {
    }

    @Override
    public void showVoiceUser(VoiceUserBean user) {
    }

    @Override
    public void showSmsTimesCountData(MobileTimesCountBean count) {
    }

    @Override
    public void showSmsUser(UserBean user) {
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
