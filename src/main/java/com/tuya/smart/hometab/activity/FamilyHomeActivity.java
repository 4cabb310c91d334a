package com.tuya.smart.hometab.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.hometab.R;
import com.tuya.smart.hometab.presenter.HomePresenter;
import com.tuya.smart.hometab.presenter.RoutePresenter;
import com.tuya.smart.tab.TuyaTabConfig;

import unnamed.PortraitBaseActivity;

/**
 * The home screen: the tabs of tab_config.json (AppShellPage) in R.id.fl_main. The "tab" extra
 * picks the tab; a url sent to the router alias of this screen is opened over it.
 */
public class FamilyHomeActivity extends PortraitBaseActivity {
    private AppShellPage appShellPage;
    private HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_family_home);
        setTitle(R.string.app_name);
        // parsing first: a home url puts its tab on the intent
        RoutePresenter routePresenter = RoutePresenter.parser(getIntent());
        appShellPage = AppShellPage.getAppshellPage(this, TuyaTabConfig.getInstance().getTabConfigFile(), 0);
        appShellPage.onNewIntent(getIntent());
        presenter = new HomePresenter(this);
        presenter.checkIsExpire();
        if (routePresenter != null) {
            routePresenter.route(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        RoutePresenter routePresenter = RoutePresenter.parser(intent);
        appShellPage.onNewIntent(intent);
        if (routePresenter != null) {
            routePresenter.route(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        appShellPage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appShellPage.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        appShellPage.onDestroy();
    }
}
