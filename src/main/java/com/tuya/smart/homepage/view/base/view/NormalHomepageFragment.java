/*
 * Each subclass supplies only its layout; onCreateView builds the presenter and the quick-control
 * view in the same step. Resume, pause and destroy are forwarded to both after the base fragment's
 * own handling, and permission results go to the presenter only. The toolbar helpers map to fixed
 * menu slots of the base toolbar fragment. Loading-start and toast calls check for an attached
 * activity or context first and do nothing without one.
 */
package com.tuya.smart.homepage.view.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseToolbarFragment;

/**
 * Base of the home list fragments: inflates getLayoutId(), creates the HomePagePresenter that
 * drives it and the quick-control view of its tiles, gives the toolbar helpers (title, and up to three icons) and the loading state.
 */
public abstract class NormalHomepageFragment extends BaseToolbarFragment implements IHomeListView {
    protected HomePagePresenter presenter;
    private NormalDpControlView dpControlView;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The fragment passes itself for both constructor parameters.
        presenter = new HomePagePresenter(this, this);
        dpControlView = new NormalDpControlView(getActivity());
        return view;
    }

    /**
     * Finds the shared toolbar of the layout.
     */
    protected void initBaseViews(View view) {
        // onCreateView never calls this, so a subclass must call it itself with its inflated view.
        super.initToolbar(view);
    }

    protected void setFamilyTitle(String familyName) {
        setToolbarTitle(familyName);
    }

    protected ImageView setToolbarIcon(ToolbarIcon icon, View.OnClickListener listener) {
        // Always fills the first menu slot; addToolbarIcon and addToolbarMenuIcon always fill the
        // second and third slots.
        return setFirstMenuIcon(icon, listener);
    }

    protected ImageView addToolbarIcon(ToolbarIcon icon, View.OnClickListener listener) {
        return setSecondMenuIcon(icon, listener);
    }

    protected ImageView addToolbarMenuIcon(ToolbarIcon icon, View.OnClickListener listener) {
        return setThirdMenuIcon(icon, listener);
    }

    /**
     * Empty here, so a subclass can override them to react when the home tab is entered or left.
     */
    public void onTabEnter() {
    }

    public void onTabLeave() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter and dpControlView are set only in onCreateView, so this relies on the view
        // having been created; otherwise it would throw a NullPointerException.
        presenter.onResume();
        dpControlView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        dpControlView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a fragment destroyed before onCreateView ran. dpControlView is created in the
        // same step as presenter, so it is non-null whenever presenter is.
        if (presenter != null) {
            presenter.onDestroy();
            dpControlView.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void loadStart() {
        // Skipped when detached, since the progress view is shown in the activity.
        if (getActivity() != null) {
            ProgressUtils.showLoadViewInPage(getActivity());
        }
    }

    @Override
    public void loadFinish() {
        // Unlike loadStart, hiding needs no activity, so there is no check.
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void showToast(int resId) {
        // The toast is dropped while the fragment has no context, for example after it is
        // detached.
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), resId);
        }
    }

    @Override
    public void showToast(String msg) {
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), msg);
        }
    }
}
