/*
 * Screen that lists RoomSceneBean entries from LightingSceneSortPresenter for reordering and
 * deletion, and shows an empty view when the presenter returns none. Sort and delete requests
 * arrive from LightingSceneSortAdapter through the LightingSortListener callbacks and are passed
 * on to the presenter. The presenter answers through the ILightingSceneSortView methods, either to
 * show a confirm dialog or to drop a deleted scene from the list. The done button sends a UI
 * update request and closes the screen.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.LightingSceneItemSortAdapter;
import com.tuya.smart.scene.main.adapter.LightingSceneSortAdapter;
import com.tuya.smart.scene.main.presenter.LightingSceneSortPresenter;
import com.tuya.smart.scene.main.view.ILightingSceneSortView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.UIUpdateNotifier;

public class LightingSceneSortActivity extends BaseActivity implements View.OnClickListener, LightingSceneSortAdapter.LightingSortListener, ILightingSceneSortView {
    private RecyclerView recyclerView;

    private LightingSceneSortAdapter adapter;
    private LightingSceneSortPresenter presenter;
    private long roomId;
    private View doneButton;
    private View emptyView;
    private LightingSceneItemSortAdapter itemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_lighting_activity_sort_scene);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true,
                false);
        initToolbar();
        setToolBarColor(Color.WHITE);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        UIUpdateNotifier.sendUIUpdateRequest();
        finish();
    }

    private void initViews() {
        setTitle(R.string.ty_light_scene_manage_nav_title);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        emptyView = findViewById(R.id.rl_empty);

        // Runs once: the listener removes itself on the first layout pass, then posts the scroll
        // to the top with a 1 ms delay so it runs after that pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                }, 1);
            }
        });
    }

    private void initData() {
        // Without a "roomId" extra the id defaults to 0, and that value is passed to the adapter
        // together with the list.
        roomId = getIntent().getLongExtra("roomId", 0);
        presenter = new LightingSceneSortPresenter(this, this);
        List<RoomSceneBean> list = presenter.getRoomSceneBean();
        // An empty list leaves the adapter and the item decoration unset, so only emptyView is
        // shown.
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter = new LightingSceneSortAdapter(this);
            adapter.setLightingSortListener(this);
            recyclerView.setAdapter(adapter);
            adapter.setData(list, roomId);
            // The spacing values are converted from dp to pixels for the current screen density.
            recyclerView.addItemDecoration(new LightingSceneSortAdapter.LightingSceneSortDecoration(this,
                    DensityUtil.dip2px(this, 12), DensityUtil.dip2px(this, 10)));
        }
    }

    @Override
    public String getPageName() {
        return LightingSceneSortActivity.class.getName();
    }

    @Override
    public void onSwitch() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSort(RoomSceneBean data) {
        presenter.sortScene(data);
    }

    @Override
    public void onDelete(SmartSceneBean smartSceneBean, LightingSceneItemSortAdapter adapter) {
        itemAdapter = adapter;
        if (smartSceneBean != null) {
            presenter.checkBind(smartSceneBean);
        }
    }

    @Override
    public void showBindDialog(final SmartSceneBean smartScene) {
        // Both dialogs delete on confirm and do nothing on cancel. This one adds a detail line to
        // the message, while showUnBindDialog passes an empty detail.
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_manage_delete_tips), getString(R.string.ty_light_scene_manage_delete_scene_tips_detail), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                presenter.deleteScene(smartScene);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    @Override
    public void showUnBindDialog(final SmartSceneBean sceneBean) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_manage_delete_tips), "", new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                presenter.deleteScene(sceneBean);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    @Override
    public void updateData(SmartSceneBean sceneBean) {
        if (null != itemAdapter) {
            List<SmartSceneBean> data = itemAdapter.getData();
            int index = -1;
            for (int i = 0; i < data.size(); i++) {
                SmartSceneBean linkageSceneBean = data.get(i);
                if (TextUtils.equals(linkageSceneBean.getCode(), sceneBean.getCode())) {
                    index = i;
                }
            }
            if (index != -1) {
                itemAdapter.getData().remove(index);
                // Notifying with the same index keeps the row animation in step with the removal
                // from the list.
                itemAdapter.notifyItemRemoved(index);
            }

        } else {
            adapter.rmSmartBean(sceneBean);
            adapter.notifyDataSetChanged();
        }

    }
}
