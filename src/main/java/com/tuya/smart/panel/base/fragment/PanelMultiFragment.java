/*
 * Shows and edits the multi-control group of one switch data point, with the logic in
 * PanelMultiFragmentPresenter. This fragment only renders and forwards input. onCreateView wires
 * the checkbox, name and add button, then creates the presenter from the fragment arguments. The
 * presenter calls back through IPanelMultiFragmentView to set the name, the check state and the
 * member rows. The add button starts PanelDeviceChooseActivity with the ids already chosen, and
 * the picked switch goes back to the presenter as a new item.
 */
package com.tuya.smart.panel.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelDeviceChooseActivity;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.presenter.PanelMultiFragmentPresenter;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.List;

/**
 * The multi-control group of one switch data point (args devId, dpId, switchName, name = the group's default name):
 * on/off, name (a tap renames), member switches (a long press removes one), "Add device" picks another switch.
 */
public class PanelMultiFragment extends Fragment implements IPanelMultiFragmentView {
    /**
     * Request code that ties the PanelDeviceChooseActivity launch to its result in
     * onActivityResult.
     */
    private static final int REQUEST_SWITCH = 1;
    private PanelMultiFragmentPresenter presenter;
    private CheckBox enable;
    private TextView name;
    private LinearLayout rows;
    /**
     * True while the presenter sets the checkbox, so the change listener doesn't echo that back as
     * a user toggle.
     */
    private boolean binding;

    public static PanelMultiFragment newInstance(String devId, String dpId, String switchName, String name) {
        PanelMultiFragment fragment = new PanelMultiFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        args.putString("dpId", dpId);
        args.putString("switchName", switchName);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_fragment_multi, container, false);
        enable = view.findViewById(R.id.cb_multi_enable);
        name = view.findViewById(R.id.tv_multi_name);
        rows = view.findViewById(R.id.ll_panel_rows);
        name.setText(getArguments().getString("name"));
        // The lambda reads the presenter field when it fires, so it relies on no check change
        // arriving before the presenter is assigned at the end of this method.
        enable.setOnCheckedChangeListener((button, checked) -> {
            if (!binding) {
                presenter.changState(checked);
            }
        });
        name.setOnClickListener(v -> presenter.showRenameDialog());
        // Passes this device and the presenter's selected ids to the chooser.
        view.findViewById(R.id.tv_multi_add).setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), PanelDeviceChooseActivity.class)
                .putExtra("devId", getArguments().getString("devId")).putExtra("seletedDevIds", presenter.getSeletedDevIds()), REQUEST_SWITCH));
        // Created after the views are bound, so view callbacks from the presenter find them set.
        presenter = new PanelMultiFragmentPresenter(getActivity(), this, getArguments());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SWITCH && resultCode == Activity.RESULT_OK && data != null) {
            // A missing dpId extra falls back to 0; the third argument is always 0 here.
            presenter.addDataItem(data.getStringExtra("devId"), data.getIntExtra("dpId", 0), 0, data.getStringExtra("switchName"));
        }
    }

    @Override
    public void updateMutilName(String groupName) {
        name.setText(groupName);
    }

    @Override
    public void updateMutilCheck(boolean check) {
        // setChecked fires the change listener right away, and the flag makes that listener skip
        // changState for this programmatic change.
        binding = true;
        enable.setChecked(check);
        binding = false;
    }

    @Override
    public void updateAdapte(List<GroupExprBean.GroupDetailBean> details) {
        // Rebuilds every row from scratch each time the presenter sends the list.
        rows.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            final int position = i;
            // Looks the member up in the local device cache; an unknown device shows its devId as
            // the title.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(details.get(i).getDevId());
            AdaptiveItemView row = new AdaptiveItemView(getActivity());
            row.setTitle(device == null ? details.get(i).getDevId() : device.getName());
            row.setSubtitle(details.get(i).getSwitchName());
            // Row 0 gets no long-press, so only rows from index 1 on can be removed here, each by
            // its own position.
            if (i > 0) {
                row.setOnLongClickListener(v -> {
                    presenter.deleteDataItem(position);
                    return true;
                });
            }
            rows.addView(row);
        }
    }

    @Override
    public boolean mutilCheck() {
        return enable.isChecked();
    }

    @Override
    public String mutilGroupName() {
        return name.getText().toString();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release what it holds before the fragment is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }
}
