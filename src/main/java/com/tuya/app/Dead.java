/*
 * Watches resumed activities for a rooted device, an emulator or a detected hook, and shows a
 * non-cancelable warning dialog when one is found. detectRisk runs once per process. It skips
 * setup when the user may continue and has chosen not to be reminded; otherwise it registers
 * lifecycle callbacks on the application. On each resume, a whitelisted activity either gets the
 * dialog at once for a known risk or, at most once a minute, schedules a background hook check
 * whose result is used on a later resume. The resource flag is_root_exit_app chooses between an
 * exit-only dialog and one that lets the user continue.
 */
package com.tuya.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.emulator.reverse.Emulator;
import com.tuya.hook.reverse.Hook;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.reverse.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.su.reverse.Su;

import java.util.HashSet;

import unnamed.CacheStore;

public class Dead {
    /**
     * Class names of the activities on which the check runs; when it is null, every activity is
     * checked.
     */
    private HashSet<String> activityWhitelist;
    /**
     * Set once a dialog is shown and never reset, so this instance stops checking after that.
     */
    private boolean dialogShown = false;
    /**
     * Time in milliseconds of the last scheduled hook check. It starts at zero, so the first
     * eligible resume schedules one.
     */
    private long lastCheckTime;
    /**
     * Written by the background task and read on the main thread. A true result only takes effect
     * on the next resume.
     */
    private volatile boolean hookDetected = false;
    /**
     * Guards detectRisk so that the callbacks are registered at most once per process.
     */
    private static volatile boolean riskChecked;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (dialogShown) {
                return;
            }
            String activityName = activity.getClass().getName();
            if (activityWhitelist != null && !activityWhitelist.contains(activityName)) {
                return;
            }
            // When is_root_exit_app is true, the user may not continue: the no-remind preference
            // is ignored and the exit dialog is chosen.
            boolean supportContinue = !activity.getResources().getBoolean(R.bool.is_root_exit_app);
            if (supportContinue && CacheStore.getBoolean("reverse_no_remind").booleanValue()) {
                return;
            }
            // Root and emulator checks run inline here, while the hook check runs in the
            // background and only its stored result is read.
            if (hookDetected || Su.isRooted() || Emulator.isEmulator()) {
                showRiskDialog(activity, !supportContinue);
                return;
            }
            long now = System.currentTimeMillis();
            // Throttles hook checks to one per 60 000 ms. For example, after a check at 0 s,
            // resumes at 10 s and 50 s schedule nothing, and a resume at 61 s schedules the next
            // one.
            if (now - lastCheckTime < 60 * 1000) {
                return;
            }
            lastCheckTime = now;
            TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
                @Override
                public void run() {
                    hookDetected = Hook.detectHook();
                }
            });
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static void detectRisk(HashSet<String> activityWhitelist) {
        if (riskChecked) {
            return;
        }
        // Set before the preference check, so a later call does nothing even when this call
        // returned without registering.
        riskChecked = true;
        Application application = MicroContext.getApplication();
        boolean supportContinue = !application.getResources().getBoolean(R.bool.is_root_exit_app);
        if (supportContinue && CacheStore.getBoolean("reverse_no_remind").booleanValue()) {
            return;
        }
        new Dead().register(activityWhitelist);
    }

    private void register(HashSet<String> activityWhitelist) {
        this.activityWhitelist = activityWhitelist;
        Application application = MicroContext.getApplication();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void showRiskDialog(Activity activity, boolean supportExit) {
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (supportExit) {
            showExitDialog(activity);
        } else {
            showContinueDialog(activity);
        }
    }

    private void showContinueDialog(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout customizeView = (LinearLayout) inflater.inflate(R.layout.ty_rev_tips, null);
        final CheckedTextView reminderCheck = (CheckedTextView) customizeView.findViewById(R.id.reminder_check);
        reminderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                reminderCheck.toggle();
            }
        });
        String title = activity.getString(R.string.root_detected_title);
        String message = activity.getString(R.string.root_detected_continue_content_android);
        String okText = activity.getString(R.string.root_detected_continue_action);
        String cancelText = activity.getString(R.string.root_detected_exit_action);

        Dialog dialog = FamilyDialogUtils.showCustomDialog(activity, title, message, okText, cancelText, false, customizeView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object param) {
                // Checking the box stores the no-remind preference and unregisters the callbacks.
                // No further checks run in this process, and detectRisk skips registration in
                // later ones.
                if (reminderCheck.isChecked()) {
                    CacheStore.putBoolean("reverse_no_remind", true);
                    Application application = MicroContext.getApplication();
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object param) {
                // Choosing exit finishes the activities and kills the process.
                ActivityStackUtil.finishActivityAndKillProcess();
                return true;
            }
        });
        // If the helper returns no dialog, dialogShown stays false, so a later resume can try
        // again.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(false);
        View tvTip = dialog.findViewById(R.id.tv_tip);
        if (tvTip != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvTip.getLayoutParams();
            params.bottomMargin = 0;
            tvTip.setLayoutParams(params);
        }
        dialogShown = true;
    }

    private void showExitDialog(Activity activity) {
        String title = activity.getString(R.string.root_detected_title);
        String message = activity.getString(R.string.root_detected_exit_content_android);
        String okText = activity.getString(R.string.root_detected_exit_action);

        // Passes no cancel label, and both listener paths kill the process, so this dialog offers
        // no way to keep using the app.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, message, okText, null, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object param) {
                ActivityStackUtil.finishActivityAndKillProcess();
                return true;
            }

            @Override
            public boolean onCancel(Object param) {
                ActivityStackUtil.finishActivityAndKillProcess();
                return true;
            }
        });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        // Unlike the continue dialog, dialogShown is set here even when the helper returns no
        // dialog.
        dialogShown = true;
    }
}
