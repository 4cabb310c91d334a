/*
 * Keeps five process-wide static dialog slots. Only the full-page slot is used by show and hide
 * here, while the other four are reachable only through their getters and setters.
 * showLoadingViewFullPage makes sure the dialog is built on the main thread: it builds directly
 * when already there, posts the work through runOnUiThread for an Activity context, and otherwise
 * shows a toast and builds nothing. hideLoadingViewFullPage dismisses the dialog only when its
 * owning Activity is still alive, and empties the slot in every case. Every show and hide method
 * is synchronized on the class.
 */
package com.tuya.smart.deviceconfig.wifi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.utils.ToastUtil;

/**
 * Holds the shared progress dialogs and shows or hides the full-page loading dialog.
 */
public final class GlobalProgress {

    /**
     * full page loading
     */
    private static Dialog mLoadingFullPage = null;

    /**
     * in page loading
     */
    private static Dialog mLoadingInPage = null;
    /**
     * in page animated loading
     */
    private static Dialog mLoadingInPageAnimView = null;

    /**
     * progress loading
     */
    private static Dialog mProgressLoading = null;

    /**
     * fail view
     */
    private static Dialog mFailView = null;

    private GlobalProgress() {
    }

    public static Dialog getmLoadingFullPage() {
        return mLoadingFullPage;
    }

    public static void setmLoadingFullPage(Dialog mLoadingFullPage) {
        GlobalProgress.mLoadingFullPage = mLoadingFullPage;
    }

    public static Dialog getmLoadingInPage() {
        return mLoadingInPage;
    }

    public static void setmLoadingInPage(Dialog mLoadingInPage) {
        GlobalProgress.mLoadingInPage = mLoadingInPage;
    }

    public static Dialog getmLoadingInPageAnimView() {
        return mLoadingInPageAnimView;
    }

    public static void setmLoadingInPageAnimView(Dialog mLoadingInPageAnimView) {
        GlobalProgress.mLoadingInPageAnimView = mLoadingInPageAnimView;
    }

    public static Dialog getmProgressLoading() {
        return mProgressLoading;
    }

    public static void setmProgressLoading(Dialog mProgressLoading) {
        GlobalProgress.mProgressLoading = mProgressLoading;
    }

    public static Dialog getmFailView() {
        return mFailView;
    }

    public static void setmFailView(Dialog mFailView) {
        GlobalProgress.mFailView = mFailView;
    }

    public synchronized static void showLoadingViewFullPage(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createLoadingDialog(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createLoadingDialog(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    /**
     * show dialog
     */
    private synchronized static Dialog createLoadingDialog(Context context, String strMsg) {
        // A finishing Activity gets no dialog: null is returned and the slot keeps whatever it
        // held.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        // A dialog that is already showing is reused, so repeated calls never stack dialogs. A
        // dialog that is held but hidden is replaced by a new one.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_upgrade_device_cut_off);
            // An empty message keeps the layout's default text, and both callers here pass an
            // empty string.
            if (!TextUtils.isEmpty(strMsg)) {
                tv.setText(strMsg);
            }
            mLoadingFullPage.setContentView(v);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    /**
     * hide dialog
     */
    public synchronized static void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // A Dialog built with a theme wraps its context, so the base context is unwrapped
                // to find the owning Activity. The cast throws if the dialog's context is not a
                // ContextWrapper.
                Context baseContext = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    // Activity.isDestroyed exists only from API 17, so older versions check
                    // isFinishing alone. Dismiss is skipped when the Activity is going away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) baseContext).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // The slot is cleared even when dismiss was skipped, so the next show builds a fresh
            // dialog.
            mLoadingFullPage = null;
        }
    }
}
