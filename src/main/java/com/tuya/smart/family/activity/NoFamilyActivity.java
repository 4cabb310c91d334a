/*
 * A screen for a user with no home: a button makes a default home, and invitations to join homes
 * are shown one dialog at a time. NoFamilyPresenter drives the invitations through
 * showInvitationDialog. When the user rejects one or closes it without answering, the activity
 * asks the presenter for the next one. A created home is made the current one through the family
 * service, found by its interface name.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.NoFamilyPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.utils.ToastUtil;

import unnamed.PortraitBaseActivity;

/**
 * For a user without a home ("familyAction", action "no_family"): the invitations waiting for an
 * answer, one by one, and making a home.
 */
public class NoFamilyActivity extends PortraitBaseActivity implements INoFamilyView, InvitationResultListener {
    private NoFamilyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_no_home);
        LinearLayout column = PageViews.column(this);
        PageViews.text(column, getString(R.string.family_no_home_tip));
        PageViews.button(column, getString(R.string.family_create_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createDefaultFamily();
            }
        });
        // The button only reaches the presenter on click, so building the presenter last is
        // enough.
        presenter = new NoFamilyPresenter(this, this);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The new home becomes the user's current home.
        familyService.shiftCurrentFamily(familyBean.getHomeId());
    }

    @Override
    public void createFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        // This activity listens for the answer, and the answer drives the next step.
        InvitationDialog.newBuilder().with(this).homeId(familyBean.getHomeId()).homeName(familyBean.getFamilyName()).listener(this).show();
    }

    @Override
    public void onAcceptSuccess(long homeId) {
    }

    @Override
    public void onAcceptFailed(long homeId) {
    }

    @Override
    public void onRejectSuccess(long homeId) {
        // After a refusal the presenter is asked for the next invitation; accepting asks for none.
        presenter.showInvitationDialog(true);
    }

    @Override
    public void onRejectFailed(long homeId) {
    }

    @Override
    public void onDoNothing() {
        // An invitation left unanswered also moves on to the next one.
        presenter.showInvitationDialog(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
