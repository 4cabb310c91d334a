/*
 * Shows and hides app-wide loading, progress and success/failure dialogs, each kept in a static
 * field so a later hide call can find and dismiss it. Every public show method first skips a
 * finishing Activity, then builds the dialog at once on the main thread, posts the work with
 * runOnUiThread when the context is an Activity, or otherwise only shows a short toast. Full-page
 * hiding is gated by two flags and a tag map, so a "cannot cancel" loader stays up until the
 * matching release call clears them. Tip dialogs can schedule their own hide through a shared
 * SafeHandler once their status animation ends.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.litho.ThreadUtils;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ProgressUtils {

    /**
     * Single full-page loader shared by the showLoadingViewFullPage* methods and the three
     * full-page hide methods; it is reused while it reports showing and set to null after a hide.
     */
    private static Dialog fullPageDialog;

    /**
     * Plain in-page loader; it is only replaced when absent or no longer showing, and is cleared
     * by hideLoadingViewInPage.
     */
    private static Dialog inPageDialog;

    /**
     * In-page loader with the animated image, managed the same way as inPageDialog.
     */
    private static Dialog inPageAnimDialog;

    /**
     * When true, hideLoadingViewFullPage does nothing; only canHideLoadingViewFullPage (while
     * fullPageOnlyOne is false) or a matching canHideLoadingViewFullPageOnlyOne resets it.
     */
    private static boolean fullPageNotCancelable;

    /**
     * When true, both hideLoadingViewFullPage and canHideLoadingViewFullPage leave the dialog up;
     * only canHideLoadingViewFullPageOnlyOne with a registered tag clears it.
     */
    private static boolean fullPageOnlyOne;

    /**
     * Tags registered by showLoadingViewFullPageCanNotCancelOnlyOne; only a registered tag can
     * release the full-page loader, and each release removes its tag's entry.
     */
    private static Map<Object, Boolean> onlyOneMap = new HashMap<>();

    /**
     * Percentage dialog; its dismiss listener sets this back to null, so the next showProgressView
     * builds a fresh one.
     */
    private static Dialog progressDialog;
    /**
     * Shared dialog for success and failure tips; every tip show reuses or rebuilds it through
     * prepareTipDialog, and hideSuccAndFailView nulls it.
     */
    private static Dialog tipDialog;

    private ProgressUtils() {

    }

    /**
     * Shows the full-page loader with the layout's default text; a second call while it is showing
     * does nothing new.
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Dialogs must be built on the main thread; a non-Activity context off the main thread has
        // no way to post there, so it only gets a toast.
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }


    /**
     * Same as showLoadingViewFullPage, but the dialog then ignores hideLoadingViewFullPage until
     * canHideLoadingViewFullPage runs.
     */
    public static synchronized void showLoadingViewFullPageCanNotCancel(final Context context) {
        // The flag is set before the finishing check, so it stays true even when no dialog is
        // shown.
        fullPageNotCancelable = true;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }


    /**
     * Blocks every full-page hide except canHideLoadingViewFullPageOnlyOne called with this same
     * tag.
     */
    public static synchronized void showLoadingViewFullPageCanNotCancelOnlyOne(final Context context, Object tag) {
        fullPageOnlyOne = true;
        // The tag is a HashMap key, so equals and hashCode decide which later call matches it; a
        // repeated tag just overwrites the same entry.
        onlyOneMap.put(tag, true);
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }

    /**
     * Returns the full-page dialog so the caller can hold it; on the main thread this is the shown
     * or reused dialog.
     */
    public static synchronized Dialog showLoadingViewFullPageWithDialog(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (ThreadUtils.isMainThread()) {
            return showFullPageDialog(context, "");
        }

        // Off the main thread the dialog is only built later, when the posted runnable runs, so
        // the value returned below is whatever the field holds at this moment: null or a dialog
        // from an earlier call.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
        return fullPageDialog;
    }

    /**
     * Builds a separate loader that is not stored in any field, so none of the hide methods
     * dismiss it; the caller must dismiss the returned dialog.
     */
    public static synchronized Dialog showLoadingDialog(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        // Unlike the full-page methods, nothing is posted off the main thread; the call just
        // returns null.
        if (ThreadUtils.isMainThread()) {
            return createLoadingDialog(context, "");
        }
        return null;
    }

    /**
     * Same as showLoadingDialog, with the text taken from a string resource.
     */
    public static synchronized Dialog showLoadingDialog(final Context context, final int resId) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        if (ThreadUtils.isMainThread()) {
            return createLoadingDialog(context, context.getString(resId));
        }
        return null;
    }


    /**
     * Full-page loader with text from a string resource; in the posted branch the string is
     * resolved when the runnable runs.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final int resId) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, context.getString(resId));
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, context.getString(resId));
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }


    }

    /**
     * Full-page loader with caller-given text; an empty or null string keeps the layout's default
     * text.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final String loading) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, loading);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFullPageDialog(context, loading);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }


    /**
     * Shows the in-page loader with the layout's default text.
     */
    public static synchronized void showLoadViewInPage(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showInPageLoadingView(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInPageLoadingView(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }


    }


    /**
     * In-page loader with caller-given text, dispatched to the main thread like the full-page
     * variants.
     */
    public static synchronized void showLoadViewInPage(final Context context, final String loading) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showInPageLoadingView(context, loading);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInPageLoadingView(context, loading);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }


    /**
     * Animated in-page loader with the layout's default text, since an empty string is not
     * applied.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    /**
     * Dispatches to showInPageAnimView on the main thread, or posts it when the context is an
     * Activity.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context, final String loading) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showInPageAnimView(context, loading);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInPageAnimView(context, loading);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }


    /**
     * Shows or refreshes the percentage dialog; calling it repeatedly with rising values updates
     * the same dialog while it lives.
     */
    public static synchronized void showProgressView(final Context context, final int
            progress) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (ThreadUtils.isMainThread()) {
            showProgressDialog(context, progress);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(context, progress);
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }

    }


    /**
     * Builds the full-page loader only when none is showing; otherwise it returns the showing one
     * and msg is ignored, so calling with "A" then "B" keeps "A" on screen.
     */
    private static synchronized Dialog showFullPageDialog(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        // A dialog that exists but is not showing (for example after its activity ended) is
        // replaced rather than shown again.
        if (fullPageDialog == null || !fullPageDialog.isShowing()) {
            fullPageDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView textView = view.findViewById(R.id.tv_upgrade_device_cut_off);
            // TextUtils.isEmpty treats null and "" alike, so either keeps the layout's text.
            if (!TextUtils.isEmpty(msg)) {
                textView.setText(msg);
            }
            fullPageDialog.setContentView(view);
            fullPageDialog.setCanceledOnTouchOutside(false);
            fullPageDialog.show();
        }
        return fullPageDialog;
    }

    /**
     * Always makes a new dialog, with the same style and layout as the full-page loader but
     * independent of the shared field.
     */
    private static synchronized Dialog createLoadingDialog(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }

        // Local variable only; the static fullPageDialog is left untouched.
        Dialog fullPageDialog;

        fullPageDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }
        fullPageDialog.setContentView(view);
        fullPageDialog.setCanceledOnTouchOutside(false);
        fullPageDialog.show();
        return fullPageDialog;
    }


    /**
     * Not synchronized itself; it runs under the lock when called directly from
     * showLoadViewInPage, but not when run from a posted runnable.
     */
    private static void showInPageLoadingView(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Reused while showing, so a new msg is ignored until the current dialog goes away;
        // touch-outside cancelling is left at the dialog's default here.
        if (inPageDialog == null || !inPageDialog.isShowing()) {
            inPageDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView textView = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(msg)) {
                textView.setText(msg);
            }
            inPageDialog.setContentView(view);
            inPageDialog.show();
        }
    }


    /**
     * Like showInPageLoadingView, but the content includes a Fresco image that plays an animated
     * drawable.
     */
    private static void showInPageAnimView(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (inPageAnimDialog == null || !inPageAnimDialog.isShowing()) {
            // Uses the NoWindowStyle variant of the loading style, unlike the other loaders.
            inPageAnimDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView textView = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(msg)) {
                textView.setText(msg);
            }
            SimpleDraweeView loadingView = view.findViewById(R.id.iv_loading);
            // Only forwards the final-image callback to the base listener, casting the image info
            // to ImageInfo.
            BaseControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, (ImageInfo) imageInfo, anim);
                }
            };
            loadingView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener)
                    .build());


            inPageAnimDialog.setCanceledOnTouchOutside(false);
            inPageAnimDialog.setContentView(view);
            inPageAnimDialog.show();
        }
    }


    /**
     * Shows a failure tip with the R.string.warn text; it is not hidden automatically.
     */
    public static void showFailView(Context context) {
        showFailView(context, context.getResources().getString(R.string.warn));
    }


    /**
     * Shows a failure tip with the given text and the status view's fail animation; this variant
     * schedules no hide of its own.
     */
    public static void showFailView(final Context context, final String failString) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Must run before the content is set, because tipDialog may be null or tied to a different
        // context.
        prepareTipDialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(failString);
        CustomStatusView customStatusView = (CustomStatusView) view.findViewById(R.id.customView);
        // Starts the failure state of the status view with no end listener.
        customStatusView.loadFial();
        tipDialog.setContentView(view);
        tipDialog.show();
    }


    /**
     * Failure tip with the text from a string resource, via showFailView(Context, String).
     */
    public static void showFailView(final Context context, int res) {
        showFailView(context, context.getResources().getString(res));
    }

    /**
     * Handler for the delayed auto-hide of tip dialogs; it is replaced on each timed tip and
     * destroyed and nulled by hideSuccAndFailView.
     */
    public static SafeHandler safeHandler;

    /**
     * Failure tip that hides itself delay milliseconds after the fail animation ends; for example
     * delay 1500 dismisses it 1.5 s after the animation's end.
     */
    public static void showFailView(final Context context, int res, final int delay) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        prepareTipDialog(context);

        // A fresh handler is made here, and the previous one is destroyed, before this tip's hide
        // is scheduled.
        resetSafeHandler(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(context.getResources().getString(res));
        CustomStatusView customStatusView = (CustomStatusView) view.findViewById(R.id.customView);
        // The hide is timed from the animation's end, not from show(), so the visible time is the
        // animation length plus delay.
        customStatusView.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // hideSuccAndFailView may already have nulled the handler, in which case nothing
                // is scheduled.
                if (null != safeHandler) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delay);
                }
            }
        });
        tipDialog.setContentView(view);
        tipDialog.show();
    }

    /** Makes the shared tip dialog again when there is none or it was made for another screen. */
    private static void prepareTipDialog(Context context) {
        // The dialog's own context is a wrapper; its base context is compared by identity with the
        // caller's context to tell whether the dialog belongs to the same screen.
        if (tipDialog == null || ((ContextWrapper) tipDialog.getContext()).getBaseContext() != context) {
            tipDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
    }

    /**
     * Destroys the old handler, then binds a new one to the context's main looper; with a null
     * context the old reference stays in the field after destroy.
     */
    private static void resetSafeHandler(Context context) {
        if (null != safeHandler) {
            safeHandler.destroy();
        }
        if (null != context) {
            safeHandler = new SafeHandler(context.getMainLooper());
        }
    }


    /**
     * Success tip with no text shown that hides itself after delay milliseconds.
     */
    public static void showSuccView(final Context context, int res, final int delay) {
        showSuccView(context, false, res, delay);
    }

    /**
     * Success tip that auto-hides like the timed failure tip; the text is set only when showText
     * is true, otherwise the text view keeps its layout state.
     */
    public static void showSuccView(final Context context, boolean showText, int res, final int delay) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        prepareTipDialog(context);

        resetSafeHandler(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        // With showText false the resource string is never read, so res is unused in that case.
        if (showText) {
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setVisibility(View.VISIBLE);
            textView.setText(context.getResources().getString(res));
        }
        CustomStatusView customStatusView = (CustomStatusView) view.findViewById(R.id.customView);
        // Same delayed-hide scheme as the failure tip: after the success animation ends,
        // hideSuccAndFailView is posted with the given delay.
        customStatusView.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != safeHandler) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delay);
                }
            }
        });
        tipDialog.setContentView(view);
        tipDialog.show();
    }


    /**
     * Success tip built from R.string.success; the text ends up hidden because the chain below
     * passes showText false.
     */
    public static void showSuccView(final Context context) {
        showSuccView(context, R.string.success);
    }

    /**
     * Resolves the string resource and forwards it with showText false.
     */
    public static void showSuccView(final Context context, int res) {
        showSuccView(context, context.getResources().getString(res));
    }

    public static void showSuccView(final Context context, final String successString) {
        showSuccView(context, false, successString);
    }

    /**
     * Success tip without a scheduled hide; the text is always set, but only visible when showText
     * is true.
     */
    public static void showSuccView(final Context context, boolean showText, final String successString) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        prepareTipDialog(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        // Visibility is set on both branches here, so a text view left visible by the layout is
        // hidden when showText is false.
        if (showText) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setText(successString);
        CustomStatusView customStatusView = (CustomStatusView) view.findViewById(R.id.customView);
        // Starts the success animation with no end listener, so nothing auto-hides.
        customStatusView.loadSuccess();
        tipDialog.setContentView(view);
        tipDialog.show();
    }

    /**
     * Cancels any pending auto-hide and dismisses the tip dialog, then drops it so the next tip
     * builds a new one.
     */
    public static void hideSuccAndFailView() {
        if (null != safeHandler) {
            // Destroying the handler first means a queued hide cannot run after this call.
            safeHandler.destroy();
            safeHandler = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                // Dismiss is only attempted for an Activity that is still usable; the field is
                // nulled below in every case.
                Context baseContext = ((ContextWrapper) tipDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    // Together the two branches dismiss whenever the Activity is not finishing;
                    // the version and destroyed checks only pick which branch runs, since
                    // isDestroyed exists only from API 17.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        tipDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        tipDialog.dismiss();
                    }
                } else {
                    tipDialog.dismiss();
                }
            }
            // Nulled even when dismiss was skipped, so prepareTipDialog will make a new dialog
            // next time.
            tipDialog = null;
        }
    }


    /**
     * Reuses the existing progress dialog but inflates a new content view on each call, so every
     * update replaces the whole layout.
     */
    private static void showProgressDialog(Context context, int progress) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // The dialog keeps the context of the call that first created it until it is dismissed.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView textView = view.findViewById(R.id.tv_progress);
        // The value is shown as given plus a percent sign, with no clamping: 42 becomes "42%", 150
        // becomes "150%".
        textView.setText(progress + "%");
        progressDialog.setContentView(view);
        progressDialog.show();

        // The listener is set again on every call; on dismiss it clears the field so the next
        // update starts a new dialog.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }


    /**
     * Dismisses the full-page loader only when neither the cannot-cancel flag nor the only-one
     * flag is set; otherwise the call does nothing at all.
     */
    public static synchronized void hideLoadingViewFullPage() {
        // While a blocking flag is set the field is kept, so the same dialog stays available to
        // the release methods.
        if (fullPageDialog != null && !fullPageNotCancelable && !fullPageOnlyOne) {
            if (fullPageDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) fullPageDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    if (baseContext instanceof Activity) {
                        // A finishing Activity returns before the field is nulled, so the old
                        // dialog stays referenced; a later show replaces it only once it no longer
                        // reports showing.
                        if (((Activity) baseContext).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        fullPageDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        fullPageDialog.dismiss();
                    }
                } else {
                    fullPageDialog.dismiss();
                }
            }
            // Nulled after dismissal or after a skipped dismiss on a non-finishing path, so the
            // next show builds a new dialog.
            fullPageDialog = null;
        }
    }


    /**
     * Releases the cannot-cancel lock and dismisses the loader, unless an only-one lock is active,
     * in which case nothing changes.
     */
    public static synchronized void canHideLoadingViewFullPage() {
        // The only-one lock takes precedence: both the flag reset and the dismiss are skipped
        // while it is set.
        if (!fullPageOnlyOne) {
            fullPageNotCancelable = false;
        }
        // Dismissal follows the same Activity checks as hideLoadingViewFullPage.
        if (fullPageDialog != null && !fullPageOnlyOne) {
            if (fullPageDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) fullPageDialog.getContext()).getBaseContext();

                if (baseContext instanceof Activity) {
                    if (baseContext instanceof Activity) {
                        if (((Activity) baseContext).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        fullPageDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        fullPageDialog.dismiss();
                    }
                } else {
                    fullPageDialog.dismiss();
                }
            }
            fullPageDialog = null;
        }
    }


    /**
     * Releases the only-one lock for the given tag; the context argument is not used to decide
     * anything, since it is overwritten before its first read.
     */
    public static synchronized void canHideLoadingViewFullPageOnlyOne(Context context, Object tag) {
        Boolean hasSet = onlyOneMap.get(tag);
        // An unknown tag does nothing. With a null dialog only the flags and the tag's entry are
        // cleared.
        if (hasSet != null && hasSet) {
            fullPageNotCancelable = false;
            fullPageOnlyOne = false;
            onlyOneMap.remove(tag);
        }
        // Releasing any one registered tag clears both global flags, so other tags still in the
        // map no longer keep the loader up.
        if (fullPageDialog != null && hasSet != null && hasSet) {

            if (fullPageDialog.isShowing()) {
                // The dialog's own base context is checked here, as in the other hide methods.
                context = ((ContextWrapper) fullPageDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        fullPageDialog.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        fullPageDialog.dismiss();
                    }
                } else {
                    fullPageDialog.dismiss();
                }
            }
            fullPageDialog = null;
        }

    }


    /**
     * Dismisses the plain in-page loader with the same Activity checks as the other hides; it has
     * no lock flags.
     */
    public static synchronized void hideLoadingViewInPage() {
        if (inPageDialog != null) {
            if (inPageDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) inPageDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    if (baseContext instanceof Activity) {
                        if (((Activity) baseContext).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        inPageDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        inPageDialog.dismiss();
                    }
                } else {
                    inPageDialog.dismiss();
                }
            }
            // Left set when the early return above is taken for a finishing Activity.
            inPageDialog = null;
        }
    }


    /**
     * Same dismissal and reset steps as hideLoadingViewInPage, for the animated loader.
     */
    public static synchronized void hideLoadingAnimViewInPage() {
        if (inPageAnimDialog != null) {
            if (inPageAnimDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) inPageAnimDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    if (baseContext instanceof Activity) {
                        if (((Activity) baseContext).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        inPageAnimDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        inPageAnimDialog.dismiss();
                    }
                } else {
                    inPageAnimDialog.dismiss();
                }
            }
            inPageAnimDialog = null;
        }
    }

    /**
     * Dismisses the progress dialog; its dismiss listener also nulls the field, and the line below
     * covers the paths where dismiss is skipped.
     */
    public static synchronized void hideProgressView() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    if (baseContext instanceof Activity) {
                        if (((Activity) baseContext).isFinishing()) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) baseContext).isFinishing() && !((Activity) baseContext).isDestroyed()) {
                        progressDialog.dismiss();
                    } else if (!((Activity) baseContext).isFinishing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            // Reached only when the finishing-Activity return above is not taken.
            progressDialog = null;
        }

    }
}
