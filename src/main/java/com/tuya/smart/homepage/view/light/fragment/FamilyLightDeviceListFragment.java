/*
 * Runs a lighting-app home page that shows the current family's rooms as swipeable tabs of
 * devices. It also provides pull-to-refresh, toolbar actions for switching family, adding,
 * managing and voice, and a Bluetooth scan prompt for family admins. onCreateView looks up the
 * family, area-management and family-business services, then initViews builds the list manager,
 * room adapter and swipe coordination, and initToolbar wires icons and observers that re-request
 * data through the inherited presenter. The presenter answers through updateData, which filters
 * rooms and items before handing them to the adapter and list manager. The resumed and userVisible
 * flags, set by lifecycle callbacks, gate the Bluetooth popup and the config guide.
 */
package com.tuya.smart.homepage.view.light.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.base.view.NormalHomepageFragment;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.homepage.view.light.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.view.light.manager.HomeFamilyDeviceListManager;
import com.tuya.smart.homepage.view.light.manager.SwipeSlideManager;
import com.tuya.smart.homepage.view.light.mvp.DeviceAdjustActivity;
import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.light.manage_api.OnAreaChangeObserver;
import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfigHelper;
import unnamed.FeatureSupport;
import unnamed.ViewClickUtil;

public class FamilyLightDeviceListFragment extends NormalHomepageFragment {

    private SwipeToLoadLayout swipeLayout = null;
    private ViewGroup container;
    private LayoutInflater layoutInflater;
    /**
     * Makes requestInitialData load the list, families and scene view only on the first onResume,
     * not on every resume.
     */
    private boolean dataRequested = false;
    private HomeFamilyDeviceListManager deviceListManager;

    private RoomDevAdapter roomDevAdapter;
    private AbsFamilyListService familyListService;

    private View updateButton;
    private View networkTipView;

    private AbsFamilyService familyService;
    private AbsFamilyBusinessService familyBusinessService;
    private AbsManageService manageService;
    private TextView familyNameView;
    /**
     * Both start true, so a scan response arriving before the first onPause or visibility hint can
     * still show its popup.
     */
    private boolean resumed = true;
    private boolean userVisible = true;
    /**
     * Let updateFamilyName, which may run many times, do the admin-only Bluetooth setup and the
     * config-guide check at most once per fragment instance.
     */
    private boolean bleInitialized = false;
    private boolean configGuideChecked = false;
    private ImageView voiceIcon;
    private ImageView addIcon;
    private SceneService sceneService;
    private SceneMainService sceneMainService;
    private PagerTab pagerTab;

    /**
     * Attaches an empty arguments bundle; no arguments are read in this class.
     */
    public static FamilyLightDeviceListFragment newInstance() {
        FamilyLightDeviceListFragment fragment = new FamilyLightDeviceListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs deviceListManager to exist already, because its content view becomes the refresh
     * layout's child; initViews calls this right after creating the manager.
     */
    private void initSwipeLayout(View v) {
        swipeLayout = v.findViewById(R.id.swipe_layout_container);

        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The same content view is added as a child and set as the layout's target, so pulling on
        // the device list drives the refresh.
        swipeLayout.addView(deviceListManager.getContentView());
        swipeLayout.setTargetView(deviceListManager.getContentView());
    }

    /**
     * Offline, the presenter is told about the pull, but the list is not requested and loadFinish
     * is called at once, so the spinner stops instead of waiting for a reply that was never asked
     * for.
     */
    private void refreshData() {
        presenter.onNotifyPullRefresh();
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            presenter.requestListData();
            if (sceneService != null) {
                sceneService.getSceneList(getActivity());
            }
        } else {
            loadFinish();
        }
    }

    @Override
    public void showUpdateBt(boolean isVisible) {
        if (isVisible) {
            deviceListManager.setVisible(View.GONE);
            ViewUtils.setViewVisible(updateButton);
        } else {
            deviceListManager.setVisible(View.VISIBLE);
            ViewUtils.setViewGone(updateButton);
        }
    }

    @Override
    public void updateToolbar(boolean showHomeFuncManager) {
        L.d("FamilyFragment", "update toolbar state showHomeFuncManager = " + showHomeFuncManager);
        if (familyService != null){
            familyService.updateToolbar(showHomeFuncManager);
        }
        if (showHomeFuncManager) {
            if (null != familyNameView) {
                ViewUtils.setViewVisible(familyNameView);
            }
        } else {
            if (null != familyNameView) {
                ViewUtils.setViewGone(familyNameView);
            }
        }
    }

    @Override
    public void onFamilyUpdated() {
        updateDashboard(true);
        updateToolbar(true);
        if (deviceListManager != null) {
            deviceListManager.setTabContainerVisible(true);
        }
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            presenter.requestListData();
            if (sceneService != null) {
                sceneService.getSceneList(getActivity());
            }
        }
    }

    @Override
    public void updateHeadPic() {
    }


    @Override
    public void updateFamilyName(String familyName) {
        if (null != familyNameView) {
            familyNameView.setText(familyName);
        }

        if (presenter != null && presenter.isInCurrentFamilyAdmin()) {//只有家庭管理员才能执行
            if (!bleInitialized) {
                registerBleScanListener();
                startBleScanDelayed();
                bleInitialized = true;
            }
            if (!configGuideChecked) {
                checkConfigGuide();
                configGuideChecked = true;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.requestListDataAtInit();
        presenter.requestAvailableFamilies();
    }

    @Override
    public void updateDashboard(boolean showNewHomeGuide) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_light_fragment;
    }

    /**
     * Dereferences familyService, familyBusinessService and manageService without null checks, so
     * onCreateView must look them up before calling this. The observers are registered each time
     * this runs.
     */
    protected void initToolbar(View v) {
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The family list service is looked up again on every title click instead of using
                // the familyListService field.
                AbsFamilyListService familyListService = (AbsFamilyListService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());
                familyListService.show(getContext(), getActivity());
            }
        });

        setToolbarIcon(
                ToolbarIcon.LIGHTING_MANAGE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        Intent intent = new Intent(getActivity(), DeviceAdjustActivity.class);
                        // Passes the current room position so the adjust screen opens on the same
                        // room; it is started for a result so that onActivityResult reloads the
                        // list afterward.
                        intent.putExtra("currentRoomPosition", deviceListManager.getCurrentRoomPosition());
                        startActivityForResult(intent, 12340);
                    }
                }
        );

        setFamilyTitle(familyService.getCurrentHomeName());
        // Area completion here, and area sort, removal and rename below, all trigger the same full
        // reload: the initial list request plus the available families.
        familyBusinessService.registerAreaCompleteListener(new OnAreaCompleteListener() {
            @Override
            public void onAreaComplete(long homeId, long areaId) {
                presenter.requestListDataAtInit();
                presenter.requestAvailableFamilies();
            }
        });

        // Only a family shift and a name change update the title; the other callbacks are left
        // empty.
        familyService.registerFamilyShiftObserver(new OnFamilyChangeExObserver2() {
            @Override
            public void onCurrentFamilyRemoved(long newHomeId, String newHomeName, boolean needPop) {

            }

            @Override
            public void onNotifyNoneFamily() {

            }

            @Override
            public void onNotifyNoneFamily(boolean needStartMainActivity) {

            }

            @Override
            public void onFamilyShift(long homeId, String homeName) {
                setFamilyTitle(homeName);
            }

            @Override
            public void onNotifyAvailableFamiliesChanged(List<HomeBean> homes, HomeBean currentFamily) {

            }

            @Override
            public void onCurrentFamilyNameChanged(String currentFamilyName) {
                setFamilyTitle(currentFamilyName);
            }
        });

        manageService.registerAreaSortShiftObserver(new OnAreaChangeObserver() {
            @Override
            public void onAreaSortChanged() {
                presenter.requestListDataAtInit();
                presenter.requestAvailableFamilies();
            }


            @Override
            public void onAreaRemoved(long areaId) {
                presenter.requestListDataAtInit();
                presenter.requestAvailableFamilies();
            }

            @Override
            public void onAreaNameChanged(long areaId, String newName) {
                presenter.requestListDataAtInit();
                presenter.requestAvailableFamilies();
            }

        });

        addIcon = addToolbarIcon(ToolbarIcon.LIGHTINGH_ADD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                FunctionManagerService manager = (FunctionManagerService) MicroContext.getServiceManager().findServiceByInterface(FunctionManagerService.class.getName());
                manager.show(getActivity(), addIcon);
            }
        });

        addToolbarMenuIcon(ToolbarIcon.LIGHTING_MORE,

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        UrlRouter.execute(new UrlBuilder(getContext(), "show_popup_window"));
                    }
                });

        networkTipView = v.findViewById(R.id.tv_network_tip);

        // The voice icon needs speech support. When credentials are required, it also needs a raw
        // resource named "credential" in the app package; getIdentifier returns 0 when no such
        // resource exists, so id > 0 tests that it exists.
        if (AppConfigHelper.getInstance(getContext()).isSupportSpeech()) {
            if (FeatureSupport.isCredentialRequired()) {
                int id = getResources().getIdentifier("credential", "raw",
                        getContext().getPackageName());
                if (id > 0) {
                    voiceIcon = setToolbarIcon(ToolbarIcon.VOICE, null);
                    voiceIcon.setContentDescription(getString(R.string.auto_test_homepage_speech));
                    ViewClickUtil.setOnClickListener(voiceIcon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewTrackerAgent.onClick(v);
                            presenter.onSpeechClick();
                        }
                    });
                }
            } else {
                voiceIcon = setToolbarIcon(ToolbarIcon.VOICE, null);
                voiceIcon.setContentDescription(getString(R.string.auto_test_homepage_speech));
                ViewClickUtil.setOnClickListener(voiceIcon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        presenter.onSpeechClick();
                    }
                });
            }
        }

        // A current home id of 0 is treated as no current family, so the name update and the admin
        // setup it triggers are skipped.
        if (null != familyService && 0 != familyService.getCurrentHomeId()) {
            updateFamilyName(familyService.getCurrentHomeName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set by registerBleScanListener; startBleScanDelayed, stopBleScan and
     * unregisterBleScanListener each do nothing while it is null, so registration must come first.
     */
    private DeviceConfigService deviceConfigService;
    private Handler bleScanHandler;
    /**
     * Shows the scan response popup only while the fragment is both resumed and visible to the
     * user; otherwise the response is dropped.
     */
    private IBleScanResponse bleScanResponse = new IBleScanResponse() {
        @Override
        public void onResponse() {
            if (resumed && userVisible) {
                deviceConfigService.popResponseView();
            }
        }
    };

    private void registerBleScanListener() {
        deviceConfigService = (DeviceConfigService) MicroServiceManager.getInstance().findServiceByInterface(DeviceConfigService.class.getName());
        if (deviceConfigService != null) {
            deviceConfigService.registerBleScanResponseListener(bleScanResponse);
        }
    }

    private void unregisterBleScanListener() {
        if (deviceConfigService != null) {
            deviceConfigService.unRegisterBleScanResponseListener(bleScanResponse);
        }
    }

    /**
     * The scan starts 5000 ms after this is called. The Handler is kept in a field so onDestroy
     * can cancel the pending start.
     */
    private void startBleScanDelayed() {
        if (deviceConfigService != null) {
            bleScanHandler = new Handler();
            bleScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceConfigService.startBleScan();
                }
            }, 5000);
        }
    }

    private void stopBleScan() {
        if (deviceConfigService != null) {
            deviceConfigService.stopBleScan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        layoutInflater = inflater;
        this.container = container;
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        manageService = (AbsManageService) MicroServiceManager.getInstance().findServiceByInterface(AbsManageService.class.getName());
        familyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());

        // If the base class returns no view, none of the init methods run, so deviceListManager,
        // roomDevAdapter and the toolbar are never set up.
        if (null != view) {
            initViews(view);
            initBaseViews(view);
            initToolbar(view);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findSceneMainService();
    }

    /**
     * The lookup may find nothing; setIpcPreviewVisible tries it again on demand.
     */
    private void findSceneMainService() {
        MicroService service = MicroServiceManager.getInstance().
                findServiceByInterface(SceneMainService.class.getName());
        if (service != null) {
            sceneMainService = (SceneMainService) service;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestInitialData();
        resumed = true;
        if (getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("refreshListData")))
            refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bleScanHandler != null) {
            bleScanHandler.removeCallbacksAndMessages(null);
        }
        stopBleScan();
        unregisterBleScanListener();
    }

    @Override
    public void clearUICache() {
        roomDevAdapter.clear();
        deviceListManager.cleanViewCache();
        deviceListManager.notifyRoomDataChanged();
        roomDevAdapter.notifyDataSetChanged();
    }

    /**
     * lazy加载
     */
    private void loadSceneView() {
        sceneService = (SceneService) MicroContext.getServiceManager().findServiceByInterface(SceneService.class.getName());
        if (sceneService != null) {
            View sceneView = sceneService.getView(getActivity(), layoutInflater, container, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sceneView.setPadding(0, DensityUtil.dip2px(getContext(), 10), 0, 0);
            sceneView.setLayoutParams(params);
        }
    }

    /**
     * The flag is set before the requests, so a later resume never repeats them, even if they
     * fail.
     */
    private void requestInitialData() {
        if (!dataRequested) {
            dataRequested = true;
            presenter.requestListDataAtInit();
            presenter.requestAvailableFamilies();
            loadSceneView();
        }
    }

    /**
     * Order matters: the manager must exist before initSwipeLayout uses its content view, and the
     * adapter before the swipe manager's callbacks call it.
     */
    private void initViews(View rootView) {//获取各种空间
        updateButton = rootView.findViewById(R.id.iv_update);
        pagerTab = rootView.findViewById(R.id.pager_sliding_tab);
        deviceListManager = new HomeFamilyDeviceListManager(getActivity(), pagerTab);
        deviceListManager.setPresenter(presenter);

        initSwipeLayout(rootView);

        roomDevAdapter = new RoomDevAdapter(getActivity());

        roomDevAdapter.setPresenter(presenter);
        deviceListManager.setRoomViewPagerAdapter(roomDevAdapter);

        familyListService = (AbsFamilyListService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());
        // Refresh is enabled or disabled through the callback. The list counts as on top when
        // there are no rooms, so an empty page can still be pulled to refresh.
        SwipeSlideManager swipeSlideManager = new SwipeSlideManager(rootView,
                deviceListManager.getAppBarLayout(), new SwipeSlideManager.OnSwipeRefreshEnable() {
            @Override
            public void enable(boolean enable) {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshEnabled(enable);
                }
            }
        }, new SwipeSlideManager.OnListStatusListener() {
            @Override
            public boolean isOnTop() {
                boolean isCurListTop = roomDevAdapter.hasCurrentListOnTop(deviceListManager.getCurItemIndex());
                return roomDevAdapter.getCount() == 0 || isCurListTop;
            }

            @Override
            public boolean isOnBottom() {
                return roomDevAdapter.isSlideToBottom(deviceListManager.getCurItemIndex());
            }
        });

        // Scroll events from the room lists drive the swipe manager's decision on whether
        // pull-to-refresh is allowed.
        roomDevAdapter.setOnScrollListener(swipeSlideManager.getOnScrollListener());

        rootView.findViewById(R.id.iv_update).setOnClickListener(toolbarClickListener);
        rootView.findViewById(R.id.tv_network_tip).setOnClickListener(toolbarClickListener);
    }

    /**
     * One listener serves several views and dispatches on the clicked view's id.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            if (v.getId() == R.id.toolbar_left_title) {
                if (familyListService != null) {
                    familyListService.show(getContext(), getActivity());
                }
                // Records a statistics event for the title click.
                StatUtil.setStatEvent("4hmnKiS7Gkz0RpB9AIpfu");
            } else if (v.getId() == R.id.iv_update) {
                // loadStart runs only while attached to an activity, but the list request is sent
                // either way.
                if (getActivity() != null) {
                    loadStart();
                }
                presenter.requestListData();
            } else if (v.getId() == R.id.tv_network_tip) {
                presenter.onNetWorkErrorClick();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        if (familyListService != null) {
            familyListService.onDestroy();
        }
        if (null != deviceListManager) {
            deviceListManager.onDestroy();
        }

        if (null != roomDevAdapter) {
            roomDevAdapter.onDestroy();
        }

        if (sceneService != null) {
            sceneService.onDestroy(getActivity());
        }
    }

    @Override
    public void updateNoneDataByError() {
        if (null != roomDevAdapter) {
            if (0 == roomDevAdapter.getCount()) {
                showUpdateBt(true);
            }
        } else {
            showUpdateBt(true);
        }
    }

    @Override
    public void updateData(HomeProperty homeProperty, List<RoomUIBean> mRooms, List<com.tuya.smart.homepage.view.bean.HomeItemUIBean> mRoomItemList) {
        if (null != mRooms && !mRooms.isEmpty()) {
            boolean firstItem = true;
            // Only the first room is checked for id -1. For example, ids [-1, 5, 7] become [5, 7],
            // while [5, -1] is left unchanged.
            Iterator<RoomUIBean> iterator = mRooms.listIterator();
            while (iterator.hasNext()) {
                RoomUIBean roomUIBean = iterator.next();
                if (firstItem && (-1 == roomUIBean.getId())) {
                    iterator.remove();
                }
                firstItem = false;
            }
        }
        // Keeps items whose category is exactly "dj" or that are groups; other items are not
        // passed to the adapter. The isEmpty check skips null or empty categories before equals is
        // called.
        ArrayList<HomeItemUIBean> remindList = new ArrayList<>();
        for (HomeItemUIBean homeItemUIBean : mRoomItemList) {
            if ((!TextUtils.isEmpty(homeItemUIBean.getCategory()) && homeItemUIBean.getCategory().equals("dj"))
                    || homeItemUIBean.isGroup()) {
                remindList.add(homeItemUIBean);
            }
        }
        if (null != roomDevAdapter) {
            // The count is read before the update, so on the first load, going from 0 rooms, the
            // first tab is selected after the rooms arrive.
            int beforeSize = roomDevAdapter.getCount();
            // A true return means the room set changed and needs a full rebuild; otherwise only
            // the page contents are refreshed.
            boolean needNotifyHome = roomDevAdapter.updateRoomUIData(mRooms);
            roomDevAdapter.updateHomeUIBeanData(remindList, homeProperty.getStyle());
            if (needNotifyHome) {
                L.e("BaseRoomDevAdapter", "room update ... ");
                roomDevAdapter.notifyDataSetChanged();
                if (beforeSize == 0) {
                    deviceListManager.setCurrentItemFirst();
                }
                deviceListManager.notifyRoomDataChanged();
            } else {
                roomDevAdapter.notifyContentDataChanged();
            }
        }

        // With exactly one room in a family that has the default name and incomplete family info,
        // the tab bar is hidden; in every other case it is shown.
        boolean isUniqueRoom = mRooms.size() == 1;

        if (null != deviceListManager) {
            if (null != familyService && isUniqueRoom) {
                List<HomeBean> homeBeans = familyService.getCurrentHomeBeanList();
                long currentHomeId = familyService.getCurrentHomeId();
                HomeBean currentHomeBean = null;
                // If no home matches the current id, currentHomeBean stays null and is passed to
                // the completeness check as null.
                for (HomeBean homeBean : homeBeans) {
                    if (homeBean.getHomeId() == currentHomeId) {
                        currentHomeBean = homeBean;
                        break;
                    }
                }
                if (FamilyHomeUtils.isDefaultFamily(getContext(), familyService.getCurrentHomeName())
                        && !FamilyHomeUtils.isFamilyInfoCompleted(getContext(), currentHomeBean)) {
                    deviceListManager.setTabContainerVisible(false);
                } else {
                    deviceListManager.setTabContainerVisible(true);
                }
            } else {
                deviceListManager.setTabContainerVisible(true);
            }

            // The empty view is shown only when the room list is empty after the placeholder was
            // removed.
            deviceListManager.setEmptyViewVisiable(((mRooms.size() == 0) ? true : false));
        }
    }

    /**
     * Runs only while resumed and for an admin; it looks up the config service locally instead of
     * using the field.
     */
    private void checkConfigGuide() {
        if (resumed && presenter.isInCurrentFamilyAdmin()) {
            DeviceConfigService deviceConfigService = (DeviceConfigService) MicroServiceManager.getInstance().findServiceByInterface(DeviceConfigService.class.getName());
            if (deviceConfigService != null) {
                deviceConfigService.judgeConfigGuide();
            }
        }
    }

    @Override
    public String getPageName() {
        return "FamilyClassicDeviceListFragment";
    }

    @Override
    public void loadFinish() {
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(false);
        }
        super.loadFinish();
    }


    @Override
    public void showNetWorkTipView(int status) {
        ViewUtils.setViewVisible(networkTipView);
    }

    @Override
    public void hideNetWorkTipView() {
        ViewUtils.setViewGone(networkTipView);
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        if (sceneMainService == null) {
            findSceneMainService();
        }
        if (sceneMainService != null) {
            sceneMainService.needShowIpc(visible);
        }
    }

    @Override
    public void onTabEnter() {
        super.onTabEnter();
    }

    @Override
    public void onTabLeave() {
        super.onTabLeave();
    }

    /**
     * Forwards page switches to the list manager; it does nothing before initViews has created the
     * manager.
     */
    public void onPageSwitch(int position) {
        if (deviceListManager != null) {
            deviceListManager.switchPosition(position);
        }
    }
}
