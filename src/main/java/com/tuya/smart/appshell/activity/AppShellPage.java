/*
 * Base for the app shell's main page: static factories build an AppShellConfig from a tab asset
 * file (tab_config.json by default) or from a given tab list, then pick a multi-tab page when more
 * than one tab view survived parsing and a single-fragment page otherwise. The base stores the
 * host activity, the config and the requested start tab index for subclasses. Its fragment queries
 * return null or -1 and its lifecycle and styling hooks do nothing until a subclass overrides
 * them.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

import unnamed.PortraitBaseActivity;

public abstract class AppShellPage {
    protected final PortraitBaseActivity activity;
    protected AppShellConfig config;
    protected int startIndex;

    public static AppShellPage getAppshellPage(PortraitBaseActivity activity, int startIndex) {
        return getAppshellPage(activity, "tab_config.json", startIndex);
    }

    public static AppShellPage getAppshellPage(PortraitBaseActivity activity, String fileName, int startIndex) {
        AppShellConfig config = new AppShellConfig(activity, fileName);
        // mTabViews only holds tabs with an indicator view and a url or fragment, so three
        // configured tabs of which two lack views give size 1 and the single page; a config that
        // parsed to exactly one tab leaves mTabViews empty and also lands here.
        if (config.mTabViews.size() > 1) { //multi page
            return new AppShellMultiPage(activity, config, startIndex);
        } else {
            return new AppShellSinglePage(activity, config, startIndex);
        }
    }

    public static AppShellPage getAppshellPage(PortraitBaseActivity activity, List<TabConfig> multiTabs, int startIndex) {
        AppShellConfig config = new AppShellConfig(activity, multiTabs);
        if (config.mTabViews.size() > 1) { //multi page
            return new AppShellMultiPage(activity, config, startIndex);
        } else {
            return new AppShellSinglePage(activity, config, startIndex);
        }
    }

    protected AppShellPage(PortraitBaseActivity activity, AppShellConfig config, int startIndex) {
        this.activity = activity;
        this.config = config;
        this.startIndex = startIndex;
    }

    /**
     * Returns null unless overridden, so callers must handle a page without a current fragment.
     */
    public Fragment getCurrentFragment() {
        return null;
    }

    /**
     * -1 means no current item unless a subclass overrides this.
     */
    public int getCurrentItem() {
        return -1;
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onRestart() {

    }

    public void onDestroy() {

    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setTabBackgroundColor(int backgroundColor) {
    }

    public void setDivider(int drawableResId, int dividerPaddingTopAndBottom) {

    }

    public void setShowTabAnimation(boolean isShowTabAnimation) {

    }

    public void onNewIntent(Intent intent) {

    }
}
