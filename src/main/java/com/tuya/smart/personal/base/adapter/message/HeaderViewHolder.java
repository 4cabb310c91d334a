/*
 * Holds the header row of the message list, a title and an edit icon, taken from
 * personal_item_message_header. create inflates the row, and bindView fills it from a
 * MessageStatusBean.
 */
package com.tuya.smart.personal.base.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.weiget.anim.AnimUtils;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView editIconView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        editIconView = (ImageView) itemView.findViewById(R.id.iv_edit);
    }

    public void bindView(MessageStatusBean statusBean, boolean hasAnim) {
        titleView.setText(statusBean.getTitle());
        // The edit icon shows only while the bean is not in edit mode; hasAnim decides whether
        // AnimUtils animates the change.
        AnimUtils.showVisibility(editIconView, !statusBean.isEdit(), hasAnim);
    }

    static HeaderViewHolder create(ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_message_header, parent, false);
        return new HeaderViewHolder(itemView);
    }
}
