/*
 * Shows a vertical list of labels with checkbox indicators, in single-select or multi-select mode,
 * through a RecyclerView and an inner adapter. Checked state comes in as a list of indexes, which
 * syncCheckedLabels turns into a set of label strings held by the adapter. Row clicks edit that
 * set directly, and getCheckedIndexArray turns it back into indexes. Because the state is keyed by
 * text, equal labels are checked together. setLabels creates the adapter, so it must run, from XML
 * or from code, before check, checkAll, setCheckedIndexArray or getCheckedIndexArray.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * 单选/多选的指示器(小圆圈） + 标题
 */
public class RadioGroupView extends FrameLayout {

    /**
     * Default for the checkedIndex attribute; the sync step drops any negative index, so it leaves
     * nothing checked.
     */
    public static final int NO_CHECK_POS = -1;

    /**
     * Labels are copied into this list, so later changes to the caller's list do not affect it.
     */
    private final List<String> labels = new ArrayList<>();

    private LabelAdapter adapter;
    private RecyclerView recyclerView;

    private OnItemClickListener listener;
    /**
     * Holds the caller's list by reference and is read only when the adapter syncs its label set.
     */
    private List<Integer> checkedIndexes = new ArrayList<>();
    private boolean multiMode = false;

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * check a label at the given position.
     *
     * @param position the given position
     */
    public void check(int position){
        // Replaces the whole selection with one index, in multi mode as well.
        List<Integer> arrays = new ArrayList<>();
        arrays.add(position);
        setCheckedIndexArray(arrays);
    }

    /**
     * check all item.
     */
    public void checkAll(){
        List<Integer> arrays = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            arrays.add(i);
        }
        setCheckedIndexArray(arrays);
    }

    /**
     * Indexes outside 0 to labels.size()-1 are silently dropped during the sync.
     */
    public void setCheckedIndexArray(List<Integer> checkedIndexArray){
        this.checkedIndexes = checkedIndexArray;
        adapter.syncCheckedLabels();
    }

    /**
     * On the first call the adapter's constructor syncs the checked labels from these indexes.
     * Later calls only refresh the rows against the adapter's existing label set.
     */
    public void setLabels(List<String> labels, boolean multiMode, List<Integer> checkedIndexes){
        // 切mode
        this.labels.clear();
        this.labels.addAll(labels);
        this.multiMode = multiMode;
        this.checkedIndexes = checkedIndexes;
        if (this.adapter == null) {
            this.adapter = new LabelAdapter();
            this.recyclerView.setAdapter(adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    public List<Integer> getCheckedIndexArray(){
        // Scans labels in order, so for labels [A, B, A] with A checked the result is [0, 2].
        HashSet<String> checkedLabel = adapter.getCheckedLabels();
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (checkedLabel.contains(label)) {
                result.add(i);
            }
        }

        return result;
    }

    public RadioGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The RecyclerView must exist before the setLabels call below attaches an adapter to it.
        initRecyclerView(context);

        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioGroupView);

        CharSequence[] labelArray = typedArray.getTextArray(R.styleable.RadioGroupView_labels);
        List<String> labels = new ArrayList<>();
        if (labelArray != null && labelArray.length > 0) {
            for (CharSequence charSequence : labelArray) {
                labels.add(charSequence.toString());
            }
        }

        int checkedIndex = typedArray.getInt(R.styleable.RadioGroupView_checkedIndex, NO_CHECK_POS);

        multiMode = typedArray.getBoolean(R.styleable.RadioGroupView_isMultiMode, false);

        typedArray.recycle();

        if (!labels.isEmpty()) {
            // With no checkedIndex attribute this passes [-1], which leaves every row unchecked.
            setLabels(labels, multiMode, Collections.singletonList(checkedIndex));
        }
    }

    public RadioGroupView(@NonNull Context context) {
        this(context, null);
    }

    public RadioGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initRecyclerView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.scene_schedule_view_radio_group, this, true);
        this.recyclerView = view.findViewById(R.id.rv_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Turning off change animations makes a row redrawn after a click switch its checkbox at
        // once, with no crossfade.
        if (this.recyclerView.getItemAnimator() != null) {
            this.recyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isChecked);
    }

   /**
    * Non-static so it can read the outer labels, checkedIndexes, multiMode and listener directly.
    */
   class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {
        private HashSet<String> checkedLabels = new HashSet<>();

       LabelAdapter() {
           this.syncCheckedLabels();
        }

        /**
         * For example, labels [Mon, Tue, Wed] with indexes [2, 5, -1] give the set {Wed}. Every
         * visible row is then rebound.
         */
        public void syncCheckedLabels(){
            this.checkedLabels.clear();
            for (int i = 0; i < checkedIndexes.size(); i++) {
                int checkedPos = checkedIndexes.get(i);
                if (checkedPos >= 0 && checkedPos < labels.size()) {
                    String checkedLabel = labels.get(checkedPos);
                    this.checkedLabels.add(checkedLabel);
                }
            }
            this.notifyDataSetChanged();
        }

        public HashSet<String> getCheckedLabels() {
            return checkedLabels;
        }

        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.scene_schedule_view_radio_group_item, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
            int adapterPos = holder.getAdapterPosition();
            String label = labels.get(adapterPos);

            final String tempLabel = label;
            // The handler uses this snapshot taken at bind time. Each click triggers a rebind, so
            // the next click sees fresh state.
            final boolean checked = checkedLabels.contains(label);
            holder.bind(label, checked);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    // Multi mode flips only this row and rebinds it. Single mode clears the set,
                    // checks the clicked row and rebinds every row so the old mark disappears.
                    // Clicking the already checked row in single mode keeps it checked and still
                    // reports true.
                    if (multiMode) {
                        boolean isChecked;
                        if (checked) {
                            isChecked = false;
                            checkedLabels.remove(tempLabel);
                            dispatchItemClick(adapterPos, isChecked);
                        } else {
                            isChecked = true;
                            checkedLabels.add(tempLabel);
                            dispatchItemClick(adapterPos, isChecked);
                        }
                        notifyItemChanged(adapterPos);
                    } else {
                        checkedLabels.clear();
                        checkedLabels.add(tempLabel);
                        dispatchItemClick(adapterPos, true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * The listener is optional; without one, clicks still change the checked set.
         */
        private void dispatchItemClick(int adapterPos, boolean isChecked){
            if (listener != null) {
                listener.onItemClick(adapterPos, isChecked);
            }
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private CheckBoxWithAnim checkBox;
        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
            checkBox = itemView.findViewById(R.id.cb_check);
        }

        public void bind(String label, boolean checked){
            labelView.setText(label);
            checkBox.setChecked(checked);
        }
    }
}
