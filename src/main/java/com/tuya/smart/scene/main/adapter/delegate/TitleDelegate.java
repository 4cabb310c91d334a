/*
 * Renders section headers in the scene list. isForViewType claims SceneTitleItemBean items,
 * onCreateViewHolder inflates the title layout, and bindItem tags the row through the base class
 * before writing the bean's title into it.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;

import java.util.List;

public class TitleDelegate extends BaseDelegate {

    public TitleDelegate(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    public boolean isForViewType(List<ISceneUIItem> items, int position) {
        return isTitleItem(items, position);
    }

    protected boolean isTitleItem(List<ISceneUIItem> items, int position) {
        // Only the runtime type decides, so any SceneTitleItemBean matches whatever its content.
        return items.get(position) instanceof SceneTitleItemBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.scene_item_title, parent, false));
    }

    @Override
    protected void bindItem(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder vh, List<Object> payloads) {
        super.bindItem(items, position, vh, payloads);
        ((TitleViewHolder) vh).bindTitle((SceneTitleItemBean) items.get(position));
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTitle(SceneTitleItemBean bean) {
            // The inflated root of scene_item_title is used directly as the TextView, so that
            // layout's root must be a TextView or this cast throws ClassCastException.
            TextView textView = (TextView) itemView;
            textView.setText(bean.getTitle());
        }
    }
}
