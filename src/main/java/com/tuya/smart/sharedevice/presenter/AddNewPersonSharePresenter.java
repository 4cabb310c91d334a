/*
 * Drives the screen that shares devices or a device group with a person identified by phone number
 * and country code. The number can be typed or filled from a picked contact. The country code
 * comes from cache, location, a default or the country picker, and the add methods validate the
 * number before handing off to SharedModel. SharedModel answers through mHandler: handleMessage
 * closes the screen on success, shows the error text on failure, or offers a help-center contact
 * for a different-country error. Request codes 1001 and 1002 tie the launches in gotoPickContact
 * and selectCountry to the branches in onActivityResult.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.IAddNewPersonShareView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.location.LocationBean;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.CacheStore;
import unnamed.DeviceEventSender;
import com.tuya.smart.location.util.TuyaLocationManager;

public class AddNewPersonSharePresenter extends BasePresenter {

    public static final String TAG = "AddNewPersonSharePresenter";
    private final Activity activity;
    private final IAddNewPersonShareView view;
    /**
     * Built with this presenter's mHandler, so its results arrive in handleMessage.
     */
    private SharedModel sharedModel;
    /**
     * phoneCode is the country code sent with every add request; it stays null until getCountry or
     * the country picker sets it.
     */
    private String phoneCode;
    private String countryName;

    public AddNewPersonSharePresenter(Activity activity, IAddNewPersonShareView view) {
        this.activity = activity;
        this.view = view;
        sharedModel = new SharedModel(activity, mHandler);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Contact picker result: the picked contact's _id is read, then its phone numbers are
            // queried by CONTACT_ID. Each non-empty number is passed to fillMobile in turn, so
            // when there are several numbers the last one ends up in the view.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = activity.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData == null) {
                        return;
                    }
                    Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    cursor.close();
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
                    if (phone == null) {
                        return;
                    }
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(usernumber)) {
                            fillMobile(usernumber);
                        }
                    }
                    phone.close();
                }
                break;

            // Country picker result from selectCountry; the stored phoneCode is what later add
            // calls send.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    phoneCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, phoneCode);
                }
                break;
            default:
                break;
        }
    }

    private void fillMobile(String mobile) {
        // Strips spaces, every +86 and dashes, e.g. "+86 138-0000" becomes "1380000"; other
        // country prefixes are left in place.
        mobile = mobile.replace(" ", "").replace("+86", "");
        String item = mobile.replace("-", "");
        view.setMobile(item);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A new share: closes the earlier activity too, finishes this one, and posts
            // ShareRefreshMessage on the event bus for listeners to reload.
            case SharedModel.WHAT_ADD_USER_SHARE_SUCCESS:
                DeviceEventSender.closeBeforeActivity();
                activity.finish();
                TuyaSmartSdk.getEventBus().post(new ShareRefreshMessage());
                break;
            // Devices or a group added to a person: only this screen is finished and no refresh is
            // posted.
            case SharedModel.WHAT_SHARE_DEV_TO_USER_SUCCESS:
                activity.finish();
                break;
            case SharedModel.WHAT_ERROR:
                // Only the error text of SharedModel's Result is shown.
                Result error = (Result) msg.obj;
                FamilyDialogUtils.simpleTipDialog(activity, error.error, null);
                break;

            case SharedModel.WHAT_USER_DIFFIENT_COUNTRY:
                // obj is the account and id joined by &, as built in SharedModel, e.g. "acct&dev1"
                // splits into params[0]="acct" and params[1]="dev1".
                Result msgResult = (Result) msg.obj;
                final String[] params = ((String) msgResult.obj).split("&");
                // userAccount - devId/devGroupId
                FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", msgResult.error, activity.getString(R.string.contact), activity.getString(R.string.got_it), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // Confirm opens the help center with a message naming the account and
                        // params[1] sent as hdId; cancel does nothing beyond returning true.
                        Bundle bundle = new Bundle();
                        String msg = String.format(activity.getString(R.string.not_share_device_to_user), params[0]);
                        bundle.putString("hdMsg", msg);
                        bundle.putInt("hdType", 2);
                        bundle.putString("key", "categorie");
                        bundle.putString("hdId", params[1]);

                        UrlBuilder urlBuilder = new UrlBuilder(activity, "helpCenter");
                        urlBuilder.putExtras(bundle);
                        UrlRouter.execute(urlBuilder);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
                break;
        }
        // Every code, handled or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }


    private boolean isMobileValid(String mobile) {
        // Null, empty or all-space input shows a toast and blocks the request.
        if (TextUtils.isEmpty(mobile) || CommonUtil.isStringAllSpace(mobile)) {
            ToastUtil.showToast(activity, R.string.username_phone_is_null);
            return false;
        }
        return true;
    }

    public void gotoPickContact() {
        Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1001 matches the contact branch of onActivityResult.
        ActivityNavigator.startActivityForResult(activity, in, 1001, 0x0, false);
    }

    public void getCountry() {
        // The cached country wins. If either value is missing, both are replaced: from the
        // location when it has a country code and its language matches the app's, otherwise with
        // 86 and China or 1 and the USA, depending on CommonUtil.isChina.
        countryName = CacheStore.getString("countryName");
        phoneCode = CacheStore.getString("phoneCode");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(phoneCode)) {
            LocationBean locationBean = TuyaLocationManager.getInstance(activity).getLocation();
            if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(activity))) {
                phoneCode = locationBean.getPhoneCode();
                countryName = locationBean.getCountryName();
            } else {
                if (CommonUtil.isChina(activity)) {
                    phoneCode = "86";
                    countryName = activity.getString(R.string.login_China);
                } else {
                    phoneCode = "1";
                    countryName = activity.getString(R.string.login_USA);
                }
            }
        }
        view.setCountry(countryName, phoneCode);
    }

    public void selectCountry() {
        // Request code 1002 matches the country branch of onActivityResult.
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "country_list", new Bundle(), 1002));
    }


    /**
     * Uses the current home id and the view's number and sends autoSharing false; nothing is sent
     * if the number is blank.
     */
    public void addShare(ArrayList<String> devIds) {
        String mobile = view.getMobile();
        String countryCode = phoneCode;
        long uid = DeviceInfoUtil.getInstance().getHomeId();
        if (!isMobileValid(mobile))
            return;
        else
            sharedModel.addUserShare(uid, countryCode, mobile, devIds, false);
    }

    /**
     * Same validation and inputs as addShare, but success closes only this screen.
     */
    public void addDevsToMember(ArrayList<String> devIds) {
        String mobile = view.getMobile();
        String countryCode = phoneCode;
        long uid = DeviceInfoUtil.getInstance().getHomeId();
        if (!isMobileValid(mobile))
            return;
        else
            sharedModel.addDevsToMember(uid, countryCode, mobile, devIds);
    }

    /**
     * Shares a single device group; the home id becomes the request's groupId in ShareBusiness.
     */
    public void addGroupToMember(long devGroupId){
        String mobile = view.getMobile();
        String countryCode = phoneCode;
        long uid = DeviceInfoUtil.getInstance().getHomeId();
        if (!isMobileValid(mobile))
            return;
        else
            sharedModel.addGroupToMember(uid, countryCode, mobile, devGroupId);
    }

    @Override
    public void onDestroy() {
        // SharedModel.onDestroy is empty, so teardown is left to the base presenter.
        super.onDestroy();
        sharedModel.onDestroy();
    }
}
