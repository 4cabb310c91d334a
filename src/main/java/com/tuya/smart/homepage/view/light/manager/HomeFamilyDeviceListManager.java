/*
 * Specialises the room pager manager with a fixed layout and exposes that layout's app bar, a
 * header container for extra views and an empty-state view. The presenter is only stored here, and
 * showing the empty view also hides the tab indicator.
 */
package com.tuya.smart.homepage.view.light.manager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ViewUtils;

public class HomeFamilyDeviceListManager extends FamilyDeviceListManager{

    private HomePagePresenter presenter;
    private AppBarLayout appBarLayout;

    private LinearLayout headViewGroup; //存放小组和常用功能等head view

    private LinearLayout emptyView;


    /**
     * The super constructor has already inflated rootView, so these lookups find views in that
     * layout.
     */
    public HomeFamilyDeviceListManager(Activity activity, PagerTab pagerTab) {
        super(activity, pagerTab);
        appBarLayout = rootView.findViewById(R.id.abl_header);
        headViewGroup = rootView.findViewById(R.id.ll_tools);
        emptyView = rootView.findViewById(R.id.ll_empty_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_light_layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    public void setPresenter(HomePagePresenter homePagePresenter) {
        presenter = homePagePresenter;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 添加头部view
     */
    public void addToHeadViewGroup(View headView) {
        // The container is made visible before appending; each call adds one more view, in call
        // order.
        headViewGroup.setVisibility(View.VISIBLE);
        headViewGroup.addView(headView);
    }

    public LinearLayout getHeadViewGroup(){
        return headViewGroup;
    }

    /**
     * 设置指示器父view的可见性
     */
    public void setTabContainerVisible(boolean visible) {
        if(pagerTab == null)
            return;
        if (visible) {
            ViewUtils.setViewVisible(pagerTab);
        } else{
            ViewUtils.setViewGone(pagerTab);
        }

    }

    /**
     * Reports false when no tab was given.
     */
    public boolean getTabContainerVisible(){
        if(pagerTab == null)
            return false;
        return this.pagerTab.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing the empty view hides the tab, but hiding it leaves the tab as it is, so callers
     * restore the tab themselves with setTabContainerVisible.
     */
    public void setEmptyViewVisiable(boolean visible){
        if(emptyView != null){
            if(visible){
                setTabContainerVisible(false);
                ViewUtils.setViewVisible(emptyView);
            }else
                ViewUtils.setViewGone(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
