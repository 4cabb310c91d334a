/*
 * Lists the home's gateways in a RecyclerView and, when a row's connect action is tapped, hands
 * that gateway's device id to the presenter to open sub-device pairing. The base class's onCreate
 * runs initTitleBar, initViews, initPresenter and then loadData, so the adapter exists and the
 * presenter is in place before loadData asks for gateways. loadData picks the presenter query by
 * the config-type extra. The presenter answers through updateGateWayList, which refills the
 * gateways list that the adapter reads for its count and rows.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.DeviceActivedGatewayPresenter;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.utils.Constants;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's gateways that take the chosen sub-device kind (Zigbee, or 433 for SUB433); the one
 * tapped opens the sub-device pairing.
 */
public class DeviceGatewayChooseActivity extends ConfigBaseActivity implements IDeviceGatewayView {
    private DeviceActivedGatewayPresenter presenter;
    /**
     * Final and refilled in place, so the adapter always reads this same list object.
     */
    private final List<DeviceBean> gateways = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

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
        RecyclerView listView = findViewById(R.id.rv_gateway_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; inflating with
                // attachToRoot false leaves attaching the row to the RecyclerView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item_gateway, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final DeviceBean gateway = gateways.get(position);
                // A gateway without a room shows its name alone; with a room, name and room are
                // joined, e.g. "Hub" in "Kitchen" shows "Hub · Kitchen".
                RoomBean room = presenter.getRoomBeanByDevId(gateway.getDevId());
                ((TextView) holder.itemView.findViewById(R.id.tv_gateway_name)).setText(room == null ? gateway.getName() : gateway.getName() + " · " + room.getName());
                TextView action = holder.itemView.findViewById(R.id.tv_gateway_action);
                action.setText(R.string.ty_connect);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to the view tracker before leaving for the pairing
                        // screen.
                        ViewTrackerAgent.onClick(v);
                        presenter.gotoSmartGatewayActivity(DeviceGatewayChooseActivity.this, gateway.getDevId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return gateways.size();
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new DeviceActivedGatewayPresenter(this, this);
    }

    @Override
    protected void loadData() {
        // An absent extra reads as 0; any value other than SUB433's type asks for the ordinary
        // gateway list.
        if (getIntent().getIntExtra(Constants.EXTRA_DEVICE_CONFIG_TYPE, 0) == ConfigModeEnum.SUB433.getType()) {
            presenter.updateActive433GatewayList();
        } else {
            presenter.updateActiveGatewayList();
        }
    }

    @Override
    public void updateGateWayList(List<DeviceBean> list) {
        // Copies the given list into gateways and redraws every row; a null list makes addAll
        // throw.
        gateways.clear();
        gateways.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
