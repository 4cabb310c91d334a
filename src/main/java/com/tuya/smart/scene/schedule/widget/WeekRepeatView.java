/*
 * Shows a panel of day-of-week toggles driven by a seven-character string of '0' and '1', one
 * character per day name, in the order of WeekUtil.WEEK_DAY. initView only loads the names and
 * inflates the empty container; the day items are built by refreshItems, which only setLoops
 * calls, so setLoops must run before any day can be shown or clicked. A click flips one day,
 * rewrites that character of the string, and passes the position, the new state and the whole
 * string to the listener.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.util.WeekUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekRepeatView extends FrameLayout implements View.OnClickListener {

    /**
     * Seven zeros means no day is selected; setLoops falls back to it for a null, empty or
     * wrong-length string.
     */
    private final String         defaultLoops = "0000000";
    private       List<String>   weekNames    = new ArrayList<>();
    /**
     * Character i matches weekNames index i and itemViews index i, and refreshItems reads one
     * character for each day name.
     */
    private       String         loops        = defaultLoops;
    private       FlexboxLayout  repeatLayout;
    private       TextView[]     itemViews;
    private       LayoutInflater inflater;
    private       OnItemClickListener itemClickListener;

    public WeekRepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public WeekRepeatView(Context context) {
        this(context, null);
    }

    public WeekRepeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        for (int i = 0; i < WeekUtil.WEEK_DAY.length; i++) {
            weekNames.add(context.getString(WeekUtil.WEEK_DAY[i]));
        }

        inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.scene_schedule_view_repeat_week_panel, this, true);
        repeatLayout = root.findViewById(R.id.fbl_week_repeat_layout);

        // Sized once from the name count; its entries stay null until refreshItems fills them.
        itemViews = new TextView[weekNames.size()];
    }

    private void refreshItems() {
        // Clearing first keeps repeated setLoops calls from stacking a second row of items.
        repeatLayout.removeAllViews();

        for (int i = 0; i < weekNames.size(); i++) {

            View itemView = inflater.inflate(R.layout.scene_schedule_view_repeat_week_panel_item, null);
            TextView textView = itemView.findViewById(R.id.tv_item);
            textView.setText(weekNames.get(i));
            repeatLayout.addView(itemView);
            itemViews[i] = textView;
            textView.setSelected(loops.charAt(i) == '1');
            // The tag carries the index that onClick reads back to find both the TextView and the
            // character to change.
            itemView.setTag(i);

            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int position = (int) v.getTag();
        View targetView = itemViews[position];
        boolean isSelected = !targetView.isSelected();
        targetView.setSelected(isSelected);

        char update = isSelected ? '1' : '0';

        // Only the character at position is replaced: "0000000" clicked at 2 becomes "0010000",
        // and clicked again goes back to "0000000".
        loops = loops.substring(0, position)
                + update
                + loops.substring(position + 1);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, itemViews[position].isSelected(), loops);
        }
    }

    public void setLoops(String loops) {
        this.loops = loops;

        // TextUtils.isEmpty returns true for null, so length() is only reached for a non-null
        // string.
        if (TextUtils.isEmpty(loops) || this.loops.length() != 7) {
            this.loops = defaultLoops;
        }

        refreshItems();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelected, String newLoops);
    }

}
