/*
 * Base for the found-device popup. It inflates a fixed layout and exposes protected hooks that
 * fill the title, the device rows and the two buttons. The views are looked up once in
 * onCreateView, so every hook must run after the view exists, or it hits a null field. Rows are
 * only ever appended; nothing here removes earlier ones.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;

import java.util.List;

import unnamed.BaseFragment;

/**
 * A popup that tells of devices found nearby: a title, the devices (icon and name), "Later" on
 * the left and "Add" on the right.
 */
public class DiscoverDeviceFragment extends BaseFragment {
    private TextView titleView;
    private LinearLayout itemContainer;
    private TextView leftButton;
    private TextView rightButton;

    /** A device row of the popup. */
    public static class Item {
        /**
         * An empty or null name or icon falls back to a stock name or a stock icon when the row is
         * built.
         */
        public String deviceName;
        public String iconUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_discover_popup, container, false);
        titleView = view.findViewById(R.id.tv_discover_title);
        itemContainer = view.findViewById(R.id.ll_discover_items);
        leftButton = view.findViewById(R.id.tv_discover_left);
        rightButton = view.findViewById(R.id.tv_discover_right);
        return view;
    }

    protected void setPopupTitle(String title) {
        titleView.setText(title);
    }

    protected void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    protected void setRightBtnOnOnclickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Inflates one row per item and appends it after rows already there. Calling this twice with
     * the same list shows each device twice, and an empty list adds nothing.
     */
    protected void addItemList(List<Item> items) {
        for (Item item : items) {
            // Inflated with attachToRoot false so the container's layout params apply; the row is
            // added by hand below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.config_activity_discover_list_item, itemContainer, false);
            ((TextView) row.findViewById(R.id.tvName)).setText(TextUtils.isEmpty(item.deviceName) ? getString(R.string.config_new_device) : item.deviceName);
            SimpleDraweeView icon = row.findViewById(R.id.ivIcon);
            if (!TextUtils.isEmpty(item.iconUrl)) {
                icon.setImageURI(Uri.parse(item.iconUrl));
            } else {
                icon.setImageResource(R.drawable.config_popup_default_ble_icon);
            }
            // Hides each row's own add control, leaving the popup buttons as the only actions.
            row.findViewById(R.id.tvAdd).setVisibility(View.GONE);
            itemContainer.addView(row);
        }
    }

    /**
     * Does nothing once the fragment is detached, when getActivity returns null.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
