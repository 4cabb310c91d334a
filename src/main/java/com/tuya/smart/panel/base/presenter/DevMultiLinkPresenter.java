/*
 * Builds the ViewPager pages for a multi-switch device, using the device data cached by the home
 * SDK. At construction it picks the device's boolean switch data points, sorts them by numeric id
 * and creates two fragments for each one: a switch page with an icon and name, and a multi-control
 * page. Icon sets exist for one to six switches; with none or more than six, no fragments are
 * built. The presenter also listens to page changes and tells the view the selected position.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.fragment.PanelMultiSwitchFragment;
import com.tuya.smart.panel.base.view.IMultiDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DevMultiLinkPresenter extends BasePresenter implements ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    private IMultiDevLinkView view;
    private String devId;
    private DeviceBean deviceBean;
    /**
     * Switch pages shown in the pager; index i matches index i of multiFragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Multi-control pages, built in the same loop and order as fragments.
     */
    private List<Fragment> multiFragments = new ArrayList<>();

    /**
     * Switch data points chosen in buildFragments, sorted by id before use.
     */
    private List<SchemaBean> schemaBeans = new ArrayList<>();
    private List<int[]> iconGroups = new ArrayList<>();
    /**
     * Icon set n holds n drawables, one per switch, so a device with n switches uses set n.
     */
    private int[] switchIcons1 = new int[]{R.drawable.switch_1_1};
    private int[] switchIcons2 = new int[]{R.drawable.switch_2_1, R.drawable.switch_2_2};
    private int[] switchIcons3 = new int[]{R.drawable.switch_3_1, R.drawable.switch_3_2, R.drawable.switch_3_3};
    private int[] switchIcons4 = new int[]{R.drawable.switch_4_1, R.drawable.switch_4_2, R.drawable.switch_4_3, R.drawable.switch_4_4};
    private int[] switchIcons5 = new int[]{R.drawable.switch_5_1, R.drawable.switch_5_2, R.drawable.switch_5_3, R.drawable.switch_5_4, R.drawable.switch_5_5};
    private int[] switchIcons6 = new int[]{R.drawable.switch_6_1, R.drawable.switch_6_2, R.drawable.switch_6_3, R.drawable.switch_6_4, R.drawable.switch_6_5, R.drawable.switch_6_6};


    public DevMultiLinkPresenter(Context context, IMultiDevLinkView view, ViewPager viewPager, String devId) {
        this.context = context;
        this.view = view;
        this.devId = devId;
        this.viewPager = viewPager;
        // The listener is registered before loading, and the fragment lists are ready as soon as
        // the constructor returns.
        viewPager.addOnPageChangeListener(this);
        loadSchemas();
    }

    private void loadSchemas() {
        fragments.clear();
        multiFragments.clear();
        schemaBeans.clear();
        iconGroups.clear();
        iconGroups.add(switchIcons1);
        iconGroups.add(switchIcons2);
        iconGroups.add(switchIcons3);
        iconGroups.add(switchIcons4);
        iconGroups.add(switchIcons5);
        iconGroups.add(switchIcons6);
        // Read from the SDK's data cache; if the device or its schema map is missing, all lists
        // stay empty.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == deviceBean) {
            return;
        }
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        if (null == schemaMap || schemaMap.size() <= 0) {
            return;
        }
        buildFragments(schemaMap);
    }

    public String deviceName() {
        return null == deviceBean ? "" : deviceBean.getName();
    }

    /**
     * Builds one switch fragment and one multi-control fragment per boolean switch data point
     */
    private void buildFragments(Map<String, SchemaBean> schemaMap) {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Blue mesh devices name their switch points with the sub_switch_ prefix, other devices
        // with switch_.
        boolean isSub = null != devBean && devBean.isBlueMesh();
        String switchPre = isSub ? "sub_switch_" : "switch_";
        for (SchemaBean schemaBean : schemaMap.values()) {
            // The prefix is matched anywhere in the code, so for a plain device a code such as
            // sub_switch_1 also matches; codes beginning with switch_all are excluded, as are
            // non-boolean points.
            if (schemaBean.getCode().contains(switchPre)
                    && !schemaBean.getCode().startsWith("switch_all")
                    && "bool".equals(schemaBean.getSchemaType())) {
                schemaBeans.add(schemaBean);
            }
        }
        if (null == schemaBeans || schemaBeans.size() <= 0) {
            return;
        }
        sortList();
        int num = schemaBeans.size();
        // More switch points than icon sets, here more than six, leaves both fragment lists empty.
        if (num > iconGroups.size()) {
            return;
        }
        // For example, three points with ids "3", "1" and "2" are sorted to 1, 2, 3 and use the
        // three-icon set; the multi-control pages get the group label followed by 1, 2 and 3.
        int[] iconIds = iconGroups.get(num - 1);
        Map<String, String> dpName = deviceBean.getDpName();
        String tempName = "";
        for (int i = 0; i < iconIds.length; i++) {
            SchemaBean schemaBean = schemaBeans.get(i);
            if (null != dpName) {
                // A user-set data point name takes priority; an empty or missing one falls back to
                // the schema name.
                tempName = dpName.get(schemaBean.getId());
            }
            String name = TextUtils.isEmpty(tempName) ? schemaBean.getName() : tempName;
            //主fragment
            fragments.add(PanelMultiSwitchFragment.newInstance(iconIds[i], name));
            //次fragment
            multiFragments.add(PanelMultiFragment.newInstance(devId, schemaBean.getId(), name, context.getString(R.string.ty_device_bind_multi_control_group) + (i + 1)));
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<Fragment> getMultiFragments() {
        return multiFragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected position is passed on; scroll events are ignored.
        view.currentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void sortList() {
        Collections.sort(schemaBeans, new Comparator() {


            @Override
            public int compare(Object o1, Object o2) {
                return compareById((SchemaBean) o1, (SchemaBean) o2);
            }

            public int compareById(SchemaBean bean1, SchemaBean bean2) {
                // Ids are parsed as integers, so "10" sorts after "2"; an id that is not a number
                // throws NumberFormatException.
                return (Integer.parseInt(bean1.getId()) - Integer.parseInt(bean2.getId()));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
