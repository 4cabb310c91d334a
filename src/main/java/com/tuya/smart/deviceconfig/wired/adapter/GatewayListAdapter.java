/*
 * A gateway list adapter that keeps GatewayAdapter's view holders and binding. After the base
 * binding, every row's action view is set to the connect text, and its content description is set
 * from the auto_test_zigbee_gateway_add string. The context is kept only to resolve that string.
 */
package com.tuya.smart.deviceconfig.wired.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;

public class GatewayListAdapter extends GatewayAdapter {

    private Context context;

    public GatewayListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public GatewayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GatewayAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // These two values are set after super.onBindViewHolder, so they replace anything the base
        // adapter wrote to actionView.
        holder.actionView.setText(R.string.ty_connect);
        holder.actionView.setContentDescription(context.getString(R.string.auto_test_zigbee_gateway_add));
    }

}
