/*
 * Shows the current family's lighting schedules in a pull-to-refresh list, with a room filter
 * popup and toolbar actions. onCreateView builds everything in a fixed order, and the first load
 * waits until the family service reports the current family. Each load goes through the presenter,
 * which reports back through the IScheduleListView methods: loadStart, loadFinish,
 * updateScheduleList and the enable success/failure calls. areaCode holds the chosen filter and is
 * reused by every later reload, whether it comes from a pull-to-refresh, a schedule change event
 * or the family callback. Toggle requests keep their adapter callback in pendingCallbacks, keyed
 * by schedule code, until the presenter reports the outcome.
 */
package com.tuya.smart.scene.schedule.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.schedule.ScheduleBean;
import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.scene.base.event.ScheduleChangeEvent;
import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.scene.schedule.main.adapter.FilterListAdapter;
import com.tuya.smart.scene.schedule.main.adapter.ScheduleListAdapter;
import com.tuya.smart.scene.schedule.main.presenter.ScheduleListPresenter;
import com.tuya.smart.scene.schedule.widget.AnimPopupWindow;
import com.tuya.smart.scene.schedule.widget.EmptyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PortraitBaseActivity;
import unnamed.BaseToolbarFragment;

/**
 * 定时页面
 */
public class ScheduleListFragment extends BaseToolbarFragment implements ScheduleChangeEvent, IScheduleListView {

    /**
     * Inflated layout root; initViews and hideTitleDivider search it, so it must be set before
     * either runs.
     */
    private View rootView;
    private SwipeToLoadLayout swipeLayout;
    private EmptyView emptyView;
    private RecyclerView scheduleListView;
    private TextView familyTitleView;
    private TextView filterNameView;
    private ImageView addIcon;

    private ScheduleListPresenter presenter;
    private ScheduleListAdapter adapter;
    private AbsFamilyService familyService;

    /**
     * Maps a schedule code to the adapter callback waiting for its enable result. A second toggle
     * of the same schedule before the first result arrives replaces the earlier entry, so only the
     * latest callback is answered.
     */
    private Map<String, ScheduleListAdapter.AsyncCallback> pendingCallbacks = new HashMap<>(8);

    //默认显示全部
    private String areaCode = "";

    @Override
    public String getPageName() {
        return ScheduleListFragment.class.getName();
    }


    /**
     * The arguments Bundle is empty; the fragment reads no arguments.
     */
    public static ScheduleListFragment newInstance() {
        Bundle args = new Bundle();
        ScheduleListFragment fragment = new ScheduleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. initAdapter uses scheduleListView and filterNameView from initViews,
        // initBehaviorListener needs the adapter, and initRefresh needs swipeLayout.
        rootView = inflater.inflate(R.layout.scene_schedule_fragment_schedule, container, false);
        initViews();
        initToolbar();
        initAdapter();
        initBehaviorListener();
        initRefresh();
        // Registration lasts for the view's lifetime and is paired with the unregister in
        // onDestroyView.
        TuyaSdk.getEventBus().register(this);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(ScheduleChangeModel eventModel) {
        // Any schedule change reloads the list with the current filter, so the chosen room stays
        // applied.
        presenter.getScheduleList(areaCode);
    }

    private void initViews() {
        initToolbar(rootView);
        hideTitleDivider();

        // The list area is inflated on its own and then placed inside the swipe layout as its
        // target. That is why the empty view, the filter label and the list are looked up in
        // swipeTarget and not in rootView.
        View swipeTarget = View.inflate(getContext(), R.layout.scene_schedule_fragment_swipe_target, null);
        emptyView = swipeTarget.findViewById(R.id.empty_view);
        filterNameView = swipeTarget.findViewById(R.id.tv_filter_name);
        scheduleListView = swipeTarget.findViewById(R.id.rv_schedule_list);
        scheduleListView.setLayoutManager(new LinearLayoutManager(getActivity()));


        swipeLayout = rootView.findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(swipeTarget);
        swipeLayout.setTargetView(swipeTarget);
    }

    private void initToolbar() {
        // The left title shows the family name, and tapping it opens the family list service.
        familyTitleView = showLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                AbsFamilyListService listService = (AbsFamilyListService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());
                listService.show(getContext(), getActivity());
            }
        });
        familyTitleView.setVisibility(View.VISIBLE);
        setFirstMenuIcon(ToolbarIcon.LIGHTING_FILTER, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // A detached fragment has no activity, so the click does nothing.
                PortraitBaseActivity activity = (PortraitBaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // Filter items are rebuilt from the presenter's room list on every tap, so newly
                // added rooms appear.
                List<RoomBean> roomList = presenter.getRoomList();
                showFilterPopup(activity, buildFilterItems(roomList));

            }
        });
        // addIcon is kept because the function manager service is given it as its anchor view.
        addIcon = setSecondMenuIcon(ToolbarIcon.LIGHTINGH_ADD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                FunctionManagerService functionManagerService = (FunctionManagerService) MicroContext.getServiceManager().findServiceByInterface(FunctionManagerService.class.getName());
                functionManagerService.show(getActivity(), addIcon);
            }
        });
        setThirdMenuIcon(ToolbarIcon.LIGHTING_MORE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "show_popup_window"));
            }
        });
    }

    /**
     * The first item always has code "" and means all areas; each room follows with its id as a
     * string. For example, rooms with ids 5 and 9 give three items with codes "", "5" and "9".
     */
    private List<FilterListAdapter.Item> buildFilterItems(List<RoomBean> list) {
        List<FilterListAdapter.Item> items = new ArrayList<>(list.size());
        //区域为空（all）表示显示全部
        items.add(new FilterListAdapter.Item("", getString(R.string.ty_area_select_all_area)));
        for (int i = 0; i < list.size(); i++) {
            RoomBean bean = list.get(i);
            items.add(new FilterListAdapter.Item(String.valueOf(bean.getRoomId()), bean.getName()));
        }
        return items;
    }

    private void showFilterPopup(final Activity activity, List<FilterListAdapter.Item> list) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.scene_schedule_popup_window_area_filter, null);
        final AnimPopupWindow popupWindow = AnimPopupWindow.newWindow(activity);

        RecyclerView filterListView = contentView.findViewById(R.id.rv_filter_list);
        View emptyAreaView = contentView.findViewById(R.id.tv_empty_area);
        //小于2说明没有创建区域（默认会有一个全部）
        if (list.size() < 2) {
            emptyAreaView.setVisibility(View.VISIBLE);
            filterListView.setVisibility(View.GONE);
        } else {
            emptyAreaView.setVisibility(View.GONE);
            filterListView.setVisibility(View.VISIBLE);
        }
        filterListView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the current areaCode together with the items.
        final FilterListAdapter adapter = new FilterListAdapter(list, areaCode);
        filterListView.setAdapter(adapter);
        adapter.setListener(new FilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, FilterListAdapter.Item item) {
                // Position 0 is the all-areas item, so the filter label is hidden for it and shows
                // the room name otherwise.
                filterNameView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                filterNameView.setText(item.getLabel());
                popupWindow.dismiss();
                // This full-page loader is hidden again in loadFinish.
                ProgressUtils.showLoadingViewFullPage(activity);
                // areaCode is updated before the request, so later refreshes and change events
                // keep the chosen room.
                areaCode = item.getCode();
                presenter.getScheduleList(item.getCode());
            }
        });
        popupWindow.setContentView(contentView);
        // The popup is anchored on the activity's decor view.
        popupWindow.show(activity.getWindow().getDecorView());
    }


    private void initAdapter() {
        adapter = new ScheduleListAdapter();
        scheduleListView.setAdapter(adapter);
        // The presenter reports back to this fragment through its IScheduleListView methods.
        presenter = new ScheduleListPresenter(getActivity(), this);
        // The label starts as the all-areas text, matching the default empty areaCode.
        filterNameView.setText(getString(R.string.ty_area_select_all_area));
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The first schedule load waits until the current family is known.
        familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long homeId, String homeName) {
                presenter.getScheduleList(areaCode);
                //家庭的信息实时更新，要将名字刷新
                presenter.updateFamilyName();
            }
        });

    }

    private void initBehaviorListener() {
        adapter.setOnBehaviorChangeListener(new ScheduleListAdapter.OnBehaviorChangeListener() {
            @Override
            public void onItemClick(ScheduleBean model) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("schedule_bean", model);
                UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "addLightingSchedule").putExtras(bundle));
            }

            @Override
            public void toggle(final ScheduleBean model, final boolean enable, ScheduleListAdapter.AsyncCallback callback) {
                // The callback is stored before the request starts, so it is already in place when
                // the presenter reports the result for this code.
                pendingCallbacks.put(model.getCode(), callback);
                presenter.enableSchedule(model.getCode(), enable);
            }
        });
    }

    private void initRefresh() {
        // The refresh indicator stays for 1000 ms after completion.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setRefreshing(false);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is sent and loadFinish stops the spinner at once.
                if (NetworkUtil.networkAvailable(getContext())) {
                    presenter.getScheduleList(areaCode);
                } else {
                    loadFinish();
                }
            }

        });
        // Load-more is turned off; the list only supports pull-to-refresh.
        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreEnabled(false);
    }


    @Override
    public void loadStart() {
        // swipeLayout is null until initViews runs; the check makes calls that arrive earlier do
        // nothing.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void loadFinish() {
        // Also hides the full-page loader started by a filter selection, besides ending the
        // refresh state.
        ProgressUtils.hideLoadingViewFullPage();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    private void hideTitleDivider() {
        View vTitleDivider = rootView.findViewById(R.id.v_title_down_line);
        if (vTitleDivider != null) {
            vTitleDivider.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateFamilyName(String homeName) {
        setLeftTitle(homeName);
    }

    @Override
    public void isShowFamilyTitle(boolean isShow) {
        familyTitleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateScheduleList(List<ScheduleBean> list) {
        // The adapter's data is replaced. An empty list swaps the list view for the empty view.
        adapter.setData(list);
        if (list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            scheduleListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scheduleListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateScheduleListFailed(String code, String error) {
        // On failure the only action is a toast; the adapter keeps whatever data it already had.
        showToast(error);
    }

    @Override
    public void enableScheduleSuccess(String code) {
        // If no callback was stored for this code, the result is ignored.
        ScheduleListAdapter.AsyncCallback callback = pendingCallbacks.get(code);
        if (callback != null) {
            callback.callSuccess();
        }
    }

    @Override
    public void enableScheduleFailed(String code, String error) {
        // The failure callback lets the adapter know that the toggle did not succeed.
        showToast(error);
        ScheduleListAdapter.AsyncCallback callback = pendingCallbacks.get(code);
        if (callback != null) {
            callback.callFailed();
        }
    }
}
