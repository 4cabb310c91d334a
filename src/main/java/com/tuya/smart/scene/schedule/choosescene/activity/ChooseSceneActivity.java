/*
 * Screen for picking a scene grouped by room. The presenter loads the room scene list and hands it
 * to updateSceneList, which fills the adapter. Tapping a scene returns its room and scene as
 * RESULT_OK extras and finishes the screen. When the screen starts with a scene code, a background
 * task looks for that code in each loaded list. It then marks the matching room as focused and
 * scrolls to it on the main thread.
 */
package com.tuya.smart.scene.schedule.choosescene.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.bean.RoomTransferBean;
import com.tuya.smart.scene.schedule.bean.SceneTransferBean;
import com.tuya.smart.scene.schedule.choosescene.adapter.RegionListAdapter;
import com.tuya.smart.scene.schedule.choosescene.presenter.ChooseScenePresenter;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.util.List;
import java.util.concurrent.Future;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class ChooseSceneActivity extends BaseActivity implements IChooseSceneView {


    /**
     * The extra holds the code to preselect. It is compared with each scene's getCode().
     */
    public static final String PARAM_SCENE_CODE = "param_scene_id";

    public static final String RESULT_REGION = "result_region";

    public static final String RESULT_SCENE = "result_scene";

    public static final int REQUEST_CODE_OPEN_CHOOSE_SCENE = 0x10;

    private static final String simpleName = ChooseSceneActivity.class.getSimpleName();

    private String sceneId;
    private ChooseScenePresenter presenter;
    private RegionListAdapter regionAdapter;
    private RecyclerView recyclerView;
    /**
     * The focus search in progress; it stays null until the first list arrives with a scene code
     * set.
     */
    private Future focusTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_schedule_activity_choose_scene);

        // This order is required. The adapter is built from sceneId, it attaches to the
        // RecyclerView made in initViews, and the listener needs the adapter from initData.
        readIntentParams();
        initViews();
        initData();
        setAdapterListener();
    }


    private void readIntentParams() {
        sceneId = getIntent().getStringExtra(PARAM_SCENE_CODE);
    }

    private void initViews() {
        initToolbar();
        hideTitleBarLine();
        setToolBarColor(ContextCompat.getColor(this, R.color.white));
        setDisplayLeftFirstIcon(ToolbarIcon.BACK_WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                onBackPressed();
            }
        });
        setTitle(getString(R.string.ty_schedule_scene_nav));
        recyclerView = findViewById(R.id.rv_region_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        regionAdapter = new RegionListAdapter(sceneId);
        recyclerView.setAdapter(regionAdapter);
        presenter = new ChooseScenePresenter(this, this);
        // Results come back through updateSceneList.
        presenter.getSceneList();
    }

    private void setAdapterListener() {
        regionAdapter.setListener(new RegionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RoomTransferBean region, SceneTransferBean scene) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_REGION, region);
                intent.putExtra(RESULT_SCENE, scene);
                setResult(Activity.RESULT_OK, intent);
                ActivityNavigator.finishActivity(ChooseSceneActivity.this);
            }
        });
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
    }

    @Override
    public String getPageName() {
        return simpleName;
    }

    @Override
    public void updateSceneList(List<RoomSceneBean> sceneList) {
        // The new data is shown first. Any earlier search is then cancelled, so only the latest
        // list is searched.
        regionAdapter.setData(sceneList);
        cancelFocusTask();
        asyncGetFocusRegionId(sceneList);

    }

    public void asyncGetFocusRegionId(final List<RoomSceneBean> sceneList) {
        // Without a preselected code there is nothing to focus.
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }
        focusTask = TuyaExecutor.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Rooms are scanned in order, then their scenes. The first room holding the code
                // wins. If no room matches, nothing changes.
                for (int i = 0; i < sceneList.size(); i++) {
                    RoomSceneBean bean = sceneList.get(i);
                    List<SmartSceneBean> scenes = bean.getSmartSceneBean();
                    for (int j = 0; j < scenes.size(); j++) {
                        if (TextUtils.equals(sceneId, scenes.get(j).getCode())) {
                            final long focusId = bean.getRoomBean().getRoomId();
                            final int position = i;
                            // The views are changed on the main thread, and the rows rebound so
                            // that the focused room opens.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    regionAdapter.setFocusRegionId(focusId);
                                    regionAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(position);
                                }
                            });
                            return;
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        cancelFocusTask();
        super.onDestroy();
    }

    private void cancelFocusTask() {
        // cancel(true) runs unless the task is already cancelled, and interrupts the search if it
        // is still running. On a finished task it has no effect.
        if (focusTask != null && (!focusTask.isCancelled() || !focusTask.isDone())) {
            focusTask.cancel(true);
        }
    }
}
