/*
 * Builds three menu lists for one device's switch data points: the multi-control groups it belongs
 * to, its parent rules, and its remaining switch data points that can still be picked.
 * getDevSwitchList asks DevMultiLinkModel for the data, and the success message runs initMcGroups,
 * initParentRules and initDatapoints in that order. The first two fill selectedDpIds and the third
 * leaves those ids out, so the order matters. Each list replaces the previous one and is handed to
 * the view.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.model.DevMultiLinkModel;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelSmartDeviceSwitchPresenter extends BasePresenter {
    protected IPanelDeviceSwitchView view;
    private Activity activity;
    private DevMultiLinkModel linkModel;
    private String devId;
    private List<MenuSwitchBean> datapointItems = new ArrayList<>();
    private List<MenuSwitchBean> mcGroupItems = new ArrayList<>();
    private List<MenuSwitchBean> parentRuleItems = new ArrayList<>();
    /**
     * Scratch reference to the item being built; each loop iteration replaces it.
     */
    private MenuSwitchBean currentItem;
    /**
     * Data point ids already used by a group or parent rule. Both initDatapoints overloads read it
     * to hide those ids.
     */
    private List<Integer> selectedDpIds = new ArrayList<>();


    public PanelSmartDeviceSwitchPresenter(Context context, IPanelDeviceSwitchView view, String devId) {
        this.activity = (Activity) context;
        this.view = view;
        this.devId = devId;
        linkModel = new DevMultiLinkModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC:
                Result menuSwitchDetailBeanResult = (Result) msg.obj;
                MenuSwitchDetailBean caceBean = (MenuSwitchDetailBean) menuSwitchDetailBeanResult.getObj();
                // Cleared before the rebuild, so ids from an earlier load do not hide data points.
                selectedDpIds.clear();
                initMcGroups(caceBean.getMcGroups());
                initParentRules(caceBean.getParentRules());
                initDatapoints(caceBean.getDatapoints());
                // Loading is hidden only on success. The failure branch only shows the server
                // error.
                view.panelHideLoading();
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * An empty or null list clears the previous items, and the view is still refreshed. Names are
     * joined with single spaces, e.g. "A B C". Name lookup uses this presenter's devId, not the
     * member's device.
     */
    public void initMcGroups(List<MenuSwitchDetailBean.McGroupsBean> mcGroups) {
        mcGroupItems.clear();
        if (mcGroups != null && mcGroups.size() > 0) {
            for (MenuSwitchDetailBean.McGroupsBean item : mcGroups) {
                currentItem = new MenuSwitchBean();
                currentItem.setTitle(item.getGroupName());
                List<MenuSwitchDetailBean.GroupDetailBean> groupDetail = item.getGroupDetail();
                StringBuffer sb = new StringBuffer();
                // Each group item keeps the ids of all its members in list order.
                List<Integer> dpIds = new ArrayList<>();
                if (groupDetail != null && groupDetail.size() > 0) {
                    for (int i = 0; i < groupDetail.size(); i++) {

                        MenuSwitchDetailBean.GroupDetailBean m = groupDetail.get(i);
                        dpIds.add(m.getDpId());

                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        Map name = deviceBean != null ? deviceBean.getDpName() : null;
                        String showName = "";
                        if (name != null && name.size() != 0) {
                            showName = (String) name.get("" + m.getDpId());
                        }
                        if (TextUtils.isEmpty(showName)) {
                            showName = m.getDpName();
                        }

                        if (i != groupDetail.size() - 1) {
                            sb.append(showName + " ");
                        } else {
                            sb.append(showName);
                        }
                        // Every member id is marked as selected, so initDatapoints will not offer
                        // it again.
                        selectedDpIds.add(m.getDpId());
                    }
                }
                currentItem.setDpId(dpIds);
                currentItem.setName(sb.toString());
                mcGroupItems.add(currentItem);
            }
        }
        view.updateMcGroupsItemList(mcGroupItems);
    }

    /**
     * Works like initMcGroups: the title comes from the rule name, names are joined by single
     * spaces and looked up on this presenter's device, and each listed dpId is added to
     * selectedDpIds. Unlike group items, rule items carry no dpId list. Null or empty input clears
     * the list and still refreshes the view.
     */
    public void initParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRules) {
        parentRuleItems.clear();
        if (parentRules != null && parentRules.size() > 0) {
            for (MenuSwitchDetailBean.ParentRulesBean item : parentRules) {
                currentItem = new MenuSwitchBean();
                currentItem.setTitle(item.getName());
                List<MenuSwitchDetailBean.DpListBean> dpList = item.getDpList();
                StringBuffer sb = new StringBuffer();
                if (dpList != null && dpList.size() > 0) {
                    for (int i = 0; i < dpList.size(); i++) {
                        MenuSwitchDetailBean.DpListBean m = dpList.get(i);

                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                        Map name = deviceBean != null ? deviceBean.getDpName() : null;
                        String showName = "";
                        if (name != null && name.size() != 0) {
                            showName = (String) name.get("" + m.getDpId());
                        }
                        if (TextUtils.isEmpty(showName)) {
                            showName = m.getDpName();
                        }

                        if (i != dpList.size() - 1) {
                            sb.append(showName + " ");
                        } else {
                            sb.append(showName);
                        }
                        selectedDpIds.add(m.getDpId());
                    }
                }
                currentItem.setName(sb.toString());
                parentRuleItems.add(currentItem);
            }
        }
        view.updateParentRulesItemList(parentRuleItems);
    }

    /**
     * Filters the server's data points down to switch entries. Null or empty input falls back to
     * the local schema. If the device is not cached, the list is cleared but the view is not
     * updated.
     */
    public void initDatapoints(List<MenuSwitchDetailBean.DatapointsBean> datapoints) {
        if (datapoints == null || datapoints.size() == 0) {
            initDatapoints();
            return;
        }
        datapointItems.clear();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        String dpStart;
        // Mesh devices use codes containing "sub_switch_", others "switch_". Matching uses
        // contains, so with "switch_" a code like "sub_switch_1" also passes. Codes starting with
        // "switch_all" and ids already in selectedDpIds are dropped.
        if (deviceBean.isBlueMesh()) {
            dpStart = "sub_switch_";
        } else {
            dpStart = "switch_";
        }
        for (MenuSwitchDetailBean.DatapointsBean item : datapoints) {
            if (item.getCode().contains(dpStart) && !item.getCode().startsWith("switch_all") && !selectedDpIds.contains(item.getDpId())) {
                currentItem = new MenuSwitchBean();
                currentItem.setId(item.getDpId());

                // Prefers the device's custom name keyed by the id as a string, and falls back to
                // the server name.
                Map name = deviceBean.getDpName();
                String showName = "";
                if (name != null && name.size() != 0) {
                    showName = (String) name.get("" + item.getDpId());
                }
                if (TextUtils.isEmpty(showName)) {
                    showName = item.getName();
                }
                currentItem.setTitle(showName);
                datapointItems.add(currentItem);
            }
        }
        sortList();
        view.updateDatapointsItemList(datapointItems);
    }

    /**
     * Starts the fetch. The reply arrives as WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC or _FAIL.
     */
    public void getDevSwitchList() {
        linkModel.getSwitchBindevList(devId);
    }

    /**
     * Fallback that builds the same list from the cached device schema. Schema ids are strings and
     * must parse as integers. Titles come from the schema name, without custom names. With no
     * device or an empty schema, the list is cleared and the view is not updated.
     */
    public void initDatapoints() {
        datapointItems.clear();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> maps = deviceBean != null ? deviceBean.getSchemaMap() : null;
        if (maps == null || maps.size() == 0) {
            return;
        }

        String dpStart;
        if (deviceBean != null && deviceBean.isBlueMesh()) {
            dpStart = "sub_switch_";
        } else {
            dpStart = "switch_";
        }
        for (SchemaBean item : maps.values()) {
            if (item.getCode().contains(dpStart) && !item.getCode().startsWith("switch_all") && !selectedDpIds.contains(Integer.parseInt(item.getId()))) {
                currentItem = new MenuSwitchBean();
                currentItem.setId(Integer.parseInt(item.getId()));
                currentItem.setTitle(item.getName());
                datapointItems.add(currentItem);
            }
        }
        // Sorting makes the result independent of the schema map's iteration order.
        sortList();
        view.updateDatapointsItemList(datapointItems);
    }

    /**
     * Orders datapointItems in place by ascending id, so ids 3, 1, 2 become 1, 2, 3.
     */
    public void sortList() {

        Collections.sort(datapointItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById((MenuSwitchBean) o1, (MenuSwitchBean) o2);
            }

            public int compareById(MenuSwitchBean a, MenuSwitchBean b) {
                return a.getId() - b.getId();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the model and activity references before the base teardown.
        linkModel = null;
        activity = null;
        super.onDestroy();
    }
}
