/*
 * Drives the add-member screen. It checks a member request, forwards it to an AddMemberModel,
 * reports the outcome to the view, and fills the country and phone-number fields from other
 * screens. It extends RightSettingPresenter and returns the same model from getRightSettingModel,
 * so the parent's rights operations and this class's member calls share one model and one handler.
 * A successful add stores the returned member in mMemberBean, which getMemberBean exposes, and
 * posts an AddMemberEventModel on the SDK event bus. Country picks (request 1) and contact picks
 * (request 2001) return through onActivityResult.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.AddMemberEventModel;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.family.model.IRightSettingModel;
import com.tuya.smart.family.model.impl.AddMemberModel;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

import unnamed.EventTracker;

public class AddMemberPresenter extends RightSettingPresenter {
    private Context mContext;

    private IAddMemberModel mModel;

    private IAddMemberView mView;

    private MemberBean mMemberBean;

    private String mCountryName;

    private String mCountryCode;

    /**
     * The country is looked up and pushed to the view during construction, so the view must
     * already accept setCountry before this constructor returns.
     */
    public AddMemberPresenter(Context context, IAddMemberView v) {
        super(context, v);
        mContext = context;
        mView = v;
        mModel = new AddMemberModel(context, mHandler);
        initCountry();
    }

    /**
     * The trailing true marks this as the initial country; results from the country list pass
     * false.
     */
    private void initCountry() {
        CountryData country = CountryUtils.getCountryData(mContext);
        mCountryName = country.getCountryName();
        mCountryCode = country.getCountryCode();
        mView.setCountry(mCountryName, mCountryCode, true);
    }

    /**
     * Request code 1 routes the country list's result to the first branch of onActivityResult.
     */
    public void selectCountry() {
        EventTracker.trackEvent(mContext, "login_country");
        ((Activity) mContext).startActivityForResult(new Intent(mContext, CountryListActivity.class), 1);
    }

    public void addMember(MemberBean memberBean, List<RoomAuthBean> roomAuthBeans, List<String> infoAuthBeans) {
        // A role of -1 with an empty account is rejected locally, with an empty error code and no
        // model call. Any other role, or a non-empty account, goes to the model.
        if (memberBean.getRole() == -1 && TextUtils.isEmpty(memberBean.getAccount())){
            mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty), "");
        } else {
            mModel.addMember(memberBean, roomAuthBeans, infoAuthBeans);
        }
    }


    /**
     * Null until a WHAT_ADD_MEMBER_SUC message has been handled.
     */
    public MemberBean getMemberBean() {
        return mMemberBean;
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddMemberModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                Result familyNameResult = (Result) msg.obj;
                mView.onGetFamilyName((String) familyNameResult.obj);
                break;
            case AddMemberModel.WHAT_ADD_MEMBER_SUC:
                Result memberSucResult = (Result) msg.obj;
                // The payload may be null. The view still gets addMemberSuc, but the event is
                // posted only for a non-null member and carries that member's home id.
                mMemberBean = (MemberBean) memberSucResult.obj;
                mView.addMemberSuc(mMemberBean);
                if (mMemberBean != null) {
                    TuyaSdk.getEventBus().post(new AddMemberEventModel(mMemberBean.getHomeId()));
                }
                break;
            case AddMemberModel.WHAT_ADD_MEMBER_FAIL:
                Result errorResult = (Result) msg.obj;
                mView.addMemberFail(errorResult.error, errorResult.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected IRightSettingModel getRightSettingModel() {
        return mModel;
    }

    /**
     * Only delegates to the parent; there is no extra teardown here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by requestCode, and each branch acts only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The COUNTRY_NAME and PHONE_CODE extras replace the stored country, which the
                // view shows with the non-initial flag.
                mCountryName = data.getStringExtra("COUNTRY_NAME");
                mCountryCode = data.getStringExtra("PHONE_CODE");
                mView.setCountry(mCountryName, mCountryCode, false);
            }
        } else if (requestCode == 2001) {
            // a contact was picked: read its phone numbers into the account field
            if (resultCode == Activity.RESULT_OK) {
                ContentResolver contentResolver = mContext.getContentResolver();
                Uri contactData = data.getData();
                if (contactData != null) {
                    Cursor cursor = contentResolver.query(contactData, null, null, null, null);
                    // The first row of the picked contact gives its _ID, which is then used to
                    // query that contact's phone data rows.
                    cursor.moveToFirst();
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    cursor.close();
                    Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // updateAccount is called once for each non-empty number in turn. A contact
                    // with two numbers therefore triggers two calls, and the second one is the
                    // last the view sees.
                    while (phone.moveToNext()) {
                        String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            mView.updateAccount(phoneNumber);
                        }
                    }
                    phone.close();
                }
            }
        }
    }


}
