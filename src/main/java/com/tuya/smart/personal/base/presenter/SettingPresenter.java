/*
 * Runs the settings screen. The constructor shows a loader and asks SettingModel for the item
 * list, which comes back as MSG_UPDATE_SETTING_LIST through the shared mHandler. Clicks and switch
 * toggles are dispatched by substring matches on the item tag. They lead to cache clearing,
 * language choice, tracked local preferences, the push and crash-report switches, or plain URI
 * routing. Cache clearing runs on a background executor and repeats through message 1201 while the
 * reported size keeps shrinking.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.personal.base.model.ISettingView;
import com.tuya.smart.personal.base.model.SettingModel;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.HashMap;

import unnamed.ActivityStackHelper;
import unnamed.EventTracker;
import com.tuya.smart.R;
import unnamed.PreferenceCache;

public class SettingPresenter extends BasePresenter {
    private Context context;
    private ISettingView view;
    private ISettingModel model;
    /**
     * -1 means no clearing pass has run yet in the current round. It goes back to -1 when the loop
     * stops.
     */
    private int lastCacheSize = -1;

    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;

        this.model = new SettingModel(context, mHandler);

        // The loader shown here is hidden when MSG_UPDATE_SETTING_LIST arrives.
        ProgressUtils.showLoadingViewFullPage(context);
        model.requestData();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    public void onMenuClick(MenuBean bean) {
        String tag = bean.getTag();
        // Tags are checked with contains in this order, so the first match wins. An unmatched tag
        // is routed straight from bean.getUri(), without the empty check that openUri makes.
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            selectLang();
        } else if (tag.contains("setting_about")) {
            openUri(bean);
        } else {
            UrlRouter.execute(context, bean.getUri());
        }
    }

    private void openUri(MenuBean bean) {
        String uri = bean.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        UrlRouter.execute(context, uri);
    }

    public void onSwitchChecked(MenuBean bean, boolean checked) {
        String tag = bean.getTag();
        if (tag.contains("setting_voice")) {
            saveVoiceSwitch(checked);
        } else if (tag.contains("setting_vibration")) {
            saveVibrationSwitch(checked);
        } else if (tag.contains("setting_push")) {
            model.switchPushStatus(checked);
        } else if (!tag.contains("setting_widget_tool") && tag.contains("setting_crash")) {
            updateCrashReport(checked);
        }
    }

    /**
     * The toggle is always tracked. If no crash-report service is registered, nothing else
     * happens. Turning on initialises reporting when it is not open yet; turning off while it is
     * open restarts the app.
     */
    private void updateCrashReport(boolean isCrashSwitch) {
        HashMap<String, String> trackValues = new HashMap<>(1);
        trackValues.put("crash", String.valueOf(isCrashSwitch ? 1 : 0));
        EventTracker.trackEvent(context, "setting_crash", trackValues);

        CrashReportService mCrashReportService = (CrashReportService) MicroContext.getServiceManager().findServiceByInterface(CrashReportService.class.getName());
        if (null == mCrashReportService) {
            return;
        }

        if (isCrashSwitch) {
            if (!mCrashReportService.buglyOpen()) {
                mCrashReportService.initBugly();
            }
        } else if (mCrashReportService.buglyOpen()) {
            mCrashReportService.restartApp(context);
        }
    }

    private void saveVoiceSwitch(boolean isVoice) {
        HashMap<String, String> trackValues = new HashMap<>(1);
        trackValues.put("voice", String.valueOf(isVoice ? 1 : 0));
        EventTracker.trackEvent(context, "setting_voice", trackValues);

        PreferenceCache.set("setting_voice_state", isVoice);
    }

    private void saveVibrationSwitch(boolean isVibration) {
        HashMap<String, String> trackValues = new HashMap<>(1);
        trackValues.put("shake", String.valueOf(isVibration ? 1 : 0));
        EventTracker.trackEvent(context, "setting_shake", trackValues);

        // Vibration is tracked as shake and saved under its own key, separate from the voice
        // state.
        PreferenceCache.set("setting_shake_state_lighting", isVibration);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

    private void clearCache() {
        ProgressUtils.showLoadingViewFullPage(context, context.getString(R.string.ty_cache_cleaning));
        // model.clearCache runs off the UI thread. Message 1201 follows 500 ms after it, and
        // handleMessage decides there whether to run another pass.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                model.clearCache();
                SettingPresenter.this.mHandler.sendEmptyMessageDelayed(1201, 500);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SettingModel.MSG_UPDATE_SETTING_LIST:
                ProgressUtils.hideLoadingViewFullPage();
                view.updateItems(model.getItemDataList());
                break;
            // cache clearing finished; repeat while something is left and the last pass freed some
            case 1201:
                ProgressUtils.hideLoadingViewFullPage();
                // "KB" and "M" are stripped before parsing, e.g. "512KB" gives 512 and "0M" gives
                // 0. A size above zero starts another clearing pass while the size keeps shrinking.
                int size = Integer.parseInt(model.getCacheSize().replace("KB", "").replace("M", ""));
                // For example, 800 then 300 runs another pass, but 300 then 300 stops, resets the
                // tracker and shows the list.
                if (size > 0 && (lastCacheSize < 0 || size < lastCacheSize)) {
                    lastCacheSize = size;
                    clearCache();
                } else {
                    lastCacheSize = -1;
                    view.updateItems(model.getItemDataList());
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void selectLang() {
        // The cast requires context to be an Activity.
        FamilyDialogUtils.singleChoiceDialog((Activity) context, context.getString(R.string.select_more), "",
                model.getLangs(), model.getLangIndex(), new FamilyDialogUtils.SingleChoiceDialogListener() {

                    @Override
                    public void onConfirmClick(int position) {
                        // Picking the current language does nothing. A new index is saved in the
                        // model and under TY_LANG and applied to the application. The current
                        // activity is then finished and the app restarted.
                        if (model.getLangIndex() == position)
                            return;
                        model.setLangIndex(position);
                        StorageHelper.setIntValue("TY_LANG", position);
                        CommonUtil.switchLanguage(MicroContext.getApplication(), model.getLangIndex());
                        ActivityStackHelper.finishActivity();
                        CommonUtil.restartApplication(context);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
