/*
 * Lets the user reorder and delete lighting scenes grouped by room, with a presenter supplying the
 * room lists and carrying out sorting, bind checks and deletions. The activity builds its views,
 * asks the presenter for the room scene lists and hands them to an outer room adapter whose
 * listener callbacks come back here. A delete first records which inner scene adapter raised it.
 * The presenter then picks one of two confirmation dialogs, and after deleting it calls updateData
 * so the row leaves that recorded adapter. The done button sends a UI update request and closes
 * the screen.
 */
package com.tuya.smart.scene.lighting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.adapter.LightingSceneItemSortAdapter;
import com.tuya.smart.scene.lighting.adapter.LightingSceneSortAdapter;
import com.tuya.smart.scene.lighting.presenter.LightingSceneSortPresenter;
import com.tuya.smart.scene.lighting.view.ILightingSceneSortView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.DeviceEventSender;

/**
 * scene manage
 */
public class LightingSceneSortActivity extends BaseActivity implements View.OnClickListener, LightingSceneSortAdapter.LightingSortListener, ILightingSceneSortView {

    private LightingSceneSortPresenter presenter;
    private RecyclerView recyclerView;
    private LightingSceneSortAdapter sortAdapter;
    private View doneButton;
    private View emptyView;
    /**
     * Room passed in by the caller as the "roomId" extra; 0 when the extra is absent.
     */
    private long roomId;
    /**
     * The inner scene adapter that raised the latest delete, kept so updateData can remove the row
     * from that exact list.
     */
    private LightingSceneItemSortAdapter lightingSceneItemSortAdapter;

    /**
     * Views must exist before initData runs, because initData shows the empty view or attaches the
     * adapter to the recycler view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_lighting_activity_sort_scene);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        initToolbar();
        setToolBarColor(Color.WHITE);
        initViews();
        initData();
    }

    private void initViews(){
        setTitle(R.string.ty_light_scene_manage_nav_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        emptyView = findViewById(R.id.rl_empty);
        // A one-shot listener: it removes itself on the first layout pass, then posts a 1 ms
        // delayed scroll so the list opens at its first row.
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

    /**
     * The outer adapter is created only when the presenter returns at least one room; otherwise
     * the empty view is shown and sortAdapter stays null.
     */
    private void initData(){
        roomId = this.getIntent().getLongExtra("roomId",0);
        presenter = new LightingSceneSortPresenter(this,this);
        List<RoomSceneBean> roomSceneBeans = presenter.getRoomSceneBean();
        if(roomSceneBeans.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            sortAdapter = new LightingSceneSortAdapter(this);
            sortAdapter.setLightingSortListener(this);
            recyclerView.setAdapter(sortAdapter);
            sortAdapter.setData(roomSceneBeans,roomId);
            // Both spacing values are given in dp and converted to pixels for the current screen
            // density.
            recyclerView.addItemDecoration(new LightingSceneSortAdapter.LightingSceneSortDecoration(this,DensityUtil.dip2px(this,12),DensityUtil.dip2px(this,10)));

        }
    }
    @Override
    public String getPageName() {
        return LightingSceneSortActivity.class.getName();
    }

    /**
     * Redraws every room row after a switch in the outer adapter.
     */
    @Override
    public void onSwitch() {
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSort(RoomSceneBean roomSceneBean) {
        presenter.sortScene(roomSceneBean);
    }

    /**
     * The adapter is recorded even when the bean is null, so a later updateData still targets the
     * latest adapter that reported a delete.
     */
    @Override
    public void onDelete(SmartSceneBean smartSceneBean, LightingSceneItemSortAdapter adapter) {
        lightingSceneItemSortAdapter = adapter;
        if (smartSceneBean != null) {
            presenter.checkBind(smartSceneBean);
        }
    }

    /**
     * Used for a scene that is bound, per the presenter's check: the confirm dialog adds a detail
     * message, and confirming deletes the scene through the presenter.
     */
    @Override
    public void showBindDialog(final SmartSceneBean sceneBean) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this,
                getString(R.string.ty_light_scene_manage_delete_tips),
                getString(R.string.ty_light_scene_manage_delete_scene_tips_detail),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        presenter.deleteScene(sceneBean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    /**
     * Same confirmation as showBindDialog but with an empty detail message.
     */
    @Override
    public void showUnBindDialog(final SmartSceneBean sceneBean) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this,
                getString(R.string.ty_light_scene_manage_delete_tips),
                "",
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        presenter.deleteScene(sceneBean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });

    }

    /**
     * Matches rows by scene code, and the loop does not stop early, so the last match wins. For
     * example, codes [a, b, a] with bean code a give index 2. With no recorded inner adapter, the
     * bean is removed through the outer adapter instead.
     */
    @Override
    public void updateData(SmartSceneBean bean) {
        if (lightingSceneItemSortAdapter != null) {
            List<SmartSceneBean> smartSceneBeans = lightingSceneItemSortAdapter.getData();
            int index = -1;
            for (int i = 0; i < smartSceneBeans.size(); i++) {
                if (TextUtils.equals(smartSceneBeans.get(i).getCode(), bean.getCode())) {
                    index = i;
                }
            }
            if (index != -1) {
                // Removes from the adapter's own list and reports just that position, so the
                // remaining rows animate into place.
                lightingSceneItemSortAdapter.getData().remove(index);
                lightingSceneItemSortAdapter.notifyItemRemoved(index);
            }
        }else {
            sortAdapter.rmSmartBean(bean);
            sortAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only the done button registers this listener, so any click sends the UI update request and
     * finishes.
     */
    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        DeviceEventSender.sendUIUpdateRequest();
        finish();
    }
}
