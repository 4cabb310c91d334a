/*
 * Lists the hotspot names the device may broadcast and sends the user to the system Wi-Fi settings
 * to join one. After that tap, a network-change receiver is registered on each resume and
 * unregistered on each pause. On every available, connected network it reads the current SSID. If
 * BindDeviceUtils.isAPMode accepts it, the SSID is saved in ConfigConstant, recorded on the UI
 * full-link session when that session is started, and a page change is sent with the fragment
 * arguments. Otherwise a confirm link appears that lets the user proceed anyway, and the SSID is
 * recorded as not suitable.
 */
package com.tuya.smart.deviceconfig.ap.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.AssetsUtils;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.StringAssets;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.adapter.TextAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.DividerItemDecoration;

public class ApWifiTipFragment extends BaseFragment {
    private LoadingButton nextButton;
    private TextView confirmText;
    /**
     * Holds the last SSID read by checkCurrentWifi and is null until a connected-network broadcast
     * arrives. The confirm link saves and reports whatever it holds.
     */
    private String hotspotSsid;
    /**
     * Becomes true on the first tap of the next button and never goes back. It controls whether
     * onResume and onPause register and unregister the receiver.
     */
    private boolean otherWifiSelected;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        Activity activity = getActivity();
        if(activity != null) {
            Window window = activity.getWindow();
            if(window != null) {
                // Sets the alternate input-method focus flag on the host activity's window;
                // nothing here clears it.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_ap_wifi_tip,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(otherWifiSelected) {
            registerWifiReceiver();
        }
    }

    @Override
    public void onPause() {
        if(otherWifiSelected) {
            unregisterWifiReceiver();
        }
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "ApWifiTipFragment";
    }

    private void checkCurrentWifi() {
        hotspotSsid = WiFiUtil.getCurrentSSID(getContext());
        // An empty or null SSID does nothing and leaves the screen as it is.
        if(!TextUtils.isEmpty(hotspotSsid)) {
            // Either of these two values skips the AP-mode check and changes page at once, without
            // saving the SSID or tracking.
            if(hotspotSsid.toLowerCase().equals("<unknown ssid>") || hotspotSsid.toLowerCase().equals("0x")) {
                TuyaConfigEventSender.sendDevConfigChangePage(10,getArguments());
            } else if(BindDeviceUtils.isAPMode(getContext())) {//当为AP模式时，才允许跳转
                ConfigConstant.setHotspotSsid(hotspotSsid);
                //跳转下一页埋点
                ConfigBusinessLogUpdate nextPageInstance =
                        ConfigBusinessLogUpdate.getInstanceUiFullLink();
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("ap_ssid", hotspotSsid);
                valueMap.put("ap_is_suitable", true);
                // Tracks only when the full-link session was already started, because track itself
                // never checks.
                if (nextPageInstance.isUpdateStart()) {
                    nextPageInstance.trackUpdateBusinessLog(valueMap);
                }
                TuyaConfigEventSender.sendDevConfigChangePage(10,getArguments());
            } else {//在非AP模式下，显示按钮提示
                // When the phone is not on a device hotspot, this reveals the confirm link and
                // relabels the button so the user can retry from settings.
                confirmText.setVisibility(View.VISIBLE);
                nextButton.setText(getString(R.string.config_reconnect));
            }

        }
    }

    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only on broadcasts whose network is both available and connected.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isAvailable()) {
                    if (info.isConnected()) {
                        checkCurrentWifi();
                    }
                }
            }

        }
    };

    /**
     * Exceptions are printed and swallowed, so these lifecycle callbacks never throw from here.
     */
    private void registerWifiReceiver() {
        try {
            Activity activity = getActivity();
            if(activity != null) {
                activity.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterWifiReceiver() {
        try {
            Activity activity = getActivity();
            if(activity != null) {
                activity.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        List<String> ssids = new ArrayList<>();
        // Hotspot names come from the asset JSON when it has them, and otherwise from the theme
        // attribute ap_default_ssid.
        StringAssets stringAssets = AssetsUtils.getDataFromAssets(getContext(),"asset_resource.json");
        String ap_mode_ssid = null;
        if(stringAssets.getAp_mode_ssid() != null) {
            ap_mode_ssid = stringAssets.getAp_mode_ssid();
        } else {
            TypedArray t = getContext().obtainStyledAttributes(new int[] {R.attr.ap_default_ssid});
            ap_mode_ssid = t.getString(0);
            t.recycle();
        }

        // With no name from either source, one fixed default entry is shown.
        if(TextUtils.isEmpty(ap_mode_ssid)) {
            ssids.add("SmartLife-XXXX");
        } else {
            // Names are pipe-separated, and each gets a -XXXX suffix: for example, A|B becomes
            // A-XXXX and B-XXXX.
            String[] ssidArray = ap_mode_ssid.split("\\|");
            for (String ssid : ssidArray) {
                ssids.add(ssid + "-XXXX");
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_ap_ssid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TextAdapter adapter = new TextAdapter(getContext());
        adapter.setItemLayout(R.layout.config_item_wifi_list_layout2);
        adapter.setData(ssids);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, R.drawable.config_item_recycle_line));

        nextButton = (LoadingButton) view.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Settings open before the flag is set, so the receiver is registered in the next
                // onResume, when the user comes back.
                useOtherWifi();
                otherWifiSelected = true;
            }
        });

        confirmText = (TextView) view.findViewById(R.id.tv_double_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Bundle bundle = getArguments();
                // Without arguments there is no token or page payload, so the tap does nothing.
                if(bundle == null) {
                    return;
                }

                ConfigConstant.setHotspotSsid(hotspotSsid);
                // The page change is sent before any analytics. The fixed event code then records
                // the token and SSID, and a started full-link session marks the hotspot as not
                // suitable.
                TuyaConfigEventSender.sendDevConfigChangePage(10,bundle);
                //跳转下一页埋点
                ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstance();
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("token", bundle.getString("extra_key_token"));
                valueMap.put("device_hotspot_ssid", hotspotSsid);
                instance.eventMapUpdateBusinessLog("4feb533cf615e0e081d0caece2611eae", valueMap);

                //跳转下一页埋点
                ConfigBusinessLogUpdate nextPageInstance =
                        ConfigBusinessLogUpdate.getInstanceUiFullLink();
                Map<String, Object> nextPageValueMap = new HashMap<>();
                nextPageValueMap.put("ap_ssid", hotspotSsid);
                nextPageValueMap.put("ap_is_suitable", false);
                if (nextPageInstance.isUpdateStart()) {
                    nextPageInstance.trackUpdateBusinessLog(nextPageValueMap);
                }
            }
        });
    }
    /**
     * Opens the system Wi-Fi settings only if some activity resolves the intent; otherwise nothing
     * happens.
     */
    public void useOtherWifi(){
        Activity activity = getActivity();
        if(activity != null) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        }
    }

}
