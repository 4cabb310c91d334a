/*
 * Feeds a ViewPager from two parallel arrays: one Fragment per page and one title per page. The
 * page count comes from the fragment array alone. resetData swaps both arrays and notifies, so the
 * pager re-counts its pages. The two-argument constructor leaves titles null, so getPageTitle must
 * not be called on an adapter built that way. When titles are set, the array needs at least as
 * many entries as there are fragments.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class ConfigSectionPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public Fragment[] getFragments() {
        return fragments;
    }

    /**
     * Replaces the array without notifyDataSetChanged, unlike resetData. The pager learns of a
     * changed page count only when something notifies it.
     */
    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
    }

    public ConfigSectionPagerAdapter(FragmentManager fragmentManager, String[] titles, Fragment[] fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }


    public ConfigSectionPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    public void resetData(String[] titles, Fragment[] fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // Indexes the array directly with no range check, so position must lie in 0 to getCount()
        // - 1. getFragment below returns the same element.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public Fragment getFragment(int position) {
        return fragments[position];
    }
}
