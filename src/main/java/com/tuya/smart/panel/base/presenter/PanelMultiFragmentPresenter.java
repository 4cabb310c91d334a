/*
 * Keeps the list of switches that make up one multi-control group for a device and data point, and
 * sends edits back through DevMultiLinkModel. The constructor reads devId, dpId, name and
 * switchName from the Bundle and requests the group info at once. The model answers through
 * mHandler, and handleMessage turns each result code into UI updates, toasts or a retry dialog.
 * groupDetails and selectedDevIds are kept in step, one device id per row. Adds, deletes, retries
 * and confirmed renames of groups with more than one row end in saveData, which serializes the
 * group with buildGroupJson and sets the enable switch from the row count.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilExprParentRules;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.model.DevMultiLinkModel;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelMultiFragmentPresenter extends BasePresenter {
    /**
     * Rows shown by the view. loadGroupBean puts this device's own switch at index 0, and a size
     * of one or less means no other device is linked.
     */
    private List<GroupExprBean.GroupDetailBean> groupDetails = new ArrayList<>();
    private IPanelMultiFragmentView view;
    private String devId, dpId;
    private String groupName;
    private DevMultiLinkModel linkModel;
    private List<PanelMutilExprParentRules> parentRules;
    private GroupExprBean.GroupDetailBean detailBean;
    /**
     * Server id of the group. It stays 0 until a load or a first save returns one, and it is sent
     * with every save and with every enable or disable call.
     */
    private long groupId;
    private String switchName;
    /**
     * One device id per row, so a device appears once for each of its switches in the group.
     * getSeletedDevIds returns this same list.
     */
    private ArrayList<String> selectedDevIds = new ArrayList<>();
    private Context context;
    /**
     * Id of this device's row from the last loaded group. It is reused as the id of the default
     * row, so resetting to one row keeps it. It starts at 0.
     */
    private long currentDetailId;
    private GroupExprBean groupExprBean;

    public PanelMultiFragmentPresenter(Context context, IPanelMultiFragmentView view, Bundle bundle) {
        this.context = context;
        this.view = view;
        this.devId = bundle.getString("devId");
        this.dpId = bundle.getString("dpId");
        this.groupName = bundle.getString("name");
        this.switchName = bundle.getString("switchName");

        // The model posts its results to mHandler, and they arrive in handleMessage.
        linkModel = new DevMultiLinkModel(context, mHandler);
        initData();
    }

    /**
     * Starts the async fetch. The answer arrives as WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC or _FAIL.
     */
    public void initData() {
        linkModel.getMultiSwitchInfo(devId, dpId);
    }

    /**
     * Rebuilds both lists from the server group. With no bean or no details it falls back to a
     * single row for this device, using dpId parsed from the Bundle string, so dpId must be
     * numeric. In that branch a null bean leaves the name and groupId unchanged, and the check
     * state is not touched.
     */
    private void loadGroupBean(GroupMutilExprBean bean) {
        groupDetails.clear();
        selectedDevIds.clear();
        if (bean == null || bean.getGroupDetail() == null || bean.getGroupDetail().size() == 0) {
            //add default
            selectedDevIds.add(devId);
            groupDetails.add(0, createDetailBean(devId,
                    Integer.parseInt(dpId), currentDetailId, switchName));
            if (bean != null) {
                view.updateMutilName(bean.getGroupName());
                groupId = bean.getId();
            }
            view.updateAdapte(groupDetails);
            return;
        } else {
            groupId = bean.getId();
        }
        GroupExprBean.GroupDetailBean detail;
        view.updateMutilCheck(bean.isEnabled());
        view.updateMutilName(bean.getGroupName());

        for (GroupMutilExprBean.GroupDetailBean item : bean.getGroupDetail()) {
            // Prefers the name the user gave this data point on its device, keyed by dpId as a
            // string (dpId 1 looks up "1"). It falls back to the server's dpName when the device
            // is not cached or has no name for it.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(item.getDevId());
            Map name = deviceBean != null ? deviceBean.getDpName() : null;
            String showName = "";
            if (name != null && name.size() != 0) {
                showName = (String) name.get("" + item.getDpId());
            }
            if (TextUtils.isEmpty(showName)) {
                showName = item.getDpName();
            }

            detail = createDetailBean(item.getDevId(), item.getDpId(), item.getId(), showName);
            // This device's row goes to the front and its id is remembered, while other rows keep
            // server order after it. If this device has several rows, each one is inserted at 0,
            // so they end up in reverse order.
            if (TextUtils.equals(item.getDevId(), devId)) {
                currentDetailId = item.getId();
                groupDetails.add(0, detail);
            } else {
                groupDetails.add(detail);
            }
            selectedDevIds.add(item.getDevId());
        }
        view.updateAdapte(groupDetails);
    }

    private GroupExprBean.GroupDetailBean createDetailBean(String devId, int dpId, long id, String switchName) {
        detailBean = new GroupExprBean.GroupDetailBean();
        detailBean.setDevId(devId);
        detailBean.setDpId(dpId);
        detailBean.setSwitchName(switchName);
        detailBean.setId(id);
        return detailBean;
    }

    /**
     * Appends a row and saves at once, so the server copy follows every addition.
     */
    public void addDataItem(String devId, int dpId, long id, String switchName) {
        selectedDevIds.add(devId);
        groupDetails.add(createDetailBean(devId, dpId, id, switchName));
        view.updateAdapte(groupDetails);
        saveData();
    }

    public ArrayList<String> getSeletedDevIds() {
        return selectedDevIds;
    }

    public void deleteDataItem(int position) {
        // Removing the only linked row (position 1 of 2) resets to the default single row through
        // loadGroupBean(null), which reuses currentDetailId. Otherwise the first matching device
        // id is dropped from selectedDevIds together with the row.
        if (position == 1 && groupDetails.size() == 2) {
            loadGroupBean(null);
        } else {
            selectedDevIds.remove(groupDetails.get(position).getDevId());
            groupDetails.remove(position);
            view.updateAdapte(groupDetails);
        }
        // When only one row remains, buildGroupJson sends null details.
        saveData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_SUC:
                Result result = (Result) msg.obj;
                GroupMutilExprBean rules = (GroupMutilExprBean) result.obj;
                // Only the first save of a group that was not yet stored fills groupId. Later
                // saves and enable calls then carry the returned id.
                if (rules != null && groupId == 0) {
                    groupId = rules.getId();
                }

                // A group of one row is shown as disabled, and its name is reset to the Bundle
                // name.
                if (groupDetails.size() <= 1) {
                    view.updateMutilCheck(false);
                    view.updateMutilName(groupName);
                } else {
                    view.updateMutilCheck(true);
                }
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_FAIL:
                Result saveError = (Result) msg.obj;
                // A failed save opens a dialog whose confirm button calls saveData again.
                showtRestartDialog(saveError.error);
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC:
                PanelMutilGroupLinkBean linkBean = (PanelMutilGroupLinkBean) ((Result) msg.obj).obj;
                // Kept for isAutomationState, which blocks toggling whenever this list is not
                // empty.
                parentRules = linkBean.getParentRules();
                //解析数据并更新ui
                loadGroupBean(linkBean.getMultiGroup());
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL:
                Result listError = (Result) msg.obj;
                ToastUtil.shortToast(context, listError.error);
                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_CHANGE_SUC:
                // The toast reports the check state the view already shows, because the user
                // toggled it before the call.
                String enableText = view.mutilCheck() ? context.getString(R.string.ty_device_bind_status_enable) :
                        context.getString(R.string.ty_device_bind_status_disable);
                ToastUtil.shortToast(context, enableText);

                break;
            case DevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL:
                ToastUtil.shortToast(context, R.string.fail);
                // On failure the view's switch is flipped back to its state before the user's
                // toggle.
                view.updateMutilCheck(!view.mutilCheck());
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Returns true and shows a one-button notice when the last load returned any parent rules.
     * Both dialog callbacks do nothing, so the dialog only informs.
     */
    public boolean isAutomationState() {
        if (parentRules != null && parentRules.size() != 0) {
            FamilyDialogUtils.showConfirmDialog(context, "",
                    context.getString(R.string.ty_device_bind_auto_error), context.getString(R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });

            return true;
        }
        return false;
    }

    /**
     * Requires at least one linked device, and context must be an Activity. The dialog callback
     * returns true in every branch, including rejected input. Names longer than 15 characters are
     * refused with a toast and are not applied.
     */
    public void showRenameDialog() {
        if (groupDetails.size() <= 1) {
            ToastUtil.shortToast(context, R.string.ty_device_add_link_device_tip);
            return;
        }

        FamilyDialogUtils.showInputNotEmptyDialog((Activity) context,
                context.getString(R.string.ty_device_bind_multi_control_group_name), "", "",
                view.mutilGroupName(), context.getString(R.string.save), context.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        hindKeybord();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.shortToast(context, R.string.ty_device_name_not_empty);
                        } else {
                            if (name.length() > 15) {
                                ToastUtil.shortToast(context, R.string.ty_device_mutil_name_limit);
                                return true;
                            }
                            view.updateMutilName(name);
                            // The name is applied to the view first, because buildGroupJson reads
                            // it back from the view.
                            if (groupDetails.size() > 1) {
                                saveData();
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void showtRestartDialog(String serverErrorMsg) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context,
                context.getString(R.string.ty_simple_confirm_title),
                serverErrorMsg,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        saveData();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void hindKeybord() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the group asynchronously, then sets the check from the local row count without waiting
     * for the answer: more than one row means enabled. The result comes back as
     * WHAT_PANEL_MULTIL_LINK_SUC or _FAIL.
     */
    public void saveData() {
        linkModel.saveMutilControlSwitch(buildGroupJson());
        if (groupDetails == null) {
            view.updateMutilCheck(false);
            return;
        }
        if (groupDetails.size() <= 1) {
            view.updateMutilCheck(false);
        } else {
            view.updateMutilCheck(true);
        }
    }

    /**
     * Called after the user flips the switch to open. It undoes the flip when no device is linked
     * or parent rules exist. Otherwise it asks the model to enable or disable groupId, and the
     * outcome comes back as the CHANGE messages.
     */
    public void changState(boolean open) {
        if (groupDetails.size() <= 1) {
            view.updateMutilCheck(!open);
            ToastUtil.shortToast(context, R.string.ty_device_add_link_device_tip);
        } else {
            if (isAutomationState()) {
                view.updateMutilCheck(!open);
                return;
            }
            if (open) {
                linkModel.enableMutilControlSwitch(groupId);
            } else {
                linkModel.disableMutilControlSwitch(groupId);
            }
        }
    }

    /**
     * Reuses one GroupExprBean across calls. The name comes from the view and groupType is fixed
     * at 1. Details are sent only for two or more rows; with one row, for example after deleting
     * down to one, the list is null.
     */
    synchronized private String buildGroupJson() {
        if (groupExprBean == null) {
            groupExprBean = new GroupExprBean();
        }
        groupExprBean.setGroupName(view.mutilGroupName());
        groupExprBean.setId(groupId);
        groupExprBean.setGroupType(1);
        if (groupDetails.size() > 1) {
            groupExprBean.setGroupDetailBeans(groupDetails);
        } else {
            groupExprBean.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(groupExprBean);
    }

    @Override
    public void onDestroy() {
        // Also releases the model after the base teardown.
        super.onDestroy();
        linkModel.onDestroy();
    }
}
