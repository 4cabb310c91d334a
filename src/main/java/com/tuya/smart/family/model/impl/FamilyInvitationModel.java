/*
 * Accepts or rejects a home invitation through the family microservice, which is looked up once at
 * construction. Every outcome, failures included, is passed to resultSuccess with a code chosen by
 * the action flag and the outcome: accept gives 100 or -100, and reject gives -102 or 102. After a
 * successful accept, a FamilyJoinEventModel is posted on the SDK event bus.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {

    public static final String TAG = FamilyInvitationModel.class.getSimpleName();
    public static final int ACCPECT_SUCCESS = 100;
    public static final int ACCPECT_FAILED = -100;
    public static final int REJECT_SUCCESS = -102;
    public static final int REJECT_FAILED = 102;

    private AbsFamilyService familyService;

    public FamilyInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
        // May be null when no service implements the interface; processInvitation then returns
        // without reporting anything.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void processInvitation(final long homeId, final boolean action) {
        if (null == familyService) {
            return;
        }

        familyService.processInvitation(homeId, action, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // The failure payload is the error message alone; the error code is only logged.
                resultSuccess(action ? ACCPECT_FAILED : REJECT_FAILED, errorMsg);

            }

            @Override
            public void onSuccess() {
                L.d(TAG, "processInvitation onSuccess homeId=" + homeId + " action=" + action);
                resultSuccess(action ? ACCPECT_SUCCESS : REJECT_SUCCESS, null);
                // Only accepting posts the join event; rejecting reports the result and stops
                // there.
                if (action) {
                    TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
