/*
 * Shows one room's lighting scenes in a two-column grid and passes taps to a presenter that runs,
 * edits or re-brightens them. onCreateView looks up the views, then builds the presenter and
 * adapter, and loads the room's scenes from the shared SceneDataModelManager keyed by the "roomId"
 * argument. The room bean held here also supplies the codes for the room-wide on and off buttons.
 * While the adapter reports a lighting long-click, scrolling of the grid and, through a parent
 * SceneFragment, its pager and pull-to-refresh are switched together.
 */
package com.tuya.smart.scene.ui.customer.lighting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.ui.customer.lighting.R;
import com.tuya.smart.scene.ui.customer.lighting.adapter.LightingSceneAdapter;
import com.tuya.smart.scene.ui.customer.lighting.presenter.SceneAreaControlPresenter;
import com.tuya.smart.scene.ui.customer.lighting.view.ISceneAreaControlView;
import com.tuya.smart.scene.ui.customer.lighting.view.LightingGridLayoutManager;
import com.tuya.smart.uispecs.component.util.VibrateUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseToolbarFragment;
import unnamed.PreferenceCache;

public class SceneAreaControlFragment extends BaseToolbarFragment implements View.OnClickListener, LightingSceneAdapter.OnSceneItemClickListener, ISceneAreaControlView {

    private View rootView;
    private RecyclerView recyclerView;
    private LightingSceneAdapter sceneAdapter;
    private SceneAreaControlPresenter presenter;
    private String roomId;
    private View emptyView;
    private RoomSceneBean roomSceneBean;

    private View onView;
    private View offView;
    private View shadowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scene_lighting_fragment_area, container, false);
        // initViews must run first, because initData and updateSceneList use the recycler view and
        // empty view that it looks up.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        offView = rootView.findViewById(R.id.tv_off);
        onView = rootView.findViewById(R.id.tv_on);

        onView.setOnClickListener(this);
        offView.setOnClickListener(this);

        shadowView = rootView.findViewById(R.id.fl_shadow);
        recyclerView = rootView.findViewById(R.id.rcv_scenes);
        // The empty view id comes from the base scene module's resources, not from this module's
        // R.
        emptyView = rootView.findViewById(com.tuya.smart.scene.R.id.rl_empty);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true once the list has moved down from its top, so
                // the shadow shows only while content sits above the visible area.
                if (recyclerView.canScrollVertically(-1)) {
                    shadowView.setVisibility(View.VISIBLE);
                } else {
                    shadowView.setVisibility(View.GONE);
                }
            }
        });


    }

    private void initData() {
        presenter = new SceneAreaControlPresenter(getActivity(), this);
        // The arguments must hold "roomId", which the parent pager's getItem sets. A roomId given
        // later through setRoomId takes effect only on the next updateSceneList call.
        roomId = getArguments().getString("roomId");

        // Two columns. The cast in setLightingScrollEnabled relies on this manager type.
        recyclerView.setLayoutManager(new LightingGridLayoutManager(getActivity(), 2));
        sceneAdapter = new LightingSceneAdapter(getActivity());
        recyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setOnSceneItemClickListener(this);

        updateSceneList();
    }

    @Override
    public String getPageName() {
        return SceneAreaControlFragment.class.getName();
    }

    /**
     * With no bean for the room this returns early and leaves the empty view and adapter as they
     * were. roomSceneBean stays null, so the on and off buttons do nothing. An empty list shows
     * the empty view and clears the adapter's previous items.
     */
    public void updateSceneList() {
        roomSceneBean = SceneDataModelManager.getInstance().getRoomSceneBean(roomId);

        if (roomSceneBean == null) {
            return;
        }
        List<SmartSceneBean> smartSceneBeans = roomSceneBean.getSmartSceneBean();
        if (smartSceneBeans == null || smartSceneBeans.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            sceneAdapter.updateDatas(new ArrayList<SmartSceneBean>());
        } else {
            emptyView.setVisibility(View.GONE);
            sceneAdapter.updateDatas(smartSceneBeans);
        }

    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // Vibration on the on and off buttons follows a stored preference and defaults to on when
        // none is saved.
        boolean isOpen = PreferenceCache.getBoolean("setting_shake_state_lighting", true);
        if (isOpen) {
            VibrateUtil.shake();
        }

        // Both buttons need the room bean, so before updateSceneList finds one a tap only vibrates
        // and is tracked.
        if (v.getId() == R.id.tv_off) {
            if (roomSceneBean != null) {
                presenter.offClick(roomSceneBean.getOffCode());
            }

        } else if (v.getId() == R.id.tv_on) {
            if (roomSceneBean != null) {
                presenter.onClick(roomSceneBean.getOnCode());
            }

        }
    }

    @Override
    public void onItemClick(SmartSceneBean smartSceneBean) {
        presenter.executeLightingScene(smartSceneBean);
    }

    @Override
    public void onLightingUpdateProgress(SmartSceneBean smartSceneBean, int position, int percent) {

    }

    @Override
    public void updateLightingProgress(int position, int percent) {
        // Progress arrives by list position. A position past the end, for example 5 while two
        // scenes are shown, is dropped instead of throwing. A valid position updates that bean and
        // redraws the whole list.
        if (sceneAdapter.getDatas() == null || sceneAdapter.getDatas().isEmpty()) {
            return;
        }
        if (position >= sceneAdapter.getDatas().size()) {
            return;
        }
        sceneAdapter.getDatas().get(position).setBrightPercent(percent);
        sceneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLongClick(SmartSceneBean smartSceneBean) {
        presenter.editScene(smartSceneBean);
    }

    @Override
    public void onLightingLongClick(boolean canScroll) {
        // The adapter's flag goes to both the grid and the parent pager, so they lock and unlock
        // together.
        setLightingScrollEnabled(canScroll);
    }

    @Override
    public void onLightingProgressUp(int position, SmartSceneBean smartSceneBean, int brightPercent, int temperaturePercent) {
        // Forwards the position, the scene's code and both percentages to the presenter.
        presenter.lightingSceneBrightUpdate(position, smartSceneBean.getCode(), brightPercent, temperaturePercent);
    }

    private void setLightingScrollEnabled(boolean scrollEnabled) {
        LightingGridLayoutManager layoutManager = (LightingGridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setScrollEnabled(scrollEnabled);
        // Only a SceneFragment parent has its pull-to-refresh and page swiping switched as well.
        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment) getParentFragment()).setMoveEnabled(scrollEnabled);
        }
    }

    public void scrollToFirst() {
        recyclerView.scrollToPosition(0);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
