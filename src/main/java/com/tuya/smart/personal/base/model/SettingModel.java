/*
 * Backs the settings screen: builds its menu rows from stored preferences, an optional
 * crash-report service and cache directories, keeps the language choices, and syncs the push
 * switch with the server. requestData fetches push status when online and stores it through
 * PushStatusUtils; every outcome of that request, and the offline path, sends
 * MSG_UPDATE_SETTING_LIST to the handler, after which the view can call getItemDataList again.
 * Each row carries a tag made of a group prefix joined to an item name, plus an IMenuBean copy
 * made by bindMenuData. Cache size and clearing share one lazily built directory list.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.FileUtil;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BindBusiness;
import unnamed.CacheHelper;
import unnamed.EnvHolder;
import unnamed.PreferenceCache;
import unnamed.SdkConfig;

public class SettingModel extends BaseModel implements ISettingModel {
    /**
     * The only message this class sends straight to the handler; it means the settings list should
     * be rebuilt.
     */
    public static final int MSG_UPDATE_SETTING_LIST = 909;
    /**
     * Group prefixes joined to the SETTING_ names to form row tags; for example START_FEEDBACK +
     * SETTING_VOICE gives "start_feedbacksetting_voice".
     */
    public static final String START_NOTIFY = "start_notify";
    public static final String START_FEEDBACK = "start_feedback";
    public static final String START_OTHER = "start_other";
    public static final String SETTING_NET = "setting_net";
    public static final String SETTING_ABOUT = "setting_about";
    public static final String SETTING_CRASH = "setting_crash";
    public static final String SETTING_WIDGET_TOOL = "setting_widget_tool";
    public static final String SETTING_VIBRATION = "setting_vibration";
    public static final String SETTING_VOICE = "setting_voice";
    public static final String SETTING_CACHE_CLEAR = "setting_cache_clear";
    public static final String SETTING_PUSH = "setting_push";
    public static final String SETTING_LANG_SWITCH = "setting_lang_switch";
    /**
     * switchPushStatus writes 1 or 0 directly for true or false rather than reading these
     * constants.
     */
    public static final int SETTING_PUSH_OPEN = 1;
    public static final int SETTING_PUSH_CLOSED = 0;
    /**
     * Index into langs, loaded from stored key "TY_LANG" with default 0 and used for the language
     * row's subtitle.
     */
    private int langIndex;
    private List<String> langs = new ArrayList<>();
    /**
     * Null until the first getCacheDir call builds it.
     */
    private List<String> cacheDirs;

    private BindBusiness bindBusiness = new BindBusiness();

    public SettingModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        String[] arr = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads a boolean theme attribute that defaults to false; the TypedArray is recycled
        // straight after the single read.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = typedArray.getBoolean(0,false);
        typedArray.recycle();
        // 西班牙语仅在主题支持时才加入语言列表
        String span = context.getString(R.string.lang_span);
        // Every entry except the Spanish one is kept. With the attribute false and a four-entry
        // array that holds the Spanish string once, langs ends with three entries, so its indices
        // can differ from the resource array's.
        for(String str : arr) {
            if (span.equals(str)) {
                if (isSpainSupport) {
                    langs.add(str);
                }
            } else {
                langs.add(str);
            }
        }
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void requestData() {
        // When offline, no request is made and the list is redrawn from local state at once.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            fetchPushStatus();
        } else {
            notifyListUpdated();
        }
    }

    private void notifyListUpdated() {
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    @Override
    public String[] getLangs() {
        // Returns a new array each call, so changing it leaves langs untouched.
        return langs.toArray(new String[langs.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    @Override
    public void setLangIndex(int index) {
        // Only the field changes; the new index shows in the language row the next time
        // getItemDataList runs.
        this.langIndex = index;
    }

    @Override
    public void switchPushStatus(final boolean enabled) {
        // The device ID says which device's push setting to change; true is sent as 1 and false as
        // 0.
        bindBusiness.setPushStatus(PhoneUtil.getDeviceID(mContext), enabled ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                // A failure callback still stores the new state when the response reports success;
                // otherwise nothing is stored and no message is sent.
                if (bizResponse.getSuccess()) {
                    updatePushStatus(enabled ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                updatePushStatus(enabled ? 1 : 0);
            }
        });
    }

    private void fetchPushStatus() {
        bindBusiness.getPushStatus(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PushStatusBean pushStatusBean, String errorMsg) {
                notifyListUpdated();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PushStatusBean pushStatusBean, String errorMsg) {
                // A null bean or an empty status keeps the local value and redraws the list from it.
                if (pushStatusBean == null || pushStatusBean.getIsPushEnable().isEmpty()) {
                    notifyListUpdated();
                    return;
                }
                // The text status is parsed to an int; for example "1" stores 1 and then the list
                // is redrawn.
                updatePushStatus(Integer.valueOf(pushStatusBean.getIsPushEnable()));
            }
        });
    }

    private void updatePushStatus(int status) {
        // Stores the status through PushStatusUtils before the message is sent, so the rebuild
        // that follows happens after the store.
        PushStatusUtils.updateLocalPushStatus(status);
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    /**
     * Copies tag, title and subtitle into an IMenuBean attached as the row's data; rows that call
     * getData().setClick do so after this method has run.
     */
    private void bindMenuData(MenuBean bean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(bean.getTag());
        iMenuBean.setTitle(bean.getTitle());
        // A null subtitle becomes an empty string; otherwise the spannable's text is copied
        // without its styling.
        iMenuBean.setSubTitle(bean.getSubTitle() != null ? bean.getSubTitle().toString() : "");
        bean.setData(iMenuBean);
    }

    @Override
    public List<MenuBean> getItemDataList() {
        List<MenuBean> mSettingData = new ArrayList<>();

        //声音
        MenuBean customerBean = new MenuBean();
        customerBean.setTitle(mContext.getString(R.string.setting_voice));
        boolean isVoiceOn = PreferenceCache.getBoolean("setting_voice_state", false);
        // Switch mode 1 means on and 2 means off; voice defaults to off when no value is stored,
        // while shake below defaults to on.
        customerBean.setSwitchMode(isVoiceOn ? 1 : 2);
        customerBean.setTag(START_FEEDBACK + SETTING_VOICE);
        bindMenuData(customerBean);
        mSettingData.add(customerBean);

        //震动
        MenuBean shockBean = new MenuBean();
        shockBean.setTitle(mContext.getString(R.string.setting_shake));
        shockBean.setSwitchMode(PreferenceCache.getBoolean("setting_shake_state_lighting", true) ? 1 : 2);
        shockBean.setTag(START_FEEDBACK + SETTING_VIBRATION);
        bindMenuData(shockBean);
        mSettingData.add(shockBean);

        MenuBean pushBean = new MenuBean();
        pushBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        pushBean.setTag(START_FEEDBACK + SETTING_PUSH);
        bindMenuData(pushBean);
        pushBean.setUri(RouterConstants.getUri("push_setting"));
        pushBean.getData().setClick("1");
        mSettingData.add(pushBean);

        // The crash row appears only when the service is registered and its showCrashSwitch
        // returns true; its switch mirrors buglyOpen.
        CrashReportService crashReportService =  (CrashReportService)MicroContext.getServiceManager().findServiceByInterface(CrashReportService.class.getName());
        if(crashReportService != null && crashReportService.showCrashSwitch()) {
            MenuBean crashBean = new MenuBean();
            crashBean.setTitle(MicroContext.getApplication().getString(R.string.personal_crash_report));
            crashBean.setSwitchMode(crashReportService.buglyOpen() ? 1 : 2);
            crashBean.setTag(START_FEEDBACK + SETTING_CRASH);
            bindMenuData(crashBean);
            mSettingData.add(crashBean);
        }

        //关于
        MenuBean aboutBean = new MenuBean();
        aboutBean.setTitle(mContext.getString(R.string.menu_title_about));
        aboutBean.setTag(START_NOTIFY + SETTING_ABOUT);
        bindMenuData(aboutBean);
        aboutBean.setIconResId(R.drawable.personal_about_about);
        aboutBean.setIcon("ty_about_icon");
        aboutBean.setUri(RouterConstants.getUri("about"));
        aboutBean.getData().setClick("1");
        aboutBean.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
        mSettingData.add(aboutBean);

        //网络诊断
        MenuBean netBean = new MenuBean();
        netBean.setTitle(mContext.getString(R.string.network_diagnosis));
        netBean.setTag(START_OTHER + SETTING_NET);
        netBean.setUri(RouterConstants.getUri("netdiagnosis_home"));
        bindMenuData(netBean);
        netBean.getData().setClick("1");
        mSettingData.add(netBean);
        //缓存清除
        MenuBean cacheBean = new MenuBean();
        cacheBean.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // The size is computed again each time the list is built, across every directory from
        // getCacheDir.
        cacheBean.setSubTitle(new SpannableString(getCacheSize()));
        cacheBean.setTag(START_OTHER + SETTING_CACHE_CLEAR);
        bindMenuData(cacheBean);
        cacheBean.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        cacheBean.getData().setClick("1");
        mSettingData.add(cacheBean);
        // The language row is added only outside the ONLINE environment; its subtitle is the entry
        // of langs at langIndex.
        if (SdkConfig.getEnvType() != EnvHolder.EnvType.ONLINE) {
            MenuBean langBean = new MenuBean();
            langBean.setTitle(mContext.getString(R.string.setting_lang_title));
            langBean.setSubTitle(new SpannableString(langs.get(langIndex)));
            langBean.setTag(START_OTHER + SETTING_LANG_SWITCH);
            bindMenuData(langBean);
            langBean.getData().setClick("1");
            mSettingData.add(langBean);
        }
        return mSettingData;
    }

    @Override
    public String getCacheSize() {
        // CacheHelper sizes all directories from getCacheDir together and returns the result as
        // text.
        return CacheHelper.getSize(getCacheDir());
    }

    @Override
    public List<String> getCacheDir() {
        // Built once and then reused, so every later call returns the same list object.
        if (cacheDirs == null) {
            cacheDirs = new ArrayList<>();
            cacheDirs.add(CacheHelper.getBaseDir() + "/rn");
            cacheDirs.add(CacheHelper.getBaseDir() + "/h5");
            cacheDirs.add(CacheHelper.getBaseDir() + "/i18n");
            cacheDirs.add(CacheHelper.getResDir());
            // The splash folder lives under the app's external directory, unlike the other
            // entries, which sit under the base or resource directory.
            cacheDirs.add(CacheHelper.getExternalDir(mContext, null).getAbsolutePath() + "/splash");
        }

        return cacheDirs;
    }

    @Override
    public void clearCache() {
        // Deletes each directory in turn; the path list is kept, so a later getCacheSize measures
        // the same places again.
        for (String dir : getCacheDir()) {
            FileUtil.delete(new File(dir));
        }
    }

    @Override
    public void onDestroy() {
        bindBusiness.onDestroy();
    }
}
