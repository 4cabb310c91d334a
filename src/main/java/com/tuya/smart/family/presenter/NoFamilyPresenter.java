/*
 * Backs the screen shown when the user has no family: it can create a default family, and it steps
 * through pending family invitations one at a time. On construction it registers on the SDK event
 * bus, creates a NoFamilyModel with a SafeHandler wrapping this presenter, requests the waiting
 * families, and registers with the family service as a family-shift observer. Joining a family, a
 * panel close event or a family shift each finish the activity; onDestroy undoes both
 * registrations.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.model.impl.NoFamilyModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.Collections;
import java.util.List;

import unnamed.PanelCloseEvent;

/**
 * @description 无家庭create界面
 */
public class NoFamilyPresenter extends BasePresenter implements Handler.Callback, OnFamilyChangeObserver, FamilyJoinEvent, PageCloseEvent {

    public static final String TAG = NoFamilyPresenter.class.getSimpleName();

    private Activity activity;
    private INoFamilyView view;
    private INoFamilyModel model;
    private List<FamilyBean> waitingFamilyList;
    private int currentIndex;
    private AbsFamilyService familyService;

    public NoFamilyPresenter(Activity context, INoFamilyView view) {
        L.i(TAG, "NoFamilyPresenter on create");
        this.activity = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        // Results come back to this presenter's own handleMessage through the SafeHandler rather
        // than the base mHandler.
        this.model = new NoFamilyModel(activity, new SafeHandler(this));
        model.getWaitingFamily();
        // The service is looked up by its interface name and cast; the observer registration on
        // the next line relies on the lookup having found one.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        familyService.registerFamilyShiftObserver(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NoFamilyModel.WHAT_CREATE_FAIL:
                Result createFailResult = (Result) msg.obj;
                view.createFail(createFailResult.error, createFailResult.errorCode);
                break;
            case NoFamilyModel.WHAT_CREATE_SUC:
                FamilyBean familyBean = (FamilyBean) ((Result) msg.obj).obj;
                view.createSuc(familyBean);
                break;
            case NoFamilyModel.WHAT_WAITING_FAMILY:
                // The list is stored before the first dialog so that later continue calls can step
                // through it; currentIndex is not reset here.
                waitingFamilyList = (List<FamilyBean>) ((Result) msg.obj).obj;
                showInvitationDialog(false);
                break;
        }
        // Returns false for every message, handled or not.
        return false;
    }

    /**
     * Shows the invitation at currentIndex, first advancing the index when isContinue is true.
     * With two waiting families, the arriving list shows index 0 and one continue shows index 1; a
     * second continue makes the index 2, which equals the size, so nothing more is shown. An
     * absent or empty list, or a null view, shows nothing.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentIndex++;
        }
        L.d(TAG, "showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentIndex);
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }
        if (currentIndex >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }
        FamilyBean familyBean = waitingFamilyList.get(currentIndex);
        if (view != null) {
            view.showInvitationDialog(familyBean);
        }
    }

    /**
     * 创建默认家庭
     */
    public void createDefaultFamily() {
        // Creates a family named from the default-name string, with zero coordinates, null as the
        // fourth argument and an empty list.
        model.createFamily(activity.getString(R.string.ty_home_default_home_name), 0.0, 0.0, null, Collections.emptyList());
    }

    /*
     * 收到页面关闭事件，关闭当前页面
     */
    @Override
    public void onEvent(PanelCloseEvent event) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        activity.finish();
    }

    @Override
    public void onEvent(FamilyJoinEventModel eventModel) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
        }
    }

    @Override
    public void onFamilyShift(long homeId, String homeName) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + homeId + "--" + homeName);
        activity.finish();
    }

}
