/*
 * Supplies a two-page fragment pager in which each page is a SceneListFragment built from its
 * position. Every page gets the same selection listener passed in at construction, so selection
 * changes from either list reach one receiver. Position 0 is titled with the ty_scene string and
 * any other position with ty_automatic.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.smart.family.R;
import com.tuya.smart.family.fragment.SceneListFragment;

import androidx.fragment.app.FragmentPagerAdapter;

public class ScenePagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private SceneAdapter.OnSelectionChangeListener selectionListener;

    public ScenePagerAdapter(Context context, FragmentManager fragmentManager, SceneAdapter.OnSelectionChangeListener listener) {
        super(fragmentManager);
        this.context = context;
        selectionListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        SceneListFragment fragment = SceneListFragment.newInstance(position);
        fragment.setOnSelectionChangeListener(selectionListener);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.ty_scene) : context.getString(R.string.ty_automatic);
    }

    @Override
    public int getCount() {
        // Must stay in step with getPageTitle, which only tells position 0 apart from the rest.
        return 2;
    }
}
