/*
 * Single-fragment variant of the app shell page: the constructor creates a presenter over the
 * config and adds the config's first fragment into the R.id.fl_main container of the host activity
 * in one committed transaction. It implements the view callback only so the presenter has a
 * target; onItem does nothing because there is nothing to switch.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PortraitBaseActivity;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {
    private AppShellPresenter presenter;
    private Fragment fragment;

    public AppShellSinglePage(PortraitBaseActivity activity, AppShellConfig config, int startIndex) {
        super(activity, config, startIndex);
        attachFragment(config);
    }

    private void attachFragment(AppShellConfig config) {
        presenter = new AppShellPresenter(this, config);
        // get(0) needs at least one fragment; an empty tab list leaves mTabFragments empty and
        // this throws IndexOutOfBoundsException.
        fragment = presenter.getFragments().get(0);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The fragment's toString serves as the transaction tag.
        transaction.add(R.id.fl_main, fragment, fragment.toString()).commit();
    }

    @Override
    public void onItem(int index, boolean smoothScroll) {

    }

    @Override
    public List<Fragment> getFragments() {
        // A new list on each call, so callers can change it without altering this page's field.
        List<Fragment> list = new ArrayList<>();
        list.add(fragment);
        return list;
    }

    @Override
    public Fragment getCurrentFragment() {
        return fragment;
    }
}
