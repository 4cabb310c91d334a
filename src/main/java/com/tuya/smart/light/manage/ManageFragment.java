/*
 * Hosts the lighting management screen: a toolbar showing the current home name with three action
 * icons, above a swipeable pager of area, accessory and member pages. Services are looked up once
 * the view exists, and the fragment registers itself with family, member, area and device
 * listeners. Most of those events just call adapter.refreshView() so every page reloads. Intent
 * extras checked on each resume choose which page to open, activity results are passed down to the
 * child pages, and the registrations made in onViewCreated are undone in onDestroy.
 */
package com.tuya.smart.light.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnAreaCompleteListener;
import com.tuya.smart.family.api.listener.OnMemberListener;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.light.manage.adapter.FragmentAdapter;
import com.tuya.smart.light.manage.mvp.AccessoryFragment;
import com.tuya.smart.light.manage.mvp.AreaAdjustActivity;
import com.tuya.smart.light.manage.mvp.AreaFragment;
import com.tuya.smart.light.manage.mvp.MemberFragment;
import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.light.manage_api.OnAreaChangeObserver;
import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

import java.util.List;

import unnamed.BaseToolbarFragment;

public class ManageFragment extends BaseToolbarFragment implements OnDeviceServiceListener, OnAreaCompleteListener, OnMemberListener, OnAreaChangeObserver {

    private ImageView addIcon, manageIcon;
    private ScrollViewPager viewPager;
    private PagerTab tab;
    private FragmentAdapter adapter;

    private AbsFamilyService familyService;
    private AbsFamilyBusinessService familyBusinessService;
    private AbsDeviceService deviceService;
    private AbsManageService manageService;
    private OnFamilyChangeExObserver familyChangeObserver;

    /**
     * The arguments Bundle is empty; nothing in this fragment reads arguments.
     */
    public static ManageFragment newInstance() {
        Bundle args = new Bundle();
        ManageFragment fragment = new ManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews runs here, before onViewCreated, so adapter and viewPager already exist by
        // the time any listener registered in onViewCreated can call adapter.refreshView().
        View view = inflater.inflate(R.layout.light_manage_fragment_manage, container, false);
        initToolbar(view);
        setupViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the host activity's current intent can
        // steer the pager each time the screen comes back.
        if (getActivity().getIntent() != null) {
            handleIntent(getActivity().getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        // Guards against a resume arriving before setupViews has created the pager.
        if (null == viewPager) {
            return;
        }
        // Only the first non-empty flag is handled per resume; each handled extra is removed so a
        // later resume does not jump to that page again, while any other flags left on the intent
        // are handled on later resumes.
        if (!TextUtils.isEmpty(intent.getStringExtra("isAddArea"))) {
            viewPager.setCurrentItem(0);
            intent.removeExtra("isAddArea");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("isConfigFinish"))) {
            viewPager.setCurrentItem(1);
            // Unlike the other two flags, this one also reloads every page.
            adapter.refreshView();
            intent.removeExtra("isConfigFinish");
        } else if (!TextUtils.isEmpty(intent.getStringExtra("isAddMember"))) {
            viewPager.setCurrentItem(2);
            intent.removeExtra("isAddMember");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The services are kept in fields so onDestroy can unregister from the same instances this
        // method registered with.
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        familyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        manageService = (AbsManageService) MicroServiceManager.getInstance().findServiceByInterface(AbsManageService.class.getName());

        deviceService.registerDeviceServiceListener(this);
        manageService.registerAreaSortShiftObserver(this);

        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                AbsFamilyListService listService = (AbsFamilyListService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyListService.class.getName());
                listService.show(getContext(), getActivity());
            }
        });

        setToolbarTitle(familyService.getCurrentHomeName());
        familyBusinessService.registerAreaCompleteListener(this);
        familyBusinessService.registerMemberListener(this);
        // The observer is stored in familyChangeObserver because unregistering needs this exact
        // instance; an anonymous object that was not kept could not be removed later.
        familyService.registerFamilyShiftObserver(familyChangeObserver = new OnFamilyChangeExObserver() {
            @Override
            public void onFamilyShift(long familyId, String familyName) {
                setToolbarTitle(familyName);
                adapter.refreshView();
            }

            // Removal of the current home and the no-home case leave the screen unchanged; only
            // home shifts and renames update the title.
            @Override
            public void onCurrentFamilyRemoved(long familyId, String familyName, boolean param) {

            }

            @Override
            public void onCurrentFamilyNameChanged(String familyName) {
                setToolbarTitle(familyName);
            }

            @Override
            public void onNotifyNoneFamily() {

            }
        });

        // The visibility of this icon is later tied to the selected page by the page listener in
        // setupViews.
        manageIcon = setFirstMenuIcon(ToolbarIcon.LIGHTING_MANAGE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Intent intent = new Intent(getContext(), AreaAdjustActivity.class);
                // The result comes back through onActivityResult below, which hands it on to the
                // child pages.
                startActivityForResult(intent, 0x3034);
            }
        });

        addIcon = setSecondMenuIcon(ToolbarIcon.LIGHTINGH_ADD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // addIcon is read only when clicked, by which time setSecondMenuIcon has assigned
                // it.
                FunctionManagerService service = (FunctionManagerService) MicroContext.getServiceManager().findServiceByInterface(FunctionManagerService.class.getName());
                service.show(getActivity(), addIcon);
            }
        });

        setThirdMenuIcon(ToolbarIcon.LIGHTING_MORE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Opens the popup by routing the "show_popup_window" path through UrlRouter
                // instead of calling a service.
                UrlBuilder builder = new UrlBuilder(getContext(), "show_popup_window");
                UrlRouter.execute(builder);
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to every child page
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // The pager's pages live in the child FragmentManager; a request started from this
        // fragment returns here, so without this loop the pages would not see the result.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener registered in onViewCreated is removed here, so the services stop calling
        // back into a destroyed fragment whose adapter and views are gone.
        familyBusinessService.unregisterAreaCompleteListener(this);
        familyBusinessService.unregisterMemberListener(this);
        manageService.unRegisterAreaSortShiftObserver(this);
        deviceService.unregisterDeviceServiceListener(this);
        familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
    }

    @Override
    public String getPageName() {
        return ManageFragment.class.getSimpleName();
    }

    private void setupViews(View view) {
        // The order of addFragment fixes the page indices used by handleIntent and onPageSelected:
        // 0 is the area page, 1 accessories, 2 members.
        adapter = new FragmentAdapter(getChildFragmentManager());
        adapter.addFragment(AreaFragment.newInstance(getString(R.string.ty_area_area_title)));
        adapter.addFragment(AccessoryFragment.newInstance(getString(R.string.ty_light_manage_accessories)));
        adapter.addFragment(MemberFragment.newInstance(getString(R.string.ty_light_manage_member)));

        viewPager = (ScrollViewPager) view.findViewById(R.id.viewpager);
        tab = (PagerTab) view.findViewById(R.id.pager_sliding_tab);
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page loaded whichever one is shown, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The manage icon shows only on the area page, position 0. manageIcon is assigned
                // in onViewCreated, after this listener is attached, which works because the field
                // is read only when a page is selected.
                if (0 == position) {
                    manageIcon.setVisibility(View.VISIBLE);
                } else {
                    manageIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Area sort, removal and rename arrive through ManageService's dispatch; each reloads all
     * pages rather than updating only the changed area.
     */
    @Override
    public void onAreaSortChanged() {
        adapter.refreshView();
    }

    @Override
    public void onAreaRemoved(long areaId) {
        adapter.refreshView();
    }

    @Override
    public void onAreaNameChanged(long areaId, String name) {
        adapter.refreshView();
    }

    /**
     * Member additions and updates from the family business service also trigger a full reload of
     * the pages.
     */
    @Override
    public void onAddMember(long familyId, long id) {
        adapter.refreshView();
    }

    @Override
    public void onUpdateMember() {
        adapter.refreshView();
    }

    @Override
    public void onAreaComplete(long areaId, long homeId) {
        adapter.refreshView();
    }

    /**
     * Device add, remove and rename events reload the pages so the accessory and area lists match
     * the device set.
     */
    @Override
    public void onDeviceRemoved(String devId) {
        adapter.refreshView();
    }

    @Override
    public void onDeviceAdd(String devId) {
        adapter.refreshView();
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        adapter.refreshView();
    }

    /**
     * Group events are ignored; the pages are not reloaded for group add, dissolve or rename, nor
     * for shared group changes.
     */
    @Override
    public void onGroupAdd(long devId) {

    }

    @Override
    public void onGroupDissolved(long devId) {

    }

    @Override
    public void onGroupNameChanged(long devId, String name) {

    }

    /**
     * A change in shared devices reloads the pages, as does removal of a shared home below.
     */
    @Override
    public void onShareDeviceChanged(List<DeviceBean> devList) {
        adapter.refreshView();
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupList) {

    }

    @Override
    public void onShareFamilyRemoved() {
        adapter.refreshView();
    }
}
