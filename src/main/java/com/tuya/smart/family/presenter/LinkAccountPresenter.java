/*
 * Links an account to a family member, and extends RightSettingPresenter to gain the room and
 * scene permission queries and the rights dialog. It keeps the current country name and code,
 * taken from CountryUtils at construction and replaced when the user picks one in
 * CountryListActivity; the code is sent with each link request. Results from its LinkAccountModel
 * are handled here and then passed to the parent's handleMessage, which handles the permission
 * codes.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.R;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.family.model.IRightSettingModel;
import com.tuya.smart.family.model.impl.LinkAccountModel;
import com.tuya.smart.family.view.ILinkAccountView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;

import java.util.List;

import unnamed.EventTracker;

public class LinkAccountPresenter extends RightSettingPresenter{

    private Context context;
    private String countryCode;
    private String countryName;

    private ILinkAccountModel model;
    private ILinkAccountView linkAccountView;


    public LinkAccountPresenter(Context context, ILinkAccountView view) {
        super(context,view);

        this.context = context;

        // The same model instance serves as the parent's rights model through
        // getRightSettingModel, so permission queries and link requests share one handler.
        this.model = new LinkAccountModel(context,mHandler);

        this.linkAccountView =view;

        this.loadCountryData();

    }

    private void loadCountryData() {
        CountryData countryData = CountryUtils.getCountryData(context);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        // The last argument is true here and false in onActivityResult, separating the initial
        // country from one the user picked.
        linkAccountView.setCountry(countryName, countryCode, true);
    }

    public void selectCountry() {
        // Request code 1 must match the check in onActivityResult, which reads the chosen country
        // only for that code.
        EventTracker.trackEvent(context, "login_country");
        ((Activity)context).startActivityForResult(new Intent(context, CountryListActivity.class),
                1);
    }


    /**
     * A custom role with a null or empty account is rejected locally with an empty error code and
     * never reaches the model; other roles pass an empty account through.
     */
    public void linkAccount(Long homeId, long member_id, String name,
                            String account, int role, List<RoomAuthBean>  roomIds, List<String> sceneIds){
        //如果是自定义，账号不能为空
        if(role == FamilySettingPresenter.TY_HOME_ROLE_TYPE_CUSTOM && TextUtils.isEmpty(account)){
            //提示账号不能为空
            linkAccountView.linkAccountFail(context.getString(R.string.family_custom_member_account_empty),
                    "");
        }else {
            model.linkAccount(member_id, homeId, countryCode, account, role, roomIds, sceneIds);
        }

    }

    public void requestFamilyName(long homeId){
        model.requestFamilyName(homeId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK updates the country; a cancelled pick leaves the
        // previous name and code in place.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("PHONE_CODE");
            linkAccountView.setCountry(countryName, countryCode, false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case LinkAccountModel.WHAT_LINK_ACCOUNT_SUC:
                Result result = (Result) msg.obj;
                String account = (String) result.obj;
                linkAccountView.linkAccountSuc(account);
                break;
            case LinkAccountModel.WHAT_LINK_ACCOUNT_FAIL:
                Result linkFailResult = (Result) msg.obj;
                linkAccountView.linkAccountFail( linkFailResult.error, linkFailResult.errorCode);
                break;

            case LinkAccountModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                Result familyNameResult = (Result) msg.obj;
                String familyName = (String) familyNameResult.obj;
                linkAccountView.onGetFamilyName(familyName);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getRightSettingModel() {
        return model;
    }
}
