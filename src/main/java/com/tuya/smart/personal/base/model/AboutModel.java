package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.config.MenuConfig;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.utils.ResUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CacheStore;
import unnamed.DebugFlags;
import unnamed.SdkConfig;

/**
 * Builds the About screen menu. change() is the hook MenuUtils calls for each entry while
 * converting IMenuBean to MenuBean.
 */
public class AboutModel extends BaseModel implements IAboutModel, MenuUtils.ChangeToMenuBeans {
    public AboutModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void change(MenuBean menuBean, IMenuBean iMenuBean) {
        // Only the entry whose target equals the website target set in getDefaultAboutIMenus gets
        // this event name. The two strings must stay identical.
        if (TextUtils.equals(iMenuBean.getTarget(), "https://www.vendor.example")) {
            menuBean.setEventName("ty_event_about_tuyasmart");
        }
    }

    @Override
    public List<MenuBean> getAboutMenuList(boolean isStateChanged, boolean hasBluetooth, boolean hasTuyaVersion) {
        List<List<IMenuBean>> menus = new ArrayList<>();
        menus.add(getDefaultAboutIMenus(mContext, hasBluetooth, hasTuyaVersion));
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    public static List<IMenuBean> getDefaultAboutIMenus(Context mContext, boolean hasBluetooth, boolean hasTuyaVersion) {
        // TY_LANG 0 follows the application locale, 1 picks the Chinese intro asset, and any other
        // value picks the English one.
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        boolean isZh = true;
        if (lang == 0) {
            isZh = TuyaUtil.isZh(MicroContext.getApplication());
        } else if (lang == 1) {
            isZh = true;

        } else {
            isZh = false;
        }
        List<IMenuBean> mMenuOptions = new ArrayList<>();

        IMenuBean rateUs = new IMenuBean();
        rateUs.setTitle(MicroContext.getApplication().getString(R.string.rate_us));
        rateUs.setTarget("rate");
        rateUs.setClick("1");
        rateUs.setNeedToken("0");
        mMenuOptions.add(rateUs);

        // The website entry appears only for that exact package name. Every other package gets the
        // custom intro entry instead.
        if (DebugFlags.getApplication().getPackageName().equals("com.tuya.smart")) {
            IMenuBean website = new IMenuBean();
            website.setTitle(mContext.getString(R.string.ty_about_tuyasmart));
            website.setClick("1");
            website.setTarget("https://www.vendor.example");
            website.setNeedToken("0");
            website.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
            mMenuOptions.add(website);
        } else {
            String customIntro = "";
            String url = "";
            // Both branches read the same link resource; only the fallback asset file differs.
            if (isZh) {
                url = mContext.getString(R.string.custom_manufactory_intro_link);
                customIntro = "file:///android_asset/custom_manufactory_intro.html";
            } else {
                url = mContext.getString(R.string.custom_manufactory_intro_link);
                customIntro = "file:///android_asset/custom_manufactory_intro_en.html";
            }
            // The entry is added if the asset exists or the link is non-empty. A non-empty link
            // always wins as the target over the local asset.
            if (hasAsset(mContext, customIntro) || !TextUtils.isEmpty(url)) {
                IMenuBean customIntroMenu = new IMenuBean();
                // The title language follows the context locale, not TY_LANG. The Chinese title
                // joins the two strings without a space.
                if (TuyaUtil.isZh(mContext)) {
                    customIntroMenu.setTitle(mContext.getString(R.string.about) + mContext.getString(R.string.app_name));
                } else {
                    customIntroMenu.setTitle(mContext.getString(R.string.about) + " " + mContext.getString(R.string.app_name));
                }
                customIntroMenu.setClick("1");
                customIntroMenu.setTarget(TextUtils.isEmpty(url) ? customIntro : url);
                customIntroMenu.setNeedToken("0");
                customIntroMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
                mMenuOptions.add(customIntroMenu);
            }
        }

        // hasBluetooth controls both the privacy entry and the open-source entry further down.
        if (hasBluetooth) {
            IMenuBean privacy = new IMenuBean();
            privacy.setTitle(MicroContext.getApplication().getString(R.string.privacy));
            privacy.setTarget(MenuConfig.getPrivateHtml());
            privacy.setClick("1");
            privacy.setNeedToken("0");
            privacy.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_privacy));
            mMenuOptions.add(privacy);
        }

        if (hasTuyaVersion) {
            IMenuBean serviceAgreement = new IMenuBean();
            serviceAgreement.setTitle(mContext.getString(R.string.service_agreement));
            serviceAgreement.setTarget(MenuConfig.getServiceAgreement());
            serviceAgreement.setClick("1");
            serviceAgreement.setNeedToken("0");
            serviceAgreement.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_service));
            mMenuOptions.add(serviceAgreement);
        }

        if (hasBluetooth) {
            IMenuBean open_source = new IMenuBean();
            open_source.setTitle(MicroContext.getApplication().getString(R.string.set_sourcecomponent));
            open_source.setTarget("file:///android_asset/open_source_description.html");
            open_source.setTag("open");
            open_source.setClick("1");
            open_source.setNeedToken("0");
            mMenuOptions.add(open_source);
        }

        IMenuBean upload_log = new IMenuBean();
        upload_log.setTitle(mContext.getString(R.string.action_upload_log));
        upload_log.setTarget("upload_log");
        upload_log.setClick("1");
        mMenuOptions.add(upload_log);

        IMenuBean version = new IMenuBean();
        String cureentVersion = SdkConfig.versionName;
        // Debug builds add the environment label, e.g. versionName followed by "(Daily)". Any
        // environment other than PREVIEW or DAILY shows "(Online)".
        if (DebugFlags.debugMode) {
            switch (SdkConfig.getEnvType()) {
                case PREVIEW:
                    cureentVersion += "(Preview)";
                    break;
                case DAILY:
                    cureentVersion += "(Daily)";
                    break;
                default:
                    cureentVersion += "(Online)";
                    break;
            }
        }
        String region_num = ResUtils.getMetaData(MicroContext.getApplication(), "region");
        // Only the exact value "international" is appended. On a debug daily build this gives
        // versionName + "(Daily)(international)".
        if (!region_num.isEmpty() && TextUtils.equals("international", region_num)) {
            cureentVersion += "(" + region_num + ")";
        }
        version.setSubTitle(cureentVersion);
        version.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        version.setTarget("version");
        version.setNeedToken("0");
        version.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        mMenuOptions.add(version);

        IMenuBean check = new IMenuBean();
        // has_update is formatted with an empty argument. Html.fromHtml then turns any markup into
        // plain text for the subtitle.
        boolean has_new_version = CacheStore.getBoolean("update_has_new_version");


        if (has_new_version) {
            check.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            check.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }

        check.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        check.setClick("1");
        check.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        check.setTarget("checkVersion");
        check.setNeedToken("0");
        mMenuOptions.add(check);


        return mMenuOptions;
    }

    @Override
    public void forceUpdateApk() {

    }

    @Override
    public void cancelUpdateApk() {
    }

    @Override
    public void onDestroy() {
        cancelUpdateApk();
    }

    private static boolean hasAsset(Context mContext, String url) {
        boolean hasAsset = true;
        AssetManager assetManager = mContext.getAssets();
        try {
            assetManager.open(url.replace("file:///android_asset/", "")).close();
        } catch (IOException e) {
            hasAsset = false;
            e.printStackTrace();
        }
        return hasAsset;

    }
}
