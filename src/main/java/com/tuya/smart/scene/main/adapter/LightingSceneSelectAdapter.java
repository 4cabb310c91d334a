/*
 * Supplies the pages for picking a lighting action: page 0 is a white/colour function page and
 * each later page shows one situation, so there is one page more than there are situations. Each
 * fragment gets its data as Bundle arguments, built from the lists given to setData and the action
 * item given to setCurrentItem. Both calls bump a static counter that forms the high half of
 * getItemId, and getItemPosition always answers POSITION_NONE. After the caller's
 * notifyDataSetChanged, the pager therefore drops its pages, and FragmentPagerAdapter finds no
 * fragment under the new ids and builds fresh ones with current arguments. setPrimaryItem records
 * the page on screen for getCurrentFragment.
 */
package com.tuya.smart.scene.main.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.LightingActionItem;
import com.tuya.smart.scene.main.fragment.LightingSituationFragment;
import com.tuya.smart.scene.main.fragment.LightingWhiteColorFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentPagerAdapter;

public class LightingSceneSelectAdapter extends FragmentPagerAdapter {

    private List<SituationBean> situationBeans = new ArrayList<>();
    private List<FunctionListBean> functionListBeans = new ArrayList<>();
    private LightingActionItem actionItem;
    private Fragment currentFragment;
    // Counted across adapters: the screen builds a new adapter for each lamp.
    private static int dataVersion;

    public LightingSceneSelectAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Copies both lists into this adapter's own lists, so later edits to the caller's lists do not
     * change pages; a null argument throws from addAll. It does not call notifyDataSetChanged, so
     * the caller must.
     */
    public void setData(List<SituationBean> situationBeans, List<FunctionListBean> functionListBeans) {
        this.situationBeans.clear();
        this.situationBeans.addAll(situationBeans);
        this.functionListBeans.clear();
        this.functionListBeans.addAll(functionListBeans);
        dataVersion++;

    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public List<SituationBean> getSituationBeans() {
        return situationBeans;
    }

    /**
     * The pager calls this with the object returned for the visible page, which here is always a
     * Fragment from getItem.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            currentFragment = fragment;
        }
    }

    /**
     * Only affects fragments built after the next refresh, because existing fragments already hold
     * their arguments.
     */
    public void setCurrentItem(LightingActionItem actionItem) {
        this.actionItem = actionItem;
        dataVersion++;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new LightingWhiteColorFragment();
            Bundle bundle = new Bundle();


            if (functionListBeans != null) {
                // The cast holds because the field is an ArrayList, which is Serializable.
                bundle.putSerializable("functionList", (Serializable) functionListBeans);
            }

            // Without an action item carrying function data, the page gets only the function list.
            if (actionItem != null && actionItem.getFunctionData() != null) {
                bundle.putSerializable("functionData", actionItem.getFunctionData());
            }


            fragment.setArguments(bundle);
            fragment.isAdded();
            return fragment;

        } else {
            fragment = new LightingSituationFragment();
            Bundle bundle = new Bundle();
            // Shifted by one because page 0 is the custom page: position 2 shows
            // situationBeans[1].
            SituationBean situationBean = situationBeans.get(position - 1);
            bundle.putSerializable("situation", situationBean);

            if (actionItem != null && actionItem.getSituationDataBean() != null) {
                bundle.putSerializable("situationData", actionItem.getSituationDataBean());
            }
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        return situationBeans.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Puts the version in the high 32 bits and the page in the low bits: version 3, position 2
        // gives (3 << 32) | 2 = 12884901890. After any setData or setCurrentItem every id changes,
        // so cached fragments are not reused.
        return ((long) dataVersion << 32) | position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as gone on each data change, so the pager rebuilds all of them.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 takes a fixed string; the others take their situation's plate name, with the same
        // off-by-one shift as getItem.
        if (position == 0) {
            return MicroContext.getApplication().getString(R.string.scene_custom);
        }
        SituationBean bean = situationBeans.get(position - 1);
        return bean.getPlateName();
    }
}
