/*
 * Splits scenes into ViewPager pages of up to twelve, each page a vertical stack of two-button
 * rows built in code. resetData replaces the adapter's own copy of the list, and getItemPosition
 * returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. A click reports the
 * index in the whole list, not the index on the page.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of pinned scenes, PAGE_SIZE a page; a tap on a scene is handed to the listener with its
 * position in the whole list.
 */
public class HomeScenePagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 12;
    private static final int COLUMNS = 2;

    public interface GridItemClickListener {
        void onGridItemClickListener(int position, SmartSceneBean sceneBean);
    }

    private final Context context;
    /**
     * The adapter keeps its own copy, so changes to the caller's list show only after resetData.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private GridItemClickListener listener;

    public HomeScenePagerAdapter(Context context) {
        this.context = context;
    }

    public void setGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    public void resetData(List<SmartSceneBean> beans) {
        scenes.clear();
        scenes.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 0 scenes give 0 pages, 12 give 1 and 13 give 2.
        return (scenes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // Page p covers indexes from p*12 up to the smaller of the list size and (p+1)*12; for
        // example, page 1 of 15 scenes shows indexes 12 to 14.
        for (int i = page * PAGE_SIZE; i < Math.min(scenes.size(), (page + 1) * PAGE_SIZE); i++) {
            // A row starts at every even offset in the page, and offset 0 is always first, so row
            // is set before row.addView runs.
            if ((i - page * PAGE_SIZE) % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            // Copied to a final local so each lambda captures its own index.
            final int position = i;
            Button item = new Button(context);
            item.setText(scenes.get(i).getName());
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGridItemClickListener(position, scenes.get(position));
                }
            });
            // Width 0 with weight 1 splits a row evenly, so a last row with one scene gives that
            // button the full width.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and recreate every page on notifyDataSetChanged, which resetData
        // depends on to show new data.
        return POSITION_NONE;
    }
}
