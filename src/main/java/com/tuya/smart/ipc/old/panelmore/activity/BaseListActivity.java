/*
 * Base screen for settings lists. It finds out which device it shows, inflates a layout that holds
 * a vertical RecyclerView, and draws IDisplayableItem rows through one
 * CameraSettingCommonRecycleAdapter. onCreate runs in a fixed order: restore the saved id, pick
 * the layout, register with ActivityUtils, inflate, read the intent extras, build the toolbar,
 * then build the list. The activity passes itself to the adapter as the item listener, so row taps
 * reach the OnItemOperateListener methods that subclasses implement. New rows arrive through
 * updateSettingList.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;

public abstract class BaseListActivity extends BaseActivity implements OnItemOperateListener, IBaseListView {

    /**
     * Device id. It is first restored from saved state, then replaced by the intent's
     * extra_camera_uuid whenever that extra is present.
     */
    protected String devId;
    protected RecyclerView recyclerView;
    /**
     * Set to true in onResume and to false in onPause, so subclasses can tell whether the screen
     * is in the foreground.
     */
    protected boolean resumed;
    protected CameraSettingCommonRecycleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            devId = savedInstanceState.getString("devId");
        }

        // -1 means the subclass keeps the default list layout
        int layoutId = getLayoutId();
        if (layoutId == -1) {
            layoutId = R.layout.camera_activity_base_list;
        }

        ActivityUtils.attachActivity(this);
        // Inflation must come before setupRecyclerView, because it looks up rv_common_list in this
        // layout. A custom layout from getLayoutId must therefore contain a view with that id.
        setContentView(layoutId);
        readIntentExtras();
        setupToolbar();
        setupRecyclerView();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With neither a restored id nor an intent there is no device to show, so both the camera
        // flow and this screen are closed.
        if (devId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        }

        // With no restored id and no extra_camera_uuid in the intent, ActivityUtils.finishCamera
        // runs and the method returns with devId still null.
        if (devId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        }

        // An id from the intent overrides a restored one. If the home SDK's data instance holds no
        // device bean for that id, the screen is closed.
        if (intent.getStringExtra("extra_camera_uuid") != null) {
            devId = intent.getStringExtra("extra_camera_uuid");
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }

    private void setupToolbar() {
        initToolbar();
        setTitle(getTitleText());
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    private void setupRecyclerView() {
        adapter = new CameraSettingCommonRecycleAdapter(this, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Subclasses supply the toolbar title here; setupToolbar sets it after initToolbar.
     */
    abstract String getTitleText();

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Replaces the adapter's whole list and redraws every row; no per-item diff is made.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    public void onProgressChanged(String id, int progress) {

    }

    /**
     * Subclasses override this to use their own layout; onCreate swaps the -1 result for the
     * default list layout.
     */
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public String getPageName() {
        return "BaseListActivity";
    }
}
