/*
 * Turns a list of tab configs into the views, fragments and tab getters the app shell pages use.
 * Each config's tabGetter class name is loaded through the app class loader and instantiated
 * reflectively, and its indicator view (tagged with the config) and fragment are kept in a
 * TabInfoBean. initTabs then filters those beans into the public parallel lists: a lone tab must
 * supply a fragment, while with several tabs only those with a view and either a url or a fragment
 * become tab items. Both constructors do all this eagerly, so the lists are complete once
 * construction returns.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppShellConfig {

    /**
     * One bean per config whose getter loaded, including ones initTabs later skips; the presenter
     * scans this list on tab clicks.
     */
    public List<TabInfoBean> mTabInfoBeans;

    /**
     * Every clickable indicator, url-only tabs included; the page factory counts these to choose
     * multi or single page.
     */
    public List<View> mTabViews = new ArrayList<>();

    /**
     * Index-aligned with mFragmentTabView and mFragmentTabGetter: position i in all three belongs
     * to the same fragment tab, and that i is written into the tab's config index.
     */
    public List<Fragment> mTabFragments = new ArrayList<>();

    public List<View> mFragmentTabView = new ArrayList<>();

    public List<ITabGetter> mFragmentTabGetter = new ArrayList<>();

    public List<TabConfig> mTabConfigs;

    public AppShellConfig(Context context, String fileName) {
        this.mTabConfigs = AppShellConfigLoader.getTabListInfo(context, fileName);
        initTabs(context);
    }

    public AppShellConfig(Context context, List<TabConfig> configs) {
        this.mTabConfigs = configs;
        initTabs(context);
    }

    private void initTabs(Context context) {
        mTabInfoBeans = parseTabs(context, mTabConfigs);

        // A single tab skips the view filtering entirely and fills only mTabFragments, leaving
        // mTabViews empty.
        if (mTabInfoBeans.size() == 1) {
            LogUtil.w("AppShellConfig", "single tab");
            if (mTabInfoBeans.get(0).mTabFragment == null) {
                LogUtil.e("AppShellConfig","no tab for single config");
                throw new RuntimeException("invalid tab config");
            } else {
                mTabFragments.add(mTabInfoBeans.get(0).mTabFragment);
            }
        } else {
            // Counts fragment tabs only, so url-only tabs take no slot; tabs [fragment, url,
            // fragment] get indexes 0, none, 1.
            int tabInd = 0;
            for (TabInfoBean item : mTabInfoBeans) {
                if (item.mTabView != null) {
                    // A tab with neither a url to route to nor a fragment to show has nothing to
                    // do on click, so it is dropped.
                    if (TextUtils.isEmpty(item.mConfig.url) && item.mTabFragment == null) {
                        LogUtil.w("AppShellConfig", "no valid url or fragment");
                        continue;
                    }

                    mTabViews.add(item.mTabView);

                    if (item.mTabFragment != null) {
                        mTabFragments.add(item.mTabFragment);
                        mFragmentTabView.add(item.mTabView);
                        mFragmentTabGetter.add(item.mTabGetter);
                        item.mConfig.index = tabInd;
                        tabInd++;
                    }
                } else {
                    LogUtil.w("AppShellConfig", "no valid BaseTabView: " + item.mConfig.tabGetter);
                }
            }
        }
    }

    private List<TabInfoBean> parseTabs(Context context, List<TabConfig> tabConfigs) {
        List<TabInfoBean> beans = new ArrayList<>();

        for (TabConfig item : tabConfigs) {
            TabInfoBean bean = new TabInfoBean();
            bean.mConfig = item;
            if (!TextUtils.isEmpty(item.tabGetter)) {
                try {
                    // Any failure here (class not found, no usable no-arg constructor, wrong type,
                    // an exception from the getter) is caught below and drops only this tab.
                    Class tabGetterClassImpl = AppUtils.getClassLoader().loadClass(item.tabGetter);
                    bean.mTabGetter = (ITabGetter) tabGetterClassImpl.newInstance();
                    bean.mTabView = bean.mTabGetter.getIndicatorView(context);
                    if (bean.mTabView != null) {
                        // The config is stored on the view under this layout id as key so the
                        // presenter can read it back from the clicked view.
                        bean.mTabView.setTag(R.layout.appshell_activity_multi_page, item);
                    } else {
                        LogUtil.d("AppShellConfig", "parser tabGetter tabview is null: " + item.tabGetter);
                    }
                    bean.mTabFragment = bean.mTabGetter.getFragment();

                    // Added even when the view or fragment is null; initTabs decides what to keep.
                    beans.add(bean);
                    LogUtil.d("AppShellConfig", "parser tabGetter finish: " + item.tabGetter);
                } catch (Exception e) {
                    LogUtil.e("AppShellConfig","parser tab config failed : " + item.tabGetter, e);
                }
            } else {
                LogUtil.e("AppShellConfig","tabGetter is null: " + item.name);
            }
        }

        return beans;
    }
}
