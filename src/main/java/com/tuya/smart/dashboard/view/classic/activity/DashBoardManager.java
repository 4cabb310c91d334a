/*
 * Drives the home dashboard header. getView inflates the layout, creates a DashBoardPresenter and
 * binds the views, and the presenter then calls back through IDashBoardView with weather, device
 * readings, a welcome tip or errors. The panel starts hidden and is shown once both weather and
 * device data have arrived, tracked by static flags that all instances share. getData clears both
 * flags before asking the presenter for fresh home info. A click on the panel goes to an admin
 * check or to the details screen, depending on whether the device list is showing.
 */
package com.tuya.smart.dashboard.view.classic.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DashBoardPresenter;
import com.tuya.smart.dashboard.utils.DensityUtil;
import com.tuya.smart.dashboard.view.DashBoardLayoutDistance;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

public class DashBoardManager implements View.OnClickListener, IDashBoardView {
    private final Activity activity;
    private RelativeLayout dashboardLayout;

    /**
     * Static, so these readiness flags are shared by every instance rather than belonging to one
     * screen.
     */
    private static boolean isWeatherReady;
    private static boolean isDashboardReady;
    private static boolean isDeviceInfoShown;

    private TextView titleText;
    private TextView locationText;

    private View rootView;

    private RecyclerView deviceList;
    private RelativeLayout deviceInfoLayout;

    /**
     * Stays null until initViews runs, so updateDashboardView must not be called before getView.
     */
    private ArrayList<DashBoardBean> dashBoardBeans = null;
    private DashBoardRcyAdapter dashBoardAdapter;

    private DashBoardPresenter presenter;
    private SimpleDraweeView dayNightImage;

    public DashBoardManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean show) {
        // show is passed as attachToRoot. When it is true, inflate returns the container itself,
        // and the lookups in initViews then search inside that container.
        rootView = inflater.inflate(R.layout.homepage_layout_dashboard, container, show);
        // The presenter must exist first because initViews installs listeners that use it and
        // registers its observer.
        initPresenter();
        initViews();
        return rootView;
    }

    @Override
    public void updateDashboardView(ArrayList<DashBoardBean> beans) {
        if (beans == null) {
            L.e("DashBoardManager", "updateDashboardView  beans = null");
            return;
        }
        ArrayList<DashBoardBean> list = new ArrayList<>();
        for (DashBoardBean dashBoardBean : beans) {
            // Beans showing the "--" placeholder are dropped, e.g. [22, --, 60, 1013] keeps 22, 60
            // and 1013.
            if (!dashBoardBean.getValue().equals("--")) {
                list.add(dashBoardBean);
            }
        }
        // Cleared before the empty check, so an all-placeholder update leaves the list empty
        // and hands the empty list to the adapter.
        dashBoardBeans.clear();
        // In this case the ready flag and the panel visibility are left as they were.
        if (list.isEmpty()) {
            dashBoardAdapter.updateData(dashBoardBeans);
            return;
        }
        // Keeps only the first GRID_ITEMS (3), e.g. five readings leave three. Clearing the
        // subList removes the rest from list itself.
        if (list.size() > DashBoardLayoutDistance.GRID_ITEMS) {
            list.subList(DashBoardLayoutDistance.GRID_ITEMS, list.size()).clear();
        }
        dashBoardBeans.addAll(list);


        dashBoardAdapter.updateData(dashBoardBeans);
        // With this flag now set, the panel shows once weather is also ready; otherwise its
        // visibility is left unchanged.
        isDashboardReady = true;
        L.i("DashBoardManager", "update dashboard：GET_WEATHER_OK：" + isWeatherReady + "   GET_DASHBOARD_OK：" + isDashboardReady);
        if (isWeatherReady && isDashboardReady) {
            ViewUtils.setViewVisible(dashboardLayout);
        } else if (!isWeatherReady && !isDashboardReady) {
            ViewUtils.setViewGone(dashboardLayout);
        }

    }

    private void initPresenter() {
        presenter = new DashBoardPresenter(activity, this);
    }

    private void initViews() {
        dashboardLayout = rootView.findViewById(R.id.fl_dashboard);
        dashboardLayout.setOnClickListener(this);
        // Hidden until both data sources are ready or the welcome view is shown.
        dashboardLayout.setVisibility(View.GONE);


        titleText = (TextView) rootView.findViewById(R.id.tv_welcom);
        locationText = (TextView) rootView.findViewById(R.id.tv_set_home_location);
        locationText.setOnClickListener(this);

        deviceList = (RecyclerView) rootView.findViewById(R.id.rv_deviceinfo_dashboard);
        deviceInfoLayout = rootView.findViewById(R.id.rl_recycler);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

        flowLayoutManager.setScrollEnabled(false);
        deviceList.setLayoutManager(flowLayoutManager);
        // The 30 dp spacing is converted to pixels for this device.
        deviceList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(activity, 30)));
        // This same list instance is cleared, refilled and handed back to the adapter on every
        // update.
        dashBoardBeans = new ArrayList<>();
        dashBoardAdapter = new DashBoardRcyAdapter(activity);
        dashBoardAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {


            @Override
            public void onItemClick(View view, int position) {
                // Every item leads to the same details screen; position is not used.
                presenter.goToDetailsActivity();
            }
        });
        deviceList.setAdapter(dashBoardAdapter);

        dayNightImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_day_night);
        // Registered after all views are bound, since updates from the presenter write into them.
        presenter.registerFamilyDetailObserver();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
    }

    /**
     * 没有地址时显示
     */
    @Override
    public void updateWelcomView(HomeTipBean homeTipBean) {
        // Passing true hides the device list and clears isDeviceInfoShown, so a panel click then
        // goes to the admin check.
        setDeviceInfoVisible(true);
        dayNightImage.setImageResource(homeTipBean.getImageId());
        titleText.setText(R.string.dashboard_welcome_home);
        locationText.setText(R.string.dashboard_not_have_location);
        titleText.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.VISIBLE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        Drawable drawable;
        // Context.getDrawable(int) exists only from API 21; older devices go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = activity.getDrawable(R.drawable.homepage_dashboard_arrow);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        }

        locationText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null);
        locationText.setVisibility(View.VISIBLE);
        // The welcome state shows the panel directly, without waiting for the ready flags.
        dashboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateWeatherView(WeatherBean weatherBean) {
        if (weatherBean == null) {
            return;
        }
        // Passing false shows the device list, so panel clicks go to the details screen.
        setDeviceInfoVisible(false);
        titleText.setText(weatherBean.getCondition());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locationText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        } else {
            locationText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }
        locationText.setVisibility(View.GONE);
        dayNightImage.setImageURI(weatherBean.getIconUrl());
        // The panel appears only if device data has also arrived.
        isWeatherReady = true;
        if (isWeatherReady && isDashboardReady) {
            ViewUtils.setViewVisible(dashboardLayout);
        } else if (!isWeatherReady && !isDashboardReady) {
            ViewUtils.setViewGone(dashboardLayout);
        }
    }

    @Override
    public void getWeatherError() {
        // dashboardLayout is null-checked because an error can arrive before getView has bound the
        // views.
        isWeatherReady = false;
        if (dashboardLayout != null) {
            ViewUtils.setViewGone(dashboardLayout);
        }

    }

    @Override
    public void getDashboardError() {
        isDashboardReady = false;
        if (dashboardLayout != null) {
            ViewUtils.setViewGone(dashboardLayout);
        }
    }

    public void getData(long mHomeId, int layoutManagerWidth, JSONObject character) {
        // Both flags are reset so the panel cannot be shown again until fresh weather and device
        // results arrive.
        isWeatherReady = false;
        isDashboardReady = false;
        presenter.checkoutHomeInfo(mHomeId, layoutManagerWidth, character);
    }

    /**
     * The parameter means "hide": true hides the list and false shows it, with isDeviceInfoShown
     * kept in step for onClick.
     */
    private void setDeviceInfoVisible(boolean isNeedToHide) {
        if (isNeedToHide) {
            ViewUtils.setViewGone(deviceInfoLayout);
            isDeviceInfoShown = false;
        } else {
            ViewUtils.setViewVisible(deviceInfoLayout);
            isDeviceInfoShown = true;
        }
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.fl_dashboard) {
            // Without the device list (welcome state) the presenter checks admin rights. With it,
            // the details screen opens and a stat event is recorded if the stat service is
            // available.
            if (!isDeviceInfoShown) {
                presenter.checkIsAdmin(activity);
            } else {
                presenter.goToDetailsActivity();
                StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                if (statService != null) {
                    statService.event("41b7b6fc7ec6a6c4ea486f1e5af55e87");
                }
            }
        }
    }
}
