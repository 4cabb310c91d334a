/*
 * Builds the multi-tab home page: a ViewPager of the presenter's fragments and a bar of tab views,
 * both driven by AppShellPresenter. A tap on a tab view goes to the presenter, which answers
 * through onItem to move the pager and the highlight. A swipe goes the other way, through
 * onPageSelected to the presenter and the highlight. Pager positions and TabConfig.index count
 * page tabs only, while the bar holds every tab's view.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * Several tabs: a pager of the page tabs' fragments above a bar of every tab's view, inside the
 * activity's R.id.fl_main.
 */
public class AppShellMultiPage extends AppShellPage implements IAppShellView {
    private final AppShellPresenter presenter;
    private final ViewPager pager;
    private final LinearLayout tabBar;

    public AppShellMultiPage(PortraitBaseActivity activity, AppShellConfig config, int startIndex) {
        super(activity, config, startIndex);
        presenter = new AppShellPresenter(this, config);
        ViewGroup container = activity.findViewById(R.id.fl_main);
        View root = activity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, container, true);
        pager = root.findViewById(R.id.appshell_pager);
        tabBar = root.findViewById(R.id.appshell_tab_bar);

        final List<Fragment> fragments = presenter.getFragments();
        // Keeps every page alive off screen, so a tab's fragment and its state are not rebuilt
        // when the user comes back.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.onFragmentPageSelected(position);
                selectTabView(position);
            }
        });

        for (View tabView : presenter.getItemViews()) {
            // Width 0 with weight 1 gives each tab view an equal share of the bar.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onTabClick(AppShellMultiPage.this.activity, v, false);
                }
            });
        }
        // Runs after the adapter and the listeners are set, so both the start tab's page and its
        // highlight can be applied.
        presenter.showTab(startIndex, false);
    }

    @Override
    public void onItem(int index, boolean smoothScroll) {
        pager.setCurrentItem(index, smoothScroll);
        // The highlight is also set here because moving to the page already shown fires no
        // onPageSelected.
        selectTabView(index);
    }

    private void selectTabView(int index) {
        // index counts page tabs, so it is matched against the page tabs' views, not the whole
        // bar.
        List<View> views = presenter.getFragmentTabViews();
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(i == index);
        }
    }

    /**
     * Shows the page tab that the intent's "tab" extra names (a TabConfig name); other names leave
     * the current tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        String tab = intent == null ? null : intent.getStringExtra("tab");
        for (TabConfig tabConfig : config.mTabConfigs) {
            // index >= 0 skips tabs without a page; a missing extra matches only a tab whose name
            // is also null.
            if (tabConfig.index >= 0 && TextUtils.equals(tab, tabConfig.name)) {
                presenter.showTab(tabConfig.index, false);
                return;
            }
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return presenter.getFragments().get(pager.getCurrentItem());
    }

    @Override
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    public List<Fragment> getFragments() {
        return presenter.getFragments();
    }
}
