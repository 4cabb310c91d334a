/*
 * Binds each HomeItemUIBean row to the lamp item layout, with DevHolder resolving the views once
 * per holder. Taps on the row and on the switch are recorded with ViewTrackerAgent and then passed
 * to the delegate's presenter. When that presenter is null, a tap is only tracked.
 */
package com.tuya.smart.homepage.view.light.adapter.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.homepage.view.base.adapter.BaseDelegate;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.homepage.view.light.utils.ItemUIUtil;

import java.util.List;

/**
 * A lamp tile: name, state (room or offline tip) and its switch. A tap opens the panel, the
 * switch turns the lamp on or off.
 */
public class NaMultiStyleDevDelegate extends BaseDelegate {
    private final Context context;

    public NaMultiStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
        this.context = context;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new DevHolder(layoutInflater.inflate(R.layout.homepage_light_item_device, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final HomeItemUIBean bean = (HomeItemUIBean) items.get(position);
        DevHolder devHolder = (DevHolder) holder;
        devHolder.name.setText(bean.getName());
        // Falls back to the room name when the tip is null or empty; for example, an empty tip and
        // room "Kitchen" show "Kitchen".
        String status = !TextUtils.isEmpty(bean.getStatusTip()) ? bean.getStatusTip() : bean.getRoomBelong();
        devHolder.status.setText(status);
        // Offline tiles stay tappable but are drawn at half opacity.
        devHolder.itemView.setAlpha(bean.isOnline() ? 1f : 0.5f);
        // Listeners are replaced on every bind, so a recycled holder never acts on a previous
        // tile's bean.
        devHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (presenter != null) {
                    presenter.onItemClick(bean);
                }
            }
        });
        // The switch needs both the ItemUIUtil rule and an online device. In every other case it
        // is set to GONE, so a recycled holder never shows a stale switch.
        if (ItemUIUtil.isShowSwitch(bean) && bean.isOnline()) {
            devHolder.switchView.setVisibility(View.VISIBLE);
            // Only status 1 counts as on; 0 and 2 both show the switch unselected with the "off"
            // content description.
            boolean on = bean.getSwitchStatus() == 1;
            devHolder.switchView.setSelected(on);
            devHolder.switchView.setContentDescription(context.getString(on ? R.string.homepage_switch_on : R.string.homepage_switch_off));
            devHolder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (presenter != null) {
                        presenter.onSwitchClick(bean);
                    }
                }
            });
        } else {
            // Only visibility is reset; the earlier click listener stays set, but a GONE view
            // receives no taps.
            devHolder.switchView.setVisibility(View.GONE);
        }
    }

    static class DevHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final ImageView switchView;

        DevHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dev_name);
            status = itemView.findViewById(R.id.tv_dev_status);
            switchView = itemView.findViewById(R.id.iv_dev_switch);
        }
    }
}
