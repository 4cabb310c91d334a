/*
 * Binds ListManager to the R.id.viewpager and R.id.pager_sliding_tab views and adds toggles for
 * the tab strip and an empty view. It also keeps a ManagePresenter that is set after construction.
 */
package com.tuya.smart.light.manage.manager;

import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.mvp.presenter.ManagePresenter;
import com.tuya.smart.utils.ViewUtils;

public class ManageListManager extends ListManager {

    private LinearLayout emptyView;

    private ManagePresenter presenter;

    public ManageListManager(View rootView) {
        super(rootView);
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getPagerTabId() {
        return R.id.pager_sliding_tab;
    }

    public void setPresenter(ManagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks the tab view up again by the same id the base class used, so it toggles the same
     * PagerTab instance.
     */
    public void setTabContainerVisible(boolean bl) {
        if (bl) {
            ViewUtils.setViewVisible(this.rootView.findViewById(R.id.pager_sliding_tab));
            return;
        }
        ViewUtils.setViewGone(this.rootView.findViewById(R.id.pager_sliding_tab));
    }

    public void setEmptyViewVisiable(boolean bl) {
        // Does nothing while emptyView is null. Showing the empty view also hides the tab strip,
        // but hiding it leaves the tab strip as it is.
        if (this.emptyView != null) {
            if (bl) {
                this.setTabContainerVisible(false);
                ViewUtils.setViewVisible(this.emptyView);
                return;
            }
            ViewUtils.setViewGone(this.emptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
