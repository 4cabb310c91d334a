/*
 * Lists the gateways that DeviceActivedGatewayPresenter loads, one row each with a button. The id
 * from the extra marks its own row as selected. Tapping any row, the selected one too, ends the
 * page with RESULT_OK and that gateway's id and name. Back sets no result.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceActivedGatewayPresenter;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway that the search's sub-devices join: the home's gateways, the chosen one marked
 * ("gateway_sub_selected_id"); the one tapped goes back (selectedGatewayId, selectedGatewayName).
 */
public class ScanConfigSubChooseGatewayActivity extends ConfigBaseActivity implements IDeviceGatewayView {
    /**
     * Rows are read from this list by position, and updateGateWayList replaces its content.
     */
    private final List<DeviceBean> gateways = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private DeviceActivedGatewayPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_gateway_list;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_choose_gateway);
    }

    @Override
    protected void initViews() {
        // Read once. A missing extra gives null.
        final String selected = getIntent().getStringExtra("gateway_sub_selected_id");
        RecyclerView list = findViewById(R.id.rv_gateway_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item_gateway, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final DeviceBean gateway = gateways.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_gateway_name)).setText(gateway.getName());
                TextView action = holder.itemView.findViewById(R.id.tv_gateway_action);
                // getDevId() is the receiver of equals, so each gateway needs an id. When selected
                // is null, equals returns false and every row shows the connect text.
                action.setText(gateway.getDevId().equals(selected) ? R.string.config_selected : R.string.ty_connect);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        setResult(RESULT_OK, new Intent().putExtra("selectedGatewayId", gateway.getDevId())
                                .putExtra("selectedGatewayName", gateway.getName()));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return gateways.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new DeviceActivedGatewayPresenter(this, this);
    }

    @Override
    protected void loadData() {
        // The list arrives later through updateGateWayList, which uses the adapter built in
        // initViews, so initViews must already have run.
        presenter.updateActiveGatewayList();
    }

    @Override
    public void updateGateWayList(List<DeviceBean> list) {
        // Old rows are dropped rather than merged, so a second load shows only the new list.
        gateways.clear();
        gateways.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
