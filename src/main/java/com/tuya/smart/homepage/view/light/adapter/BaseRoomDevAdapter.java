/*
 * Pages a ViewPager by room: each page holds a device grid filtered to one room plus on and off
 * buttons that run that room's default scenes. The room list drives getCount, and instantiateItem
 * reuses or inflates a page, records it in pageHolders and binds a per-room adapter cached in
 * adapters by room id. Device data and style arrive through updateHomeUIBeanData, which rebuilds
 * every page's adapter when the style changes or otherwise pushes freshly filtered lists into the
 * cached ones. Subclasses supply the adapter and the per-room filter.
 */
package com.tuya.smart.homepage.view.light.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneDefaultCodeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.homepage.view.light.utils.DevMultiDecoration;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.util.VibrateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.PreferenceCache;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    public static final String TAG = "BaseRoomDevAdapter";
    /**
     * Held weakly and cleared in onDestroy, though the context field keeps the activity strongly
     * from construction onward.
     */
    private final WeakReference<Activity> activityRef;
    private final LayoutInflater inflater;
    /**
     * Per-room list adapters keyed by room id; emptied on a style change, on clear and on
     * onDestroy, and rebuilt lazily by obtainAdapter.
     */
    protected LongSparseArray<RecyclerView.Adapter> adapters;
    protected Style style = Style.TYPE_FEW;
    protected Context context;
    /**
     * Both gaps are 16dp resolved from application resources when the adapter is created; they
     * feed the one decoration shared by every page's list.
     */
    int gapVertical = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_16);
    int gapHorizontal = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp_16);
    /**
     * Stored so pages inflated later also get it.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private DevMultiDecoration decoration = new DevMultiDecoration(gapHorizontal, gapVertical);
    private AbsFamilyService familyService;
    /**
     * Captured at construction for new RoomPage objects; setSceneEnabled re-reads it from the
     * family service before each scene run.
     */
    private long homeId;
    private List<RoomUIBean> roomList;
    /**
     * Pages currently instantiated, each with its position, room id and views; a page is dropped
     * in destroyItem.
     */
    private List<RoomPage> pageHolders;
    /**
     * Full, unfiltered device list; each room's adapter receives filter(deviceList, roomId).
     */
    private List<T> deviceList;

    public BaseRoomDevAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        context = activityRef.get();
        inflater = LayoutInflater.from(activityRef.get());
        pageHolders = new ArrayList<>();
        adapters = new LongSparseArray<>();
        roomList = new ArrayList<>();
        deviceList = new ArrayList<>();
        // The family service must be registered, since its current home id is read right away.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        homeId = familyService.getCurrentHomeId();
    }

    /**
     * 通知内容改变
     * <p>
     * notify content data change
     */
    public void notifyContentDataChanged() {
        // Refreshes every cached room adapter without refiltering deviceList; new device data goes
        // through updateHomeUIBeanData instead.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.valueAt(i).notifyDataSetChanged();
        }
    }

    /**
     * 为内部RecyclerView设置滑动监听
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Reaches pages already built and, through the stored field, pages inflated later; the
        // listener is added, not replaced, so a second call attaches it twice to existing lists.
        this.scrollListener = onScrollListener;
        for (RoomPage page : pageHolders) {
            if (page.getRecyclerView() != null) {
                page.getRecyclerView().addOnScrollListener(onScrollListener);
            }
        }
    }

    /**
     * 根据position获取对应的RecyclerView
     *
     * @param position page pos
     */
    private RecyclerView findRecyclerView(int position) {
        RoomPage page = findPage(position);
        if (page == null) {
            return null;
        } else {
            return page.getRecyclerView();
        }
    }

    /**
     * Scans every page; if two pages share a position the last one in the list wins, and null
     * means no page is live there.
     */
    private RoomPage findPage(int position) {
        RoomPage result = null;
        for (RoomPage page : pageHolders) {
            if (page.getPosition() == position) {
                result = page;
            }
        }
        return result;
    }

    private RoomPage findPageByRoomId(long roomId) {
        RoomPage result = null;
        for (RoomPage page : pageHolders) {
            if (page.getRoomId() == roomId) {
                result = page;
            }
        }
        return result;
    }

    /**
     * 判断当前列表是否在顶部
     */
    public boolean hasCurrentListOnTop(int position) {
        // Zero or negative vertical offset counts as the top; with no page at the position the
        // answer is false.
        RecyclerView recyclerView = findRecyclerView(position);
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
    }

    /**
     * 判断当前列表是否在底部
     */
    public boolean isSlideToBottom(int position) {
        RecyclerView recyclerView = findRecyclerView(position);
        if (recyclerView == null) {
            return false;
        }
        // At the bottom when visible extent plus offset reaches the full range, e.g. extent 800 +
        // offset 1200 >= range 2000 gives true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Leaves pageHolders in place; getCount becomes 0 until updateRoomUIData supplies rooms again.
     */
    public void clear() {
        adapters.clear();
        roomList.clear();
        deviceList.clear();
    }

    /**
     * 返回房间数目
     */
    @Override
    public int getCount() {
        return roomList.size();
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Each cached adapter must implement IHomeAdapter for the cast below; roomList is kept
        // while pages, adapters and devices are dropped.
        if (adapters.size() != 0) {
            for (int i = 0; i < adapters.size(); i++) {
                IHomeAdapter iHomeAdapter = (IHomeAdapter) adapters.valueAt(i);
                iHomeAdapter.onDestroy();
            }
        }
        pageHolders.clear();
        adapters.clear();
        deviceList.clear();
        activityRef.clear();
    }

    /**
     * Returns true only when the style actually changes, dropping every cached adapter so the next
     * obtainAdapter call builds one for the new style.
     */
    private boolean applyStyle(Style s) {
        if (style != s) {
            style = s;
            adapters.clear();
            return true;
        }
        return false;
    }

    /**
     * Receives the style as its ordinal; the result must be a DeviceListMultiStyleAdapter because
     * bindAdapter casts to it, and an IHomeAdapter for data updates and onDestroy.
     */
    public abstract RecyclerView.Adapter generateListAdapter(int style, long roomId);

    /**
     * Replaces the room list and returns true when the size differs or any room differs from the
     * one at the same index; e.g. old [A, B] and new [A, C] gives true, while an equal list is
     * kept and gives false.
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomUIBeans) {
        boolean roomCount = true;
        if (roomList.size() == roomUIBeans.size()) {
            roomCount = false;
            for (int i = 0; i < roomList.size(); i++) {
                if (!roomUIBeans.get(i).equals(roomList.get(i))) {
                    roomCount = true;
                    break;
                }
            }
        }
        if (roomCount) {
            roomList.clear();
            roomList.addAll(roomUIBeans);
        }
        return roomCount;
    }

    /**
     * 获取对应的Adapter
     * <p>
     * get specify adapter
     */
    private RecyclerView.Adapter obtainAdapter(List<T> list, long roomId) {
        applyStyle(style);
        // Created once per room id and reused across page recreation until the cache is cleared.
        RecyclerView.Adapter adapter = adapters.get(roomId);
        if (adapter == null) {
            adapter = generateListAdapter(style.ordinal(), roomId);
            adapters.put(roomId, adapter);
        }

        // Data is pushed on every call, so a reused adapter always gets the room's current
        // filtered devices.
        if (adapter instanceof IHomeAdapter) {
            ((IHomeAdapter) adapter).setData(filter(list, roomId));
        }

        return adapter;
    }

    /**
     * 更新数据
     * <p>
     * Update data
     */
    public void updateHomeUIBeanData(List<T> list, Style style) {
        deviceList.clear();
        deviceList.addAll(list);
        // After a style change the cache is empty, so each live page gets a fresh adapter and
        // layout manager; otherwise only the cached adapters receive new data.
        if (applyStyle(style)) {
            for (RoomPage page : pageHolders) {
                RecyclerView.Adapter adapter = obtainAdapter(deviceList, page.roomId);
                RecyclerView recyclerView = page.recyclerView;
                bindAdapter(recyclerView, adapter);
            }
        } else {
            // Rooms with no cached adapter are skipped here; their pages get data when
            // instantiateItem next calls obtainAdapter.
            for (int i = 0; i < adapters.size(); i++) {
                long roomId = adapters.keyAt(i);
                List<T> filter = filter(list, roomId);
                LinearLayout ll = findLayout(roomId);
                if (ll != null) {
                    // The on/off bar hides when the room's filtered list is empty and shows again
                    // once it has at least one device.
                    if (filter.size() == 0) {
                        findLayout(roomId).setVisibility(View.GONE);
                    } else {
                        findLayout(roomId).setVisibility(View.VISIBLE);
                    }
                }
                IHomeAdapter iHomeAdapter = (IHomeAdapter) adapters.valueAt(i);
                iHomeAdapter.setData(filter);
            }
        }
    }

    private LinearLayout findLayout(long roomId) {
        RoomPage roomPage = findPageByRoomId(roomId);
        return roomPage == null ? null : roomPage.getLayout();
    }

    private void bindAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Two-span grid; the adapter's span lookup decides whether an item takes one column or the
        // full row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(((DeviceListMultiStyleAdapter) adapter).getSpanSizeLookupo());
        recyclerView.setLayoutManager(layoutManager);
        // Removing first keeps the shared decoration from being added twice when a RecyclerView is
        // rebound.
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must return the subset of list shown in the given room; an empty result hides that room's
     * on/off bar in updateHomeUIBeanData.
     */
    public abstract List<T> filter(List<T> list, long roomId);

    public abstract void setPresenter(HomePagePresenter presenter);

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged on the pager destroys
        // and re-instantiates all pages.
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final long roomId = roomList.get(position).getId();
        RoomPage page = findPage(position);
        View view = null;
        LinearLayout llOfOn = null;
        RecyclerView recyclerView = null;
        View shadow = null;
        // A page already recorded at this position is reused; if its room changed, the cached
        // scene code is cleared so the buttons use codes for the new room.
        if (page != null) {
            view = page.getView();
            shadow = view.findViewById(com.tuya.smart.homepage.view.light.R.id.view_shadow);
            recyclerView = view.findViewById(com.tuya.smart.homepage.view.light.R.id.homepage_recyclerview);
            llOfOn = view.findViewById(com.tuya.smart.homepage.view.light.R.id.ll_on_off);
            if (page.getRoomId() != roomId) {
                page.setRoomId(roomId);
                page.setSceneCode(null);
            }
        }
        // Obtained after any room id update so the adapter and its data match the page's current
        // room.
        RecyclerView.Adapter adapter = obtainAdapter(deviceList, roomId);
        // Only positions with no recorded page inflate a view; button listeners and the new
        // RoomPage are set up once here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(com.tuya.smart.homepage.view.light.R.layout.homepage_light_home_page, null);
            recyclerView = view.findViewById(com.tuya.smart.homepage.view.light.R.id.homepage_recyclerview);
            shadow = view.findViewById(com.tuya.smart.homepage.view.light.R.id.view_shadow);
            llOfOn = view.findViewById(com.tuya.smart.homepage.view.light.R.id.ll_on_off);
            view.findViewById(com.tuya.smart.homepage.view.light.R.id.tv_off).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Vibrates only when the lighting shake setting is on, which it is by default.
                    if (PreferenceCache.getBoolean("setting_shake_state_lighting", true)) {
                        VibrateUtil.shake();
                    }
                    // The page is looked up at click time, so the room id reflects any later
                    // setRoomId on a reused page.
                    RoomPage clickedPage = findPage(position);
                    setSceneEnabled(clickedPage, String.valueOf(clickedPage.getRoomId()), false);
                }
            });
            view.findViewById(com.tuya.smart.homepage.view.light.R.id.tv_on).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    if (PreferenceCache.getBoolean("setting_shake_state_lighting", true)) {
                        VibrateUtil.shake();
                    }
                    RoomPage clickedPage = findPage(position);
                    setSceneEnabled(clickedPage, String.valueOf(clickedPage.getRoomId()), true);
                }
            });
            recyclerView.setContentDescription(context.getString(R.string.auto_test_homepage_devicelist));
            if (scrollListener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
            recyclerView.setHasFixedSize(false);
            // Change animations are turned off when the animator is present, so data refreshes
            // update items without animating them.
            if (recyclerView.getItemAnimator() != null)
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setTag(roomId);
            pageHolders.add(new RoomPage(position, roomId, view, llOfOn, homeId));
        }
        // The bar is shown only when some device lists this room among the rooms it belongs to.
        if (isRoomWithoutDevices(roomId)) {
            llOfOn.setVisibility(View.GONE);
        } else {
            llOfOn.setVisibility(View.VISIBLE);
        }
        bindAdapter(recyclerView, adapter);
        View shadowView = shadow;
        // A new listener is added on each instantiateItem call; it shows the shadow whenever the
        // list can still scroll up, i.e. is not at the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1)) {
                    shadowView.setVisibility(View.VISIBLE);
                } else {
                    shadowView.setVisibility(View.GONE);
                }
            }
        });
        // A reused view may still be attached, so it is added only when it has no parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    private boolean isRoomWithoutDevices(long roomId) {
        // Every room counts as empty when the list is null, empty, or its first item is not a
        // HomeItemUIBean; otherwise any item whose room list contains roomId makes the room
        // non-empty, e.g. roomId 7 with an item in rooms [3, 7] gives false.
        if (this.deviceList == null || this.deviceList.isEmpty() || !(this.deviceList.get(0) instanceof HomeItemUIBean)) {
            return true;
        }
        for (T t : this.deviceList) {
            if (((HomeItemUIBean) t).getRoomBelongList().contains(roomId)) {
                return false;
            }
        }
        return true;
    }

    private void setSceneEnabled(final RoomPage page, final String roomId, final boolean isOn) {
        // The home id is re-read each time, and nothing runs unless it is positive.
        homeId = familyService.getCurrentHomeId();
        if (homeId <= 0) {
            return;
        }
        // Without a cached code the room's default scene codes are fetched, stored on the page and
        // then the on or off scene runs; with one, the cached code runs at once.
        if (page.getSceneCode() == null) {
            TuyaHomeSdk.getSceneManagerInstance().getDefaultSceneCode(homeId, roomId, new ITuyaResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleSceneCodes(Collections.singletonMap(String.valueOf(roomId), (SceneDefaultCodeBean) result));
                }

                private void handleSceneCodes(Map<String, SceneDefaultCodeBean> result) {
                    L.d(TAG, "getDefaultSceneCode onSuccess");
                    if (result.isEmpty()) {
                        return;
                    }
                    page.setSceneCode(result.get(String.valueOf(roomId)));
                    // The pressed button picks the on code or the off code.
                    TuyaHomeSdk.newSceneInstance(isOn ? page.getSceneCode().getOnCode() : page.getSceneCode().getOffCode()).executeScene(homeId, new IResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });

                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        } else {
            SceneDefaultCodeBean bean = page.getSceneCode();
            TuyaHomeSdk.newSceneInstance(isOn ? bean.getOnCode() : bean.getOffCode()).executeScene(homeId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page record is dropped so a later instantiateItem at this position inflates a new
        // view.
        RoomPage page = findPage(position);
        if (page != null) {
            pageHolders.remove(page);
        }
        View view = page == null ? null : page.getView();
        if (view != null) {
            container.removeView(view);
            if (view.getTag() != null && view.getTag() instanceof Long) {
                adapters.remove((Long) view.getTag());
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return roomList.get(position).getName();
    }

    /**
     * Record of one instantiated pager page: its position, current room, views and lazily fetched
     * default scene code.
     */
    static class RoomPage {
        int position;
        long roomId;
        long homeId;
        View view;
        LinearLayout layout;
        RecyclerView recyclerView;
        private SceneDefaultCodeBean sceneCode;

        public int getPosition() {
            return position;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public View getView() {
            return view;
        }

        /**
         * Looks the list up by id on each call, returning null when the page has no view.
         */
        public RecyclerView getRecyclerView() {
            return view != null ? (RecyclerView) view.findViewById(com.tuya.smart.homepage.view.light.R.id.homepage_recyclerview) : null;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public RoomPage(int position, long roomId, View view, LinearLayout llOfOn, long homeId) {
            this.position = position;
            this.roomId = roomId;
            this.view = view;
            this.homeId = homeId;
            this.layout = llOfOn;
            // Cached once; updateHomeUIBeanData reads this field directly.
            recyclerView = getRecyclerView();
        }

        public void setSceneCode(SceneDefaultCodeBean sceneCode) {
            this.sceneCode = sceneCode;
        }

        /**
         * With no cached code this starts an asynchronous fetch and still returns null; the
         * fetched code is seen only by later calls.
         */
        public SceneDefaultCodeBean getSceneCode() {
            if (sceneCode == null) {
                TuyaHomeSdk.getSceneManagerInstance().getDefaultSceneCode(homeId, String.valueOf(roomId), new ITuyaResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSceneCodes(Collections.singletonMap(String.valueOf(roomId), (SceneDefaultCodeBean) result));
                    }

                    private void handleSceneCodes(Map<String, SceneDefaultCodeBean> result) {
                        sceneCode = result.get(String.valueOf(roomId));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }
            return sceneCode;
        }
    }
}
