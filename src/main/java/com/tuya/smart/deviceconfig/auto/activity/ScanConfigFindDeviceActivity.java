/*
 * Parses the found devices into beans, gives that same list to a ScanConfigDevicePresenter, and
 * shows it as rows, each with an Add button. A tap routes the bean by its device type to one
 * presenter call. Pages that the presenter opens report back through onActivityResult, where the
 * request code picks the presenter callback that gets the extras. A result from the success page
 * is passed on unchanged to this page's caller, and the page closes.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.searchv2.SearchConfigPresenter;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The devices that the search found ("scanFindBeansJson"): each is paired its own way (Wi-Fi
 * devices are bound, Bluetooth ones paired, gateways bound, mesh devices joined); "Add all" binds
 * the Wi-Fi devices; the results go to the result page.
 */
public class ScanConfigFindDeviceActivity extends ConfigBaseActivity implements IScanFindConfigView {
    private ScanConfigDevicePresenter presenter;
    /**
     * Backs both the list rows and the presenter. It is filled once in initPresenter and not
     * changed here afterwards.
     */
    private final List<DeviceScanConfigBean> beans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_gateway_list;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_nearby_add_device_title);
    }

    @Override
    protected void initPresenter() {
        presenter = new ScanConfigDevicePresenter(this, this);
        // A missing or empty extra can parse to null. The list then stays empty, and no rows show.
        List<DeviceScanConfigBean> found = JSON.parseArray(getIntent().getStringExtra("scanFindBeansJson"), DeviceScanConfigBean.class);
        if (found != null) {
            beans.addAll(found);
        }
        // The presenter gets this very list object, already filled.
        presenter.setScanedDevBeans(beans);
    }

    @Override
    protected void initViews() {
        RecyclerView list = findViewById(R.id.rv_gateway_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item_gateway, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final DeviceScanConfigBean bean = beans.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_gateway_name)).setText(bean.getDeviceConfigName());
                // The icon is loaded only when the bean has a URL; otherwise the image view is
                // left as it is.
                if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
                    ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_gateway_icon)).setImageURI(Uri.parse(bean.getDeviceConfigIcon()));
                }
                TextView action = holder.itemView.findViewById(R.id.tv_gateway_action);
                action.setText(R.string.config_add);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        add(bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return beans.size();
            }
        });
    }

    private void add(DeviceScanConfigBean bean) {
        // Each device type leads to one presenter call. Types 5 and 7 both use startSubMeshConfig
        // and differ only in the mesh mode passed. An unknown type does nothing.
        switch (bean.getDeviceType()) {
            case 1:
                // Only type 1 shows a loading view here, and it stays until the presenter calls
                // hideLoading. The bean is marked selected before it is sent, alone, to
                // bindNewConfigDevs.
                bean.setSelected(true);
                ProgressUtils.showLoadingViewFullPage(this);
                presenter.bindNewConfigDevs(Collections.singletonList(bean));
                break;
            case 2:
                presenter.startBleConfig(bean);
                break;
            case 3:
                presenter.gotoBindGatewayDeviceActivity(bean);
                break;
            case 4:
                presenter.startGwMeshConfig(bean);
                break;
            case 5:
                presenter.startSubMeshConfig(bean, SearchConfigPresenter.BLUE_MESH);
                break;
            case 6:
                presenter.startBleWifiConfig(bean);
                break;
            case 7:
                presenter.startSubMeshConfig(bean, SearchConfigPresenter.SINGLE_MESH);
                break;
            case 8:
                // Type 8 passes the bean's DeviceBean, not the scan bean itself.
                presenter.startGatewaySubDevs(Collections.singletonList(bean.getDeviceBean()));
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is tested before the null check, so the success page's result code and data, even
        // null data, go on to the caller.
        if (requestCode == ScanConfigDevicePresenter.BACK_FROM_CONFIG_SUCCESS) {
            setResult(resultCode, data);
            finish();
        } else if (data == null) {
            return;
        } else if (requestCode == ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW) {
            // The gateway result takes its success flag from the CONFIG_STATUS extra, which is
            // false when absent. The Bluetooth and mesh-gateway results use resultCode ==
            // RESULT_OK instead.
            presenter.onGatewayConfigResult(data.getStringExtra(FreeScanGatewayBindFragment.CONFIG_ID),
                    data.getBooleanExtra(FreeScanGatewayBindFragment.CONFIG_STATUS, false));
        } else if (requestCode == ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_BLE) {
            presenter.onBleConfigResult(data.getStringExtra(SearchConfigPresenter.UUID), data.getStringExtra(SearchConfigPresenter.KEY_DEVICE_ID),
                    data.getStringExtra(SearchConfigPresenter.KEY_DEVICE_NAME), resultCode == RESULT_OK);
        } else if (requestCode == ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW_MESH) {
            presenter.onMeshGatewayConfigResult(data.getStringExtra(SearchConfigPresenter.CONFIG_ID), data.getStringExtra(SearchConfigPresenter.DEVICE_ID),
                    data.getStringExtra(SearchConfigPresenter.KEY_DEVICE_NAME), resultCode == RESULT_OK);
        } else if (requestCode == ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_SUB_MESH) {
            // The sub-mesh result has no success flag. Its SUCCESS_DATA JSON array is parsed into
            // a list of strings, and CONFIG_DATA is passed as text.
            presenter.onMeshSubConfigResult(data.getStringExtra(SearchConfigPresenter.CONFIG_ID),
                    JSON.parseArray(data.getStringExtra(SearchConfigPresenter.SUCCESS_DATA), String.class), data.getStringExtra(SearchConfigPresenter.CONFIG_DATA));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
