package com.tuya.smart.scene.ui.customer.lighting.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.ui.customer.lighting.R;
import com.tuya.smart.utils.DensityUtil;

public class HomePopAdapter extends RecyclerView.Adapter<HomePopAdapter.PopItemViewHolder> {

    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    /**
     * Position of the sort entry in titleIds and iconIds; it equals the tag that bind stores on
     * that row.
     */
    public static final int INDEX_SORT = 0;

    private static final int[] titleIds = {
            R.string.scene_ui_sort};

    private static final int[] iconIds = {
            R.drawable.scene_add};

    private Context context;

    public HomePopAdapter(Context context, View.OnClickListener onClickListener) {
        super();
        inflater = LayoutInflater.from(context);
        clickListener = onClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public HomePopAdapter.PopItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PopItemViewHolder holder = new PopItemViewHolder(inflater.inflate(R.layout.scene_list_item_home_popupwindow, parent, false));

        if (clickListener != null) {
            // One listener serves every row; it tells rows apart by the Integer tag set in bind.
            holder.itemView.setOnClickListener(clickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomePopAdapter.PopItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return titleIds.length;
    }

    /**
     * Draws a divider below every item except the last one.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Computed once, when the class loads, from the application context; DensityUtil converts
         * 0.5 dp to pixels.
         */
        private static final int dividerHeight = DensityUtil.dip2px(MicroContext.getApplication(), 0.5f);
        private Paint dividerPaint;

        public DividerItemDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(0xFFF2F2F2);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only adapter position 0 gets extra bottom space; other rows keep the default zero
            // offsets.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, 0, 0, dividerHeight);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childCount = parent.getChildCount();
            View child;

            // Stopping before the last visible child leaves no line under it; with a single child,
            // nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = parent.getPaddingLeft();
                // The bottom margin and translation are added so the line follows a row while it
                // is animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                int right = parent.getWidth() - parent.getPaddingRight();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }


    static class PopItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;

        public PopItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_func_title);
            iconView = itemView.findViewById(R.id.iv_func_icon);
        }

        public void bind(int index) {
            // The position is stored as a tag for the shared click listener to read.
            itemView.setTag(index);

            titleView.setText(titleIds[index]);
            iconView.setImageResource(iconIds[index]);
        }
    }
}
