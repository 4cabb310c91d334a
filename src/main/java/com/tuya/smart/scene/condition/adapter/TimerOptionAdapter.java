package com.tuya.smart.scene.condition.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

/**
 * The week days as check boxes, checked by a loops string ("1000001": Sunday first). A tap is
 * handed to the listener with the row's position; the row's tag is its check box.
 */
public class TimerOptionAdapter extends RecyclerView.Adapter<TimerOptionAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(android.view.View view, int position);
    }

    private final List<Integer> options = new ArrayList<>();
    private String chooseDays = "0000000";
    private final OnItemClickListener listener;

    public TimerOptionAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The day names (string resources) and the days chosen. */
    public void setOptionList(List<Integer> dayOptions, String chooseDays) {
        options.clear();
        options.addAll(dayOptions);
        this.chooseDays = chooseDays;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new CheckBoxWithAnim(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CheckBoxWithAnim box = (CheckBoxWithAnim) holder.itemView;
        box.setText(options.get(position));
        box.setChecked(chooseDays.length() > position && chooseDays.charAt(position) == '1');
        box.setTag(box);
        box.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(android.view.View itemView) {
            super(itemView);
        }
    }
}
