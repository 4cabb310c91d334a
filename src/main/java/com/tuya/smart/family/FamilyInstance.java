/*
 * Keeps one process-wide HomeInviteListener that, when a home invitation arrives, logs the home id
 * and name and shows an InvitationDialog over the activity that ActivityStackHelper reports as
 * foreground at that moment. The instance is built lazily through the nested holder class, and the
 * constructor creates the listener, so getInviteListener normally returns that same object.
 */
package com.tuya.smart.family;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.family.widget.InvitationDialog;

import unnamed.ActivityStackHelper;

public final class FamilyInstance {
    private static final String TAG = "FamilyInstance";

    /**
     * The holder is initialised only when getInstance first reads it, so the instance is created
     * on first use and once per class loader.
     */
    static class InstanceHolder {
        private static final FamilyInstance instance = new FamilyInstance();
    }

    public static final FamilyInstance getInstance() {
        return InstanceHolder.instance;
    }

    private HomeInviteListener inviteListener;

    private FamilyInstance() {
        inviteListener = new HomeInviteListener() {
            @Override
            public void onHomeInvite(long homeId, String homeName) {
                L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                InvitationDialog.newBuilder().with(ActivityStackHelper.getForeActivity()).homeId(homeId).homeName(homeName).show();
            }
        };
    }

    public HomeInviteListener getInviteListener() {
        // Builds the same listener as the constructor if the field is null, so callers always get
        // a non-null listener.
        if (inviteListener == null){
            inviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    L.d(TAG, "mInviteListener onHomeInvite=" + homeId + " homeName=" + homeName);
                    InvitationDialog.newBuilder().with(ActivityStackHelper.getForeActivity()).homeId(homeId).homeName(homeName).show();
                }
            };
        }
        return this.inviteListener;
    }
}
