/*
 * Loads a category list for a given id through ConfigBusiness and keeps it for the presenter to
 * read. Each request reports its outcome through resultSuccess or resultError with one of the two
 * codes below. On success the caller then pulls the stored list with getList, so getList holds the
 * latest successful response.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;

import java.util.ArrayList;
import java.util.List;

public class AddChildDevModel extends BaseModel implements IAddChild.IAddChildDevModel {
    private ConfigBusiness configBusiness = new ConfigBusiness();
    /**
     * Returned by reference from getList, so callers see it refilled in place on each success.
     */
    private List<CategoryLevelThirdBean> categoryList = new ArrayList<>();

    /**
     * Message codes sent to the handler; AddChildDevPresenter switches on these values.
     */
    public static final int GET_LIST_SUCCESS = 0;
    public static final int GET_LIST_FAILED = 1;

    public AddChildDevModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        configBusiness.onDestroy();
    }

    @Override
    public void requestData(int id) {
        loadCategoryList(id);
    }

    @Override
    public List<CategoryLevelThirdBean> getList() {
        return categoryList;
    }

    private void loadCategoryList(int id) {
        configBusiness.requestCategoryLevel1ByCap(id, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> categoryList, String errorMessage) {
                // A failure leaves the stored list as it was and passes the response's error code
                // and message to the handler.
                resultError(GET_LIST_FAILED, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> categoryList, String errorMessage) {
                // A null or empty result empties the list, and success is still reported.
                AddChildDevModel.this.categoryList.clear();
                if (categoryList != null) {
                    AddChildDevModel.this.categoryList.addAll(categoryList);
                }
                resultSuccess(GET_LIST_SUCCESS, null);
            }
        });
    }
}
