/*
 * Backs the home list screen. It loads homes through FamilyManageModel, drops homes with status 3
 * before showing them, saves edited lists, and opens the setting and add-home screens. Results
 * come back on mHandler into handleMessage, which hides the loading indicator before anything
 * else. The view object must itself be an Activity, since the constructor casts it and all
 * navigation uses that cast.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddPlaceActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class FamilyManagePresenter extends BasePresenter {
    public static final int REQUEST_FAMILY_MANAGE = 0x05;
    private Activity activity;
    private IFamilyManageModel model;
    private IFamilyManageView view;

    /**
     * context is used only to build the model; navigation uses the view cast to Activity.
     */
    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        model = new FamilyManageModel(context, mHandler);
        this.view = view;
        this.activity = (Activity) view;
    }

    public void getFamilyData(){
        model.getFamilyBean();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case FamilyManageModel.WHAT_GET_FAMILY_DATA:
                Result result = (Result) msg.obj;
                // The list is filtered before it reaches the view.
                List<FamilyBean> familyBeans = filterFamilies((List<FamilyBean>) result.obj);
                view.updateData(familyBeans);
                break;
            case FamilyManageModel.WHAT_SAVE_FAMILY_SUC:
                view.saveSuc();
                break;
            case FamilyManageModel.WHAT_SAVE_FAMILY_FAIL:
                Result saveFailResult = (Result) msg.obj;
                view.saveFail(saveFailResult.error, saveFailResult.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Null or empty input is returned as is. Otherwise a new list keeps, in order, each family
     * whose status is not 3; for example, statuses 1, 3, 2 give a list of two with statuses 1 and
     * 2.
     */
    private List<FamilyBean> filterFamilies(List<FamilyBean> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }

        List<FamilyBean> listNew = new ArrayList();
        for (FamilyBean familyBean : list) {
            if (familyBean.getFamilyStatus() != 3) {
                listNew.add(familyBean);
            }
        }

        return listNew;
    }

    public void saveFamily(List<FamilyBean> familyBeans){
        model.saveFamily(familyBeans);
    }

    public void gotoFamilySetting(FamilyBean bean) {
        Intent intent = new Intent(activity, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        // Uses request code REQUEST_FAMILY_MANAGE (5) and passes false where gotoFamilySetting in
        // the add presenters passes true.
        ActivityNavigator.startActivityForResult(activity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }

    public void addFamily() {
        // Opens the add-place template screen with request code 20000.
        TemplateActivityUtils.gotoActivityForResult(AddPlaceActivity.class, activity, "family_add_family.mist", null, 20000, 3);
    }
}
