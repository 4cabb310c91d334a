/*
 * Asks the user in a confirm/cancel dialog to accept or refuse an invitation to a home, sends the
 * answer through the invitation model, and reports the outcome to a listener. An instance is built
 * with Builder, where with() must come first because it creates the instance that the other
 * setters write into. Builder.show() displays the dialog only for a non-negative home id and a
 * live activity. The model posts its results back as messages to handleMessage through a
 * SafeHandler. The processing flag tells a dismissal after an answer apart from one where the user
 * answered nothing.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

public final class InvitationDialog implements Handler.Callback {

    private static final String TAG = InvitationDialog.class.getSimpleName();
    /**
     * Held weakly so the dialog does not keep the activity alive; dismissSelf sets it to null.
     */
    private WeakReference<Activity> activityRef;
    private IFamilyInvitationModel invitationModel;
    private long homeId;
    private String homeName;
    private Dialog dialog;
    private InvitationResultListener resultListener;
    /**
     * Becomes true once either button is pressed, so the dismiss listener stops reporting
     * onDoNothing.
     */
    private boolean processing;

    private InvitationDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The SafeHandler routes the model's result messages to this class's handleMessage.
        invitationModel = new FamilyInvitationModel(activity, new SafeHandler(activity, this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each result, success or failure, ends the loading shown in respondInvitation.
        ProgressUtil.hideLoading();
        final Result result = (Result) msg.obj;

        switch (msg.what) {
            // accept failed
            case FamilyInvitationModel.ACCPECT_FAILED:
                if (resultListener != null) {
                    resultListener.onAcceptFailed(homeId);
                }
                // On failure, result.obj is shown as the toast text, but only while the activity
                // can still be reached.
                if (result != null && activityRef.get() != null) {
                    ToastUtil.showToast(activityRef.get(), (String) result.obj);
                }

                break;
            // accept succeeded
            case FamilyInvitationModel.ACCPECT_SUCCESS:
                if (resultListener != null) {
                    resultListener.onAcceptSuccess(homeId);
                }

                break;
            // refuse failed
            case FamilyInvitationModel.REJECT_FAILED:
                if (resultListener != null) {
                    resultListener.onRejectFailed(homeId);
                }
                if (result != null && activityRef.get() != null) {
                    ToastUtil.showToast(activityRef.get(), (String) result.obj);
                }

                break;
            // refuse succeeded
            case FamilyInvitationModel.REJECT_SUCCESS:
                if (resultListener != null) {
                    resultListener.onRejectSuccess(homeId);
                }

                break;
        }

        // Returning false lets the handler's own handleMessage run after this callback, as
        // Handler.Callback specifies.
        return false;
    }

    private void showConfirmDialog() {
        L.i(TAG, "InvitationDialog show is called hom");
        assert (activityRef != null);
        final String message = String.format(activityRef.get().getString(R.string.invitation_confirm_detail), homeName);
        String title = activityRef.get().getString(R.string.invitation_confirm);
        String cancelText = activityRef.get().getString(R.string.invitation_refuse);
        String confirmText = activityRef.get().getString(R.string.invitation_accept);

        dialog = FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(activityRef.get(), title, message, confirmText,
                cancelText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        respondInvitation(true);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        respondInvitation(false);
                        return true;
                    }
                });

        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a dismissal with no button pressed reports onDoNothing; after an answer
                    // the outcome comes through handleMessage instead.
                    if (!processing && resultListener != null) {
                        resultListener.onDoNothing();
                    }
                }
            });
        }

    }

    public void dismissSelf() {
        L.i(TAG, "dismissSelf is called --");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            // The activity reference is dropped only when a dialog was showing.
            activityRef = null;
        }

    }

    private void respondInvitation(boolean accept) {
        // Set before the request so that the dismissal that follows is not reported as doing
        // nothing.
        processing = true;
        ProgressUtil.showLoading(activityRef.get(), "");
        invitationModel.processInvitation(homeId, accept);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public static final class Builder {
        /**
         * Created by with(); homeId, homeName and listener all write into this instance, so they
         * need with() to have run first.
         */
        private InvitationDialog dialog;

        private Builder() {
        }

        public Builder with(Activity activity) {
            dialog = new InvitationDialog(activity);
            return this;
        }

        public Builder homeId(long homeId) {
            dialog.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            dialog.homeName = homeName;
            return this;
        }

        public InvitationDialog show() {
            if (canShow()) {
                dialog.showConfirmDialog();
                return dialog;
            } else {
                // Callers get null when the dialog cannot be shown and must check for it.
                return null;
            }

        }

        public Builder listener(InvitationResultListener listener) {
            dialog.resultListener = listener;
            return this;
        }


        /**
         * A home id of -1 is rejected while 0 passes; a finishing or collected activity also
         * blocks showing.
         */
        private boolean canShow() {
            return dialog.homeId >= 0
                    && dialog.activityRef != null
                    && dialog.activityRef.get() != null
                    && !dialog.activityRef.get().isFinishing();
        }
    }
}
