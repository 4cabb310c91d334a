/*
 * Fragment pager adapter backed by the list the caller supplies. It stores that list reference
 * rather than a copy, so the page count and pages follow that list, and any change to it needs the
 * pager notified.
 */
package com.tuya.smart.panel.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

public class PanelSwitchViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public PanelSwitchViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
