/*
 * Builds the two update prompts on the shared confirm-and-cancel dialog, each titled with the
 * offered version. The user's choice goes to a caller listener that may be null, in which case the
 * dialog just closes.
 */
package com.tuya.smart.upgrade;

import android.content.Context;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The app update dialogs: offer a download, or the install of a downloaded version.
 */
public final class UpdateUtil {

    public interface UpdateDownloadDialogListener {
        void onCancel();

        /**
         * Receives the same bean that the dialog was built from.
         */
        void onSubmit(UpdateBean updateDO);
    }

    private UpdateUtil() {
    }

    public static void showDonwloadDialog(Context context, final UpdateBean bean, final UpdateDownloadDialogListener listener) {
        // A null description becomes an empty message. The listener gets the same bean back on
        // confirm and a bare onCancel on cancel.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.upgrade_new_version, bean.getVersion()),
                bean.getDesc() == null ? "" : bean.getDesc(), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (listener != null) {
                            listener.onSubmit(bean);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
    }

    public static void showInstallDialog(Context context, UpdateDOWrapper.UpdateDO updateDO, final FamilyDialogUtils.ConfirmListener listener) {
        // The install prompt has an empty message. Only its confirm reaches the caller, because
        // the wrapper passed here has no cancel callback.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.upgrade_new_version, updateDO.version), "",
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                });
    }
}
