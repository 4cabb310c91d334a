/*
 * Hosts the lighting scene home page: a toolbar with a family title and menu icons, and a
 * pull-to-refresh layout wrapping a pager that has one SceneAreaControlFragment per room and a tab
 * strip above it. SceneListPresenter loads the scenes and calls back through the ISceneListView
 * methods. updateSceneList then sizes the pager to the room list held by SceneDataModelManager,
 * which the adapter reads by index for each page and title. One instance is kept in a static field
 * by newInstance and cleared by release and onDestroyView. onCreateView's order matters: the pager
 * and swipe layout must exist before the presenter reports back, and the presenter must exist
 * before initToolbar asks it for the family name.
 */
package com.tuya.smart.scene.ui.customer.lighting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.activity.LightingSceneSortActivity;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.customer.lighting.R;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.ISwipeContent;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import androidx.fragment.app.FragmentStatePagerAdapter;
import unnamed.BaseToolbarFragment;

public class SceneFragment extends BaseToolbarFragment implements ISceneListView {

    private View rootView;

    private SwipeToLoadLayout swipeLayout;
    private TextView familyTitleView;

    private PagerTab pagerTab;
    private ScrollViewPager viewPager;
    private TextView networkTipView;
    private ImageView addIcon;


    private List<Fragment> fragments = new ArrayList<>();
    private RoomPagerAdapter pagerAdapter;

    /**
     * Filled by newInstance and cleared in onDestroyView and release, so the next newInstance
     * builds a new fragment.
     */
    private static SceneFragment sInstance;

    /**
     * True between loadStart and loadFinish, but only when the swipe layout already exists.
     */
    public boolean isRefresh = false;
    public SceneListPresenter mPresenter;
    private Handler handler;
    private View ipcView = null;
    /**
     * Holds a showIpc request made while the toolbar was still null. onCreateView replays it once
     * the toolbar is set up.
     */
    private boolean ipcWanted;

    /**
     * Arguments are set only when a fragment is first created. Later calls return the same object
     * until sInstance is cleared.
     */
    public static SceneFragment newInstance() {
        if (sInstance == null) {
            sInstance = new SceneFragment();
            Bundle args = new Bundle();
            sInstance.setArguments(args);
        }
        return sInstance;
    }

    /** The user logged out: the next home screen gets a new page, not the one that the last one held. */
    public static void release() {
        sInstance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scene_lighting_fragment, container, false);
        handler = new Handler();
        getActivity().getWindow().setBackgroundDrawableResource(R.color.white);
        initToolbar(rootView);
        hideTitleDivider();
        initViewPager();
        initSwipeLayout();
        // Creates mPresenter. initToolbar() below calls mPresenter.updateFamilyName, so this call
        // must come first.
        loadSceneData();
        initToolbar();
        // Replays any request that came in before the view existed. The default false only hides
        // an icon, and no icon exists yet.
        showIpc(ipcWanted);
        return rootView;
    }

    public void showIpc(boolean show) {
        // Asked before the view is made (the home list loads first): shown when it is made.
        if (toolbar == null) {
            ipcWanted = show;
            return;
        }
        if (show) {
            // The icon is set up only when none is shown yet or the last one was hidden. Hiding sets
            // GONE and keeps the view, so showing again makes the same icon visible.
            if (ipcView == null || ipcView.getVisibility() == View.GONE) {
                ipcView = setMenuIcon(ToolbarIcon.IPC.getResId(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        // With a home id of 0 the tap does nothing. Otherwise the id is passed to
                        // the route in a bundle under "homeId".
                        if (0L != SceneUtil.getHomeId()) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("homeId", SceneUtil.getHomeId());
                            UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "camera_mutli_panel").putExtras(bundle));
                        }
                    }
                });
            }
        } else if (ipcView != null) {
            ipcView.setVisibility(View.GONE);
        }
    }

    private void hideTitleDivider() {
        View titleDownLine = rootView.findViewById(R.id.v_title_down_line);
        if (titleDownLine != null) {
            titleDownLine.setVisibility(View.GONE);
        }
    }

    private void initSwipeLayout() {
        // Refresh and load-more completion each stay on screen for a 1000 ms delay.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlocks refresh and paging, which a page may have locked through
                // setMoveEnabled(false).
                setMoveEnabled(true);
                // When offline the spinner stops at once and no request is sent.
                if (NetworkUtil.isNetworkAvailable(getContext()) == false) {
                    loadFinish();
                    return;
                }
                // Asks the presenter to reload. Its loadStart and loadFinish callbacks then drive
                // the spinner and isRefresh.
                mPresenter.getSceneListNeedRefresh(true);
            }
        });


        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreCompleteDelayDuration(1000);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // initViewPager disables load-more. If this still fires, it only clears the
                // loading state.
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * Refresh is turned off and the pager locked in one step. Passing true restores both.
     */
    public void setMoveEnabled(boolean moveEnabled) {
        swipeLayout.setRefreshEnabled(moveEnabled);
        viewPager.setLocked(!moveEnabled);
    }

    @Override
    public void isShowFaimlyTitle(boolean isShow) {
        familyTitleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAnimTip(final String text) {
        // The success tip appears after 500 ms and is hidden at 2000 ms, so it shows for about 1.5
        // s. Both runnables use handler, which onDestroyView clears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.showSuccView(getActivity(), text);
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
            }
        }, 2000);
    }

    @Override
    public void hideNetWorkTipView() {
        networkTipView.setVisibility(View.GONE);
    }

    @Override
    public void showNetWorkTipView(int textId) {
        networkTipView.setVisibility(View.VISIBLE);
        networkTipView.setText(textId);
    }

    @Override
    public void checkDefaultSceneTip() {
    }

    private void initViewPager() {
        networkTipView = rootView.findViewById(R.id.tv_network_tip);
        // The pager is inflated on its own, then added as the swipe layout's content and target so
        // that pull-to-refresh works over it.
        viewPager = (ScrollViewPager) View.inflate(getContext(), R.layout.scene_lighting_scene_viewpager, null);
        viewPager.setOffscreenPageLimit(2);

        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(viewPager);//添加内容
        swipeLayout.setTargetView(viewPager);
        swipeLayout.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.transparent));

        pagerAdapter = new RoomPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This limit of 20 replaces the 2 set above, so up to 20 pages on each side of the current
        // one keep their fragments.
        viewPager.setOffscreenPageLimit(20);


        pagerTab = (PagerTab) rootView.findViewById(R.id.pb_scene);
        pagerTab.setViewPager(viewPager);

        swipeLayout.setLoadMoreEnabled(false);
        // This full-page loading view stays up until updateSceneList lets it hide or loadFinish
        // hides it.
        ProgressUtils.showLoadingViewFullPageCanNotCancel(getActivity());
    }


    protected void initToolbar() {
        familyTitleView = showLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                AbsFamilyListService familyListService = (AbsFamilyListService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());
                familyListService.show(getContext(), getActivity());
            }
        });
        familyTitleView.setContentDescription(getString(R.string.auto_test_homepage_family));


        setFirstMenuIcon(ToolbarIcon.LIGHTING_MANAGE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(getContext(), LightingSceneSortActivity.class);
                // The current tab index picks the room. If the list is missing or too short, for
                // example index 3 with three rooms, the sort screen opens without a "roomId"
                // extra.
                int currentItem = viewPager.getCurrentItem();
                List<RoomSceneBean> roomSceneBeans = SceneDataModelManager.getInstance().getRoomSceneBeans();
                if (roomSceneBeans == null || roomSceneBeans.size() <= currentItem) {

                } else {
                    intent.putExtra("roomId", SceneDataModelManager.getInstance().getRoomSceneBeans().get(currentItem).getRoomBean().getRoomId());
                }

                ActivityNavigator.startActivity(getActivity(), intent, 0, false);
            }
        });


        addIcon = setSecondMenuIcon(ToolbarIcon.LIGHTINGH_ADD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                FunctionManagerService service = (FunctionManagerService) MicroContext.getServiceManager().findServiceByInterface(FunctionManagerService.class.getName());
                // The add icon's own view is handed to the service together with the activity.
                service.show(getActivity(), addIcon);
            }
        });


        setThirdMenuIcon(ToolbarIcon.LIGHTING_MORE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "show_popup_window"));
            }
        });

        // Needs the mPresenter that loadSceneData created. The name returns through
        // updateFamilyName(String).
        mPresenter.updateFamilyName();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadSceneData() {
        ProgressUtils.showLoadingViewFullPage(getActivity());
        mPresenter = new SceneListPresenter(getActivity(), this);
        mPresenter.getSceneList();
        mPresenter.requestDefaultBgs();
    }

    @Override
    public void updateSceneList() {
        // The count comes from the same manager list that getItem and getPageTitle index into, so
        // every position has a room. setCount already notifies. The tab indicator is refreshed
        // after the pager has changed.
        pagerAdapter.setCount(SceneDataModelManager.getInstance().getRoomSceneBeans().size());
        pagerAdapter.notifyDataSetChanged();
        pagerTab.updateIndicator();
        ProgressUtils.canHideLoadingViewFullPage();
    }

    @Override
    public void loadStart() {
        // Guards against calls that arrive before initViewPager has set swipeLayout.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            isRefresh = true;
        }
    }

    @Override
    public void loadFinish() {
        // The full-page loading view is hidden even when swipeLayout is not yet set.
        ProgressUtils.hideLoadingViewFullPage();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            isRefresh = false;
        }
    }

    @Override
    public void showExecuteDialog(SmartSceneBean smartSceneBean) {
        mPresenter.showExecuteActivity(smartSceneBean);
    }


    @Override
    public void removeScene(SceneMenuBean smartSceneBean) {

    }

    @Override
    public void setFirstRecommand(boolean isTrue) {
    }

    @Override
    public void updateIcon() {
    }

    @Override
    public void updateFail(String msg) {
        ToastUtil.shortToast(getActivity(), msg);
    }

    @Override
    public void showNoPermissionDialog() {
        String showNoPermissionMessage = getString(com.tuya.smart.scene.R.string.ty_member_not_operate);
        String showNoPermissionContent = getString(com.tuya.smart.scene.R.string.ty_contact_manager);
        FamilyDialogUtils.showConfirmDialog(getActivity(),
                showNoPermissionMessage,
                showNoPermissionContent,
                getString(R.string.got_it), null);
        // Clears any success or fail view 2000 ms after the dialog opens. The dialog itself stays
        // until it is dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
            }
        }, 2000);
    }

    @Override
    public void showCollections() {
    }

    @Override
    public void updateFamilyName(String name) {
        setLeftTitle(name);
    }

    @Override
    public void updateaRecommendList() {
    }

    @Override
    public void showSelectSortDialog() {
    }

    @Override
    public void showEnableDialog(String bizType, boolean isLock) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static means a later newInstance never returns a fragment whose view is
        // gone. Pending tip runnables are then dropped and the presenter is released.
        sInstance = null;
        handler.removeCallbacksAndMessages(null);
        mPresenter.onDestroy();
    }

    @Override
    public void switchTabByPos(int position, boolean execute) {
        // After the pager moves, every child fragment is scrolled back to its first scene, but
        // only when execute is set. Each child is cast to SceneAreaControlFragment.
        viewPager.setCurrentItem(position);
        if (execute) {
            fragments.clear();
            fragments.addAll(getChildFragmentManager().getFragments());
            for (Fragment fragment : fragments) {
                ((SceneAreaControlFragment) fragment).scrollToFirst();
            }
        }
    }

    @Override
    public String getPageName() {
        return SceneFragment.class.getName();
    }

    /**
     * Pager pages map one-to-one to indices of SceneDataModelManager's room list. ISwipeContent
     * lets the swipe layout reach the view of the page being shown.
     */
    class RoomPagerAdapter extends FragmentStatePagerAdapter implements ISwipeContent {
        private Fragment currentFragment;

        /**
         * Set only through setCount, so it stays 0 and the pager shows no pages until the first
         * updateSceneList.
         */
        private int count;

        public RoomPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setCount(int count) {
            this.count = count;
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records the shown page so that getCurrentContent can return its view.
            currentFragment = (Fragment) object;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page. The room id at that index is turned into a string for
            // the "roomId" argument that the page reads.
            Fragment fragment = new SceneAreaControlFragment();
            Bundle args = new Bundle();
            args.putString("roomId", String.valueOf(SceneDataModelManager.getInstance().getRoomSceneBeans().get(position).getRoomBean().getRoomId()));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SceneDataModelManager.getInstance().getRoomSceneBeans().get(position).getRoomBean().getName();
        }

        @Override
        public ViewGroup getCurrentContent() {
            // The root view of the page last passed to setPrimaryItem.
            return (ViewGroup) currentFragment.getView();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are rebuilt whenever the data changes
            return -2;
        }
    }

}
