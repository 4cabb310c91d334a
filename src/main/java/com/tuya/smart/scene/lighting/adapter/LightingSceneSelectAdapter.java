/*
 * Feeds a view pager with lighting choices for one lamp. Page 0 is a custom white and colour page
 * built from the function list, and each later page shows one situation. setData copies both lists
 * and bumps a shared version counter, which getItemId and getItemPosition use so a pager rebuilds
 * its pages after new data. setPrimaryItem records which fragment is on screen.
 */
package com.tuya.smart.scene.lighting.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.fragment.LightingSituationFragment;
import com.tuya.smart.scene.lighting.fragment.LightingWhiteColorFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

public class LightingSceneSelectAdapter extends FragmentPagerAdapter {
    /**
     * Situation k is shown on page k + 1, because page 0 is the custom page.
     */
    private List<SituationBean> situations = new ArrayList<>();
    private List<FunctionListBean> functionList = new ArrayList<>();

    private Fragment currentFragment;

    // Counted across adapters: the screen builds a new adapter for each lamp.
    private static long dataVersion;

    public LightingSceneSelectAdapter(FragmentManager fm){
        super(fm);
    }

    /**
     * Does not notify the pager itself; the caller has to call notifyDataSetChanged for the new
     * pages to appear.
     */
    public void setData(List<SituationBean> tags, List<FunctionListBean> functionListBean){
        situations.clear();
        situations.addAll(tags);
        functionList.clear();
        functionList.addAll(functionListBean);
        dataVersion++;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public List<SituationBean> getSituationBeans(){
        return situations;
    }

    /**
     * Tracks the fragment the pager currently shows, so getCurrentFragment can return it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            currentFragment = fragment;
        }
    }

    /**
     * With 3 situations, getCount is 4, and page 2 builds a situation fragment for
     * situations.get(1).
     */
    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            LightingWhiteColorFragment lightingWhiteColorFragment = new LightingWhiteColorFragment();
            Bundle bundle = new Bundle();
            // functionList is set at declaration and never reassigned, so this check always passes
            // and the list is always added.
            if (functionList != null) {
                bundle.putSerializable("functionList", (Serializable) functionList);
            }
            lightingWhiteColorFragment.setArguments(bundle);
            lightingWhiteColorFragment.isAdded();
            return lightingWhiteColorFragment;
        } else {
            LightingSituationFragment fragment = new LightingSituationFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("situation",situations.get(i-1));
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);


    }

    @Override
    public int getCount() {
        return situations.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return MicroContext.getApplication().getString(R.string.scene_custom);
        } else {
            return situations.get(position - 1).getPlateName();
        }
    }

    // Ids change with each setData, so cached fragments for older data are not re-attached
    @Override
    public long getItemId(int position) {
        // The version fills the high 32 bits and the position the low bits. For example, version 2
        // and position 3 give 8589934592 + 3 = 8589934595.
        return (dataVersion << 32) + position;
    }

    // -2: every page counts as changed, so pages are rebuilt on notify
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }
}
