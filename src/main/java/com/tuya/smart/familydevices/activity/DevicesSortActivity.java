/*
 * Lets the user reorder a home's devices by dragging them, then saves the new order. The presenter
 * loads the devices and reports back through getFamilyDevices, and a save reports through
 * updateFamilyDevicesListSuccess or updateFamilyDevicesListFail. Drags change the devices list in
 * place. A backup copy taken at load restores the old order when saving fails. The orderChanged
 * flag decides whether going back asks the user to save first.
 */
package com.tuya.smart.familydevices.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.familydevices.R;
import com.tuya.smart.familydevices.adapter.FamilyDeviceAdapter;
import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.familydevices.listener.DragItemChangeListener;
import com.tuya.smart.familydevices.presenter.FamilyDevicePresenter;
import com.tuya.smart.familydevices.view.IFamilyDevicesView;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;

public class DevicesSortActivity extends BaseActivity implements IFamilyDevicesView {

    private SwipeMenuRecyclerView deviceListView;
    private FamilyDeviceAdapter deviceAdapter;
    /**
     * Working list, reordered in place by drags and sent to the presenter on save; after loading
     * it is the same list object the adapter shows.
     */
    private List<DeviceRoomBean> devices = new ArrayList<>();
    /**
     * Separate list holding the order as loaded, used to roll back after a failed save.
     */
    private List<DeviceRoomBean> devicesBackup = new ArrayList<>();
    private TextView saveButton;
    private FamilyDevicePresenter presenter;
    /**
     * Set by any accepted move, even one that puts items back where they were.
     */
    private boolean orderChanged = false;
    private RelativeLayout emptyLayout;

    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            // Moves between rows of different view types are refused, and the list stays as it is.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }

            // The list and the adapter are changed together so they stay in step; dragging row 2
            // onto row 3 swaps entries 2 and 3.
            Collections.swap(devices, fromPosition, toPosition);
            deviceAdapter.notifyItemMoved(fromPosition, toPosition);
            orderChanged = true;
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_device_sort);
        initToolbar();
        initSaveButton();
        initRecyclerView();
        // The presenter is created here, after the button and list exist, because its callbacks
        // update them.
        loadDevices();

        setTitle(getString(R.string.family_device_sort));
    }

    private void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                ProgressUtils.showLoadingViewFullPage(DevicesSortActivity.this);
                presenter.saveDevicesList(devices);
            }
        });
        saveButton.setContentDescription(getString(R.string.family_device_sort));
        // Stays disabled until getFamilyDevices delivers a non-empty list.
        saveButton.setEnabled(false);
        saveButton.setText(R.string.finish);
    }

    private void initRecyclerView() {
        setDisplayHomeAsUpEnabled();
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        deviceListView = (SwipeMenuRecyclerView) findViewById(R.id.srv_device_list);
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.setOnItemStateChangedListener(new DragItemChangeListener(this));
        deviceListView.setOnItemMoveListener(itemMoveListener);
        deviceAdapter = new FamilyDeviceAdapter(deviceListView);
        deviceListView.setAdapter(deviceAdapter);
    }

    private void loadDevices() {
        // A missing extra gives home id 0.
        long homeId = getIntent().getLongExtra("homeId", 0);
        presenter = new FamilyDevicePresenter(this, this);
        presenter.loadFamilyDevices(homeId);
    }

    @Override
    public void getFamilyDevices(List<DeviceRoomBean> devices) {
        if (devices != null && devices.size() > 0) {
            // Takes the presenter's list as the working list, while the backup gets its own copy
            // of the same elements.
            this.devices = devices;
            devicesBackup.clear();
            devicesBackup.addAll(devices);
            deviceAdapter.setDeviceInHomeBeanList(this.devices);
            emptyLayout.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);
        } else {
            // A null or empty result shows the empty layout and leaves saving disabled with grey
            // text.
            saveButton.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            deviceListView.setVisibility(View.GONE);
            saveButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void getFamilyDevicesFail() {
        // Only the loading view is hidden; the screen keeps whatever it showed before.
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void updateFamilyDevicesListSuccess() {
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
        // The homepage service is told about the new order if it is registered; if it is not, the
        // notice is skipped.
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onFamilyDevsChanged();

        }
        finish();
    }

    @Override
    public void updateFamilyDevicesListFail(String error, String errorMsg) {
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.showFaimlyToast(getApplicationContext(), error);
        // Puts the loaded order back into the working list and redraws it.
        devices.clear();
        devices.addAll(devicesBackup);
        deviceAdapter.setDeviceInHomeBeanList(devices);
    }

    @Override
    public void onBackPressed() {
        if (orderChanged) {
            // Saving ends the screen through updateFamilyDevicesListSuccess, and declining closes
            // it at once.
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    "",
                    getString(R.string.fm_whether_to_save_the_order_change),
                    getString(R.string.save),
                    getString(R.string.not_save), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            ProgressUtils.showLoadingViewFullPage(DevicesSortActivity.this);
                            presenter.saveDevicesList(devices);
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
            // Cleared once the prompt appears, so a second back press leaves without asking again.
            orderChanged = false;
        } else {
            orderChanged = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Gives the presenter a chance to release its resources when the screen goes away.
            presenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return "DevicesSortActivity";
    }
}
