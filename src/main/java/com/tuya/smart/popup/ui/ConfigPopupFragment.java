/*
 * Base popup fragment that inflates a layout with a title, a cancel button, an add button and a
 * row container, and exposes setters that subclasses use to fill it. The setters only work after
 * onCreateView, because initViews assigns the view fields there. addItemList appends one inflated
 * row per item and also keeps the items in a list.
 */
package com.tuya.smart.popup.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.popup.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;

public class ConfigPopupFragment extends BaseFragment {

    private TextView addButton;
    private TextView cancelButton;
    private LinearLayout container;
    private TextView popupTitle;

    /**
     * Collects every item passed to addItemList and is never cleared, so it grows across calls.
     */
    private List<Item> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config_popup, container, false);
        initViews(view);
        return view;
    }

    /**
     * The setters below use these fields without null checks, so calling them before onCreateView
     * throws NullPointerException.
     */
    private void initViews(View view) {
        addButton = (TextView) view.findViewById(R.id.tv_add_device);
        cancelButton = (TextView) view.findViewById(R.id.tv_add_cancel);
        container = (LinearLayout) view.findViewById(R.id.ll_container);
        popupTitle = (TextView) view.findViewById(R.id.tv_popup_title);
    }

    /**
     * "Left" maps to the cancel button and "right" maps to the add button.
     */
    public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void setRightBtnOnOnclickListener(View.OnClickListener onClickListener) {
        addButton.setOnClickListener(onClickListener);
    }

    public void setPopupTitle(String title) {
        popupTitle.setText(title);
    }

    public void addItemList(List<Item> itemList) {
        // Returns with no change for a null or empty list, when the fragment is not attached, or
        // before the container exists; in those cases the items are not stored either.
        if (null == itemList || itemList.size() == 0 || !isAdded() || container == null) return;
        items.addAll(itemList);
        for (Item item : itemList) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.part_popup_config_item, null);
            TextView textView = (TextView) itemView.findViewById(R.id.iv_device_name);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_device_icon);
            // A null or empty name shows the fixed text "New Device".
            if (TextUtils.isEmpty(item.deviceName)) {
                textView.setText("New Device");
            } else {
                textView.setText(item.deviceName);
            }
            // With no URL, the default icon is set as the view background; otherwise Fresco loads
            // the image from the parsed URI.
            if (TextUtils.isEmpty(item.iconUrl)) {
                simpleDraweeView.setBackgroundResource(R.drawable.config_popup_default_ble_icon);
            } else {
                simpleDraweeView.setImageURI(Uri.parse(item.iconUrl));
            }
            // Rows are appended in list order after any rows added by earlier calls.
            container.addView(itemView);
        }
    }

    @Override
    public String getPageName() {
        return "ConfigPopupFragment";
    }

    /**
     * Plain data holder for one row; id is not read by this class.
     */
    public static class Item {

        public String deviceName;
        public String iconUrl;
        public String id;

        public Item() {

        }
    }
}
