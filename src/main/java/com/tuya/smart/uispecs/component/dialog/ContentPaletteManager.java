/*
 * Shows a bean's colour strings as a four-column grid of swatches and lets the user pick one. The
 * selected colour string is kept as the bean's current object. Binding draws a ring around the
 * swatch whose string equals it, a tap stores that swatch's string and rebinds every item so the
 * ring moves, and getData returns the stored string unchanged.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.utils.DensityUtil;

public class ContentPaletteManager extends IContentManager {
    private RecyclerView recyclerView;
    private ContentTypePaletteBean paletteBean;
    private PaletteAdapter adapter;

    public ContentPaletteManager(Context context, ContentTypePaletteBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv_center, null);
        this.paletteBean = bean;
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rl_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(contextRef.get(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 28 dp is converted to pixels, and the span count passed here matches the grid's 4
        // columns so that only rows after the first are spaced.
        SpacingDecoration decoration = new SpacingDecoration(4, DensityUtil.dip2px(contextRef.get(), 28));
        recyclerView.addItemDecoration(decoration);
        adapter = new PaletteAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        return paletteBean.getCurrentObject();
    }

    @Override
    public void setData(Object data, IDpParseBean bean) {

    }

    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public SpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds top spacing only to items at adapter position spanCount or later, which means
            // from the second row on. Example: with 4 columns, position 3 gets none and position 4
            // gets the spacing. A view with no adapter position (−1) gets none.
            int pos = parent.getChildAdapterPosition(view);
            if (pos >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public void onBindViewHolder(PaletteViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildHolder(parent, viewType);
        }

        public PaletteViewHolder buildHolder(ViewGroup parent, int viewType) {
            return new PaletteViewHolder(View.inflate(contextRef.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
        }

        public void bindHolder(PaletteViewHolder holder, final int position) {
            int color;
            // Colours may be stored with or without a leading #; Color.parseColor needs it, so it
            // is added when absent. Example: FF8800 is parsed as #FF8800. An unparseable string
            // makes parseColor throw IllegalArgumentException.
            if (!paletteBean.getColors()[position].contains("#")) {
                color = Color.parseColor("#" + paletteBean.getColors()[position]);
            } else {
                color = Color.parseColor(paletteBean.getColors()[position]);
            }
            holder.fillView.setColorFilter(color);
            // Selection is matched against the stored string as written, not the parsed colour, so
            // FF8800 and #FF8800 count as different entries; a null current object becomes the
            // text null.
            if (TextUtils.equals(paletteBean.getColors()[position], String.valueOf(paletteBean.getCurrentObject()))) {
                // The ring is an oval outline 3 dp wide in the swatch's own colour. Unselected
                // items keep the ring view INVISIBLE rather than GONE, so its space stays
                // reserved.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setStroke(DensityUtil.dip2px(contextRef.get(), 3), color);
                holder.strokeView.setImageDrawable(gradientDrawable);
                holder.strokeView.setVisibility(View.VISIBLE);
            } else {
                holder.strokeView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    paletteBean.setCurrentObject(paletteBean.getColors()[position]);
                    // A full refresh is needed because the previously selected item must also be
                    // rebound to drop its ring.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return paletteBean.getColors().length;
        }

        class PaletteViewHolder extends RecyclerView.ViewHolder {
            private ImageView fillView;
            private ImageView strokeView;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                strokeView = (ImageView) itemView.findViewById(R.id.iv_stroke);
                fillView = (ImageView) itemView.findViewById(R.id.iv_fill);
            }
        }
    }
}
