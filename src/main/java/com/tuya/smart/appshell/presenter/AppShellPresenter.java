/*
 * Mediates between an app shell view and its AppShellConfig: it hands out the config's fragment
 * and tab view lists, turns tab clicks into either a fragment switch or a url route, and notifies
 * tab getters that implement ITabChangeListener when the selected fragment page changes.
 * currentIndex tracks the selected fragment tab; it stays -1 until the first showTab, and
 * onFragmentPageSelected relies on it having been set by then.
 */
package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabInfoBean;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {
	private final IAppShellView view;

	private AppShellConfig config;

	/**
	 * Index into the fragment-tab lists; -1 until showTab first runs.
	 */
	private int currentIndex = -1;

	public AppShellPresenter(IAppShellView view, AppShellConfig config) {
		this.view = view;
		this.config = config;
	}

	public void showTab(int index, boolean smoothScroll) {
		// Out-of-range requests fall back to the first fragment tab; index 5 with three fragment
		// tabs shows tab 0.
		if (index < 0 || index >= config.mFragmentTabView.size()) {
			index = 0;
		}

		// Only the first call sets currentIndex; later changes go through onFragmentPageSelected,
		// which fires leave and enter callbacks against the old value.
		if (currentIndex < 0) {
			// first show tab
			currentIndex = index;
		}

		view.onItem(index, smoothScroll);
	}

	public List<Fragment> getFragments() {
		return config.mTabFragments;
	}

	public List<View> getItemViews() {
		return config.mTabViews;
	}

	public List<View> getFragmentTabViews() {
		return config.mFragmentTabView;
	}

	public void onFragmentPageSelected(int index) {
		if (currentIndex == index) {
			return;
		}

		// The previous tab gets onLeave before the new one gets onEnter; currentIndex must be a
		// valid index here, since get(-1) throws.
		if (config.mFragmentTabGetter.get(currentIndex) instanceof ITabChangeListener) {
			ITabChangeListener changeListener = (ITabChangeListener) config.mFragmentTabGetter.get(currentIndex);
			changeListener.onLeave();
		}

		if (config.mFragmentTabGetter.get(index) instanceof ITabChangeListener) {
			ITabChangeListener changeListener = (ITabChangeListener) config.mFragmentTabGetter.get(index);
			changeListener.onEnter();
		}

		currentIndex = index;
	}

	public void onTabClick(Activity activity, View v, boolean smoothScroll) {
		boolean intercept = false;
		//check whether the tab click is intercepted
		for (TabInfoBean item : config.mTabInfoBeans) {
			if (item.mTabView == v && item.mTabGetter instanceof BaseTabWidget) {
				BaseTabWidget tabWidget = (BaseTabWidget) item.mTabGetter;
				intercept = tabWidget.onTabClick(v);
				break;
			}
		}

		if (intercept) {
			LogUtil.d("AppShellPresenter", "onTabClick intercept");
			return;
		}

		// Reads back the TabConfig that AppShellConfig attached to the indicator view.
		Object data = v.getTag(R.layout.appshell_activity_multi_page);
		if (!(data instanceof TabConfig)) {
			LogUtil.e("AppShellPresenter","tab click, unknown error");
			return;
		}

		TabConfig viewConfig = (TabConfig) data;
		// Tabs without a url are fragment tabs and switch by their assigned fragment index; tabs
		// with a url open it through UrlRouter and leave the current tab unchanged.
		if (TextUtils.isEmpty(viewConfig.url)) {
			showTab(viewConfig.index, smoothScroll);
		} else {
			UrlRouter.execute(activity, viewConfig.url);
		}
	}
}
