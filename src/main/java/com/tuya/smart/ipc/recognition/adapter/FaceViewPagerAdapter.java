/*
 * Feeds a pager with one TextView per new face, built when the pager asks for it and removed when
 * the pager drops it. The view itself is the page's key object, so isViewFromObject compares by
 * identity.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;

import java.util.List;

/** One page per new face: when and where the camera saw it, and its picture's address. */
public class FaceViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FaceViewPagerItem> items;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FaceViewPagerItem item = items.get(position);
        TextView page = new TextView(context);
        // Time and location go on one line, with the profile text below.
        page.setText(item.getTime() + " " + item.getLocation() + "\n" + item.getProfile());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem, so a dropped page leaves the container.
        container.removeView((View) object);
    }
}
