/*
 * Builds the picker from two lists: tab names on the left and grid cells on the right.
 * DeviceTypePresenter fills both through the view callbacks, and they are redrawn in place. A tab
 * tap loads that tab's cells, and a cell tap reports the choice and asks the presenter for the
 * kind's pairing tips. A keyword search through SearchDevicesPresenter replaces the grid with its
 * results. The nearby-search page, while shown in the content frame, also gets forwarded activity
 * results, and Back removes it.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.TuyaConfigRouter;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.base.presenter.DeviceTypePresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceTypeView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.searchv2.SearchConfigFragment;
import com.tuya.smart.deviceconfig.search.presenter.SearchDevicesPresenter;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

/**
 * Add a device: the category tabs on the left, the product kinds of the tab on the right (a tap
 * opens the pairing flow of the kind), and a search by product name. action_type true shows the
 * lights only. A "type" extra (from a help page) opens that pairing mode of the current kind.
 * "Search nearby" shows the search of nearby devices over the picker.
 */
public class ConfigAllDMSActivity extends ConfigBaseActivity implements IDeviceTypeView, ISearchDevicesView, IHandClickCallBack {
    /**
     * Gives the tabs, the cells, the light items, the tips page and the second-guide check.
     */
    private DeviceTypePresenter presenter;
    /**
     * Runs the keyword search, the check of whether search is offered, and the report of a chosen
     * kind.
     */
    private SearchDevicesPresenter searchPresenter;
    /**
     * Cleared and refilled in place, never swapped for new lists, because the adapters were built
     * with these list objects.
     */
    private final List<String> level1Names = new ArrayList<>();
    private final List<GrideData> gridData = new ArrayList<>();
    private ConfigAllHandLeftAdapter leftAdapter;
    private ConfigAllHandRightAdapter rightAdapter;
    /**
     * Hidden when isSupportSearch reports that search is not offered.
     */
    private EditText searchText;

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_all_dms;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_add_device);
    }

    @Override
    protected void initViews() {
        RecyclerView left = findViewById(R.id.rv_config_left);
        left.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new ConfigAllHandLeftAdapter(this, level1Names, this);
        left.setAdapter(leftAdapter);
        RecyclerView right = findViewById(R.id.rv_config_right);
        // There are three spans per row, and each cell's own span count sets its width. A span-3
        // cell fills a row, and span-1 cells sit three to a row.
        GridLayoutManager grid = new GridLayoutManager(this, 3);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridData.get(position).getSpanCount();
            }
        });
        right.setLayoutManager(grid);
        rightAdapter = new ConfigAllHandRightAdapter(this, gridData, this);
        right.setAdapter(rightAdapter);
        findViewById(R.id.tv_config_auto_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The search page goes into the content frame over the picker, and onBackPressed
                // removes it.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, new SearchConfigFragment()).commitAllowingStateLoss();
            }
        });
        searchText = findViewById(R.id.et_config_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = v.getText().toString().trim();
                // Only the keyboard's search action with a non-blank trimmed key starts a search,
                // asking for page 1 with 50 results. Returning false otherwise lets the editor
                // handle the action as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(key)) {
                    searchPresenter.getDevicesByKeyword(key, 1, 50);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initPresenter() {
        // A false or missing action_type gives the full picker.
        boolean showLight = getIntent().getBooleanExtra("action_type", false);
        presenter = new DeviceTypePresenter(this, this, showLight);
        searchPresenter = new SearchDevicesPresenter(this);
    }

    @Override
    protected void loadData() {
        TuyaConfigTypeEnum type = (TuyaConfigTypeEnum) getIntent().getSerializableExtra("type");
        // An AP or EZ type opens that pairing page, marked as a change of mode, and returns before
        // any category data is loaded. Any other type, or none, shows the picker.
        if (type == TuyaConfigTypeEnum.AP || type == TuyaConfigTypeEnum.EZ) {
            Intent intent = new Intent(this, type == TuyaConfigTypeEnum.AP ? DeviceApConfigActivity.class : DeviceEzConfigActivity.class);
            intent.putExtra("extra_config_from_change", true);
            ActivityNavigator.startActivity(this, intent, ActivityNavigator.ANIM_DEFAULT, true);
            return;
        }
        // In light mode the tab column is hidden, and only the light items are queried.
        if (getIntent().getBooleanExtra("action_type", false)) {
            findViewById(R.id.rv_config_left).setVisibility(View.GONE);
            presenter.queryLightItemShowData();
        } else {
            presenter.queryDefaultShowData();
        }
        // Both checks run after the data query. Their answers arrive through showGuideSecond and
        // isSupportSearch.
        presenter.judgeConfigGuideSecond();
        searchPresenter.isSupportSearch();
    }

    /** The page in the content area, if one is shown over the picker. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
    }

    /** The search page gets the results of the pages it opened from this screen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes of 0x10000 and above carry a fragment index in their upper 16 bits, and
        // FragmentActivity routes those itself. Only lower codes are forwarded, and only while the
        // search page is shown.
        if (getCurrentFragment() instanceof SearchConfigFragment && requestCode < 0x10000) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (getCurrentFragment() != null) {
            // Removing the page shows the picker again instead of leaving the screen.
            getSupportFragmentManager().beginTransaction().remove(getCurrentFragment()).commitAllowingStateLoss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void leftClick(int position) {
        // The tab is marked before its cells are requested, so the highlight moves at once.
        leftAdapter.setCheckedPosition(position);
        presenter.queryCategoryLevel2Data(position);
    }

    @Override
    public void rightClick(CategoryLevelThirdBean bean) {
        if (bean == null) {
            return;
        }
        // The choice is reported by id before the presenter opens the tips.
        searchPresenter.deviceChooseResport(bean.getId());
        presenter.gotoConfigTipsView(bean);
    }

    @Override
    public void showCategoryLevel1(List<String> names) {
        level1Names.clear();
        level1Names.addAll(names);
        leftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCategoryLevel2(List<GrideData> data) {
        gridData.clear();
        gridData.addAll(data);
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void getErrMsg(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void showGuideSecond(List<DeviceConfigGuideBean> data) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("guide_data", JSON.toJSONString(data));
        // The guides travel as JSON under "guide_data". DeviceConfigApp.route starts the
        // second-guide page with this bundle as its extras.
        UrlRouter.execute(UrlRouter.makeBuilder(this, TuyaConfigRouter.ACTIVITY_CONFIG_GUIDE_SECOND, bundle));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void isSupportSearch(boolean isSupport) {
        searchText.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
        // Each result becomes a span-1 cell of view type 1, and together they replace the current
        // tab's grid. For example, 4 results fill two rows, 3 and 1. Null data counts as no
        // results, so the same toast as a failure shows.
        List<GrideData> found = new ArrayList<>();
        if (pageDevicesBean.getDatas() != null) {
            for (CategoryLevelThirdBean bean : pageDevicesBean.getDatas()) {
                GrideData cell = new GrideData();
                cell.setSpanCount(1);
                cell.setViewType(1);
                cell.setCategoryLevelThirdBean(bean);
                found.add(cell);
            }
        }
        showCategoryLevel2(found);
        if (found.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.config_search_none));
        }
    }

    @Override
    public void onGetDevicesFailure() {
        ToastUtil.showToast(this, getString(R.string.config_search_none));
    }

    @Override
    protected void onDestroy() {
        // The category presenter is torn down before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
