/*
 * Row holder for one scene execution record in the log list. bindView fills the message and time,
 * then picks a result label, color and underline from the execution result code. It wraps the
 * label in a clickable span that forwards only failures to the list's listener. The tag image
 * follows the same code, and the connecting line below the row is hidden for the last row.
 */
package com.tuya.smart.scene.logs.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogReportViewHolder extends RecyclerView.ViewHolder {

    private TextView timeView;

    private TextView contentView;

    private ImageView tagView;

    private View lineView;

    private final TextView resultView;


    public LogReportViewHolder(View itemView) {
        super(itemView);

        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
        lineView = itemView.findViewById(R.id.view_line);
        resultView = (TextView) itemView.findViewById(R.id.tv_exec_result);
    }


    public void bindView(final LogStatusBean statusBean, boolean isLast,  final LogsListAdapter.OnItemClickListener listener) {
        if (statusBean == null) {
            return;
        }

        // INVISIBLE, not GONE, so the last row keeps the line's space and its height matches the
        // others.
        if (isLast) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        contentView.setText(statusBean.getExecuteMessage());
        timeView.setText(statusBean.getDate());

        // Codes: 1 is success and 2 is in progress, both gray and not underlined; any other value,
        // such as 0 or 3, is shown as a failure in the log font color with an underline.
        final int result = statusBean.getExecuteResult();

        String ctx;
        final int color;
        final boolean underline;
        if (result == 1) {
            ctx = itemView.getContext().getString(R.string.scene_log_exec_success);
            color = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            underline = false;
        } else if (result == 2) {
            ctx = itemView.getContext().getString(R.string.scene_log_exec_ing);
            color = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            underline = false;
        } else {
            ctx = itemView.getContext().getString(R.string.scene_log_exec_failure);
            color = itemView.getContext().getResources().getColor(R.color.scene_log_font_color);
            underline = true;
        }

        // The span runs from ss.length() - ctx.length() to ss.length(), which is the whole label:
        // for a 7-character label it covers 0 to 7.
        SpannableString ss = new SpannableString(ctx);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }

            @Override
            public void onClick(View v) {
                // Success and in-progress labels are drawn as spans too but ignore taps.
                if (result != 1 && result != 2) {
                    listener.onClickCheckLogDetail(statusBean);
                }
            }
        }, ss.length() - ctx.length() , ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultView.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        resultView.setMovementMethod(LinkMovementMethod.getInstance());


        // Codes 1 and 2 show the success image; any other code shows the failure image.
        if (statusBean.getExecuteResult() != 1 && statusBean.getExecuteResult() != 2) {
            tagView.setImageResource(R.drawable.scene_log_exec_failure);
        } else {
            tagView.setImageResource(R.drawable.scene_log_exec_success);
        }


    }

    /**
     * Inflates the report row layout without attaching it, leaving that to RecyclerView.
     */
    public static LogReportViewHolder create(ViewGroup parent) {
        return new LogReportViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_item_log_report, parent, false));
    }
}
