package com.tuya.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a FlowLayout: makes a holder per item and binds it; a data change lays the items out
 * again.
 */
public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder<T>, T> {
    protected final List<T> dataList = new ArrayList<>();
    private Runnable observer;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parentView);

    public void onBindViewHolder(VH holder, int position) {
        holder.bind(dataList.get(position));
    }

    public void updateData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /**
     * The layout showing this adapter's items.
     */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public abstract static class ViewHolder<T> {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected abstract void bind(T obj);
    }
}
