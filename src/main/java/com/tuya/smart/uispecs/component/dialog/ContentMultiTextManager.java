/*
 * Shows an array of strings as a vertical list through TextAdapter and closes the dialog when one
 * is tapped. The constructors chain down to the six-argument one, which copies the array and
 * builds the list. A tap reports its position through listener.onConfirm and then dismisses the
 * dialog. Builder collects the same options and calls that constructor.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

public class ContentMultiTextManager extends IContentManager {
    private String[] items;
    private RecyclerView recyclerView;
    private TextAdapter adapter;
    private BooleanConfirmAndCancelListener listener;
    private int textColor;

    private int itemBackgroundRes;
    private boolean hideDivider;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        // When no text colour is given, -1 is passed; TextAdapter decides how that value is
        // treated.
        this(context, items, -1, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor, BooleanConfirmAndCancelListener listener) {
        // Defaults: no item background (0) and the divider shown.
        this(context, items, textColor, listener, 0, false);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor, BooleanConfirmAndCancelListener listener, int itemBackgroundRes, boolean hideDivider) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // Cloning means later changes to the caller's array do not reach the list; a null array
        // throws here.
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.itemBackgroundRes = itemBackgroundRes;
        this.hideDivider = hideDivider;
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get()));
        adapter = new TextAdapter(items, contextRef.get(), textColor, itemBackgroundRes, hideDivider);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onConfirm(position);
                }
                // The listener runs before the dialog is dismissed, and the field is set to null
                // so later taps do not try to dismiss it again.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    public static class Builder {
        private String[] items;
        private BooleanConfirmAndCancelListener listener;
        private int textColor;

        private int itemBackgroundRes;
        private boolean hideDivider;

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(BooleanConfirmAndCancelListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setItemBackgroundRes(int itemBackgroundRes) {
            this.itemBackgroundRes = itemBackgroundRes;
            return this;
        }

        public Builder setHideDivider(boolean hideDivider) {
            this.hideDivider = hideDivider;
            return this;
        }

        /**
         * Unset fields keep their Java defaults: a null items array makes the constructor throw at
         * clone, and a textColor of 0 differs from the -1 the shorter constructors pass.
         */
        public ContentMultiTextManager build(Context context) {
            return new ContentMultiTextManager(context, items, textColor, listener, itemBackgroundRes, hideDivider);
        }
    }
}
