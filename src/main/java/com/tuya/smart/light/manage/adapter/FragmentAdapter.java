/*
 * Backs a ViewPager with PagerFragment pages, added in order through addFragment. The page count,
 * each fragment and each title are read from that list by index. refreshView asks every non-null
 * page to reload its data through refreshAllData. addFragment does not notify the pager, so pages
 * added after the adapter is attached need a separate notifyDataSetChanged.
 */
package com.tuya.smart.light.manage.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.smart.light.manage.mvp.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<PagerFragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(PagerFragment fragment) {
        fragments.add(fragment);
    }

    public void refreshView() {
        for (PagerFragment fragment : fragments) {
            if (null != fragment) {
                fragment.refreshAllData();
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; FragmentPagerAdapter detaches the fragment here rather than destroying
        // it.
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
