/*
 * Turns the groups of the current home, owned and shared, into home-page items, implementing the
 * group side of AbsHomeDataManager. Groups are keyed by a numeric id that ConfigUtil encodes into
 * and parses out of UI ids. Each lookup rereads the SDK's HomeBean through getOriginalDataList.
 * Many per-item accessors return fixed values: never hidden, always online, no upgrade, error code
 * 0, no category, no owning group and an INVISIBLE BLE indicator.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupDataManager extends  AbsHomeDataManager<GroupBean> {

    @Override
    public List<GroupBean> getOriginalDataList() {
        // Owned groups come first, then shared groups. addAll does no de-duplication, so a group
        // present in both lists appears twice.
        List<GroupBean> groupBeans = new CopyOnWriteArrayList<>();
        HomeBean data = TuyaHomeSdk.getDataInstance().getHomeBean(homeIdProvider.getCurrentHomeId());
        if (data != null) {
            groupBeans.addAll(data.getGroupList());
            groupBeans.addAll(data.getSharedGroupList());
        }
        return groupBeans;
    }

    @Override
    public GroupBean getOriginalDataById(Object clientId) {
        // The Object must box a Long. Unboxing throws ClassCastException for other types and
        // NullPointerException for null. Returns null when no group matches.
        long id = (long) clientId;
        GroupBean groupBean = null;
        for (GroupBean bean : getOriginalDataList()) {
            if (id == bean.getId()) {
                groupBean = bean;
                break;
            }
        }
        return groupBean;
    }

    public String generateUIBeanID(GroupBean groupBean) {
        return ConfigUtil.generateUIBeanID(groupBean);
    }

    @Override
    public List<String> generateIdList() {
        // Gives one UI id per group, shared groups included, in list order.
        List<String> uiids = new ArrayList<>();
        for (GroupBean groupBean: getOriginalDataList()) {
            uiids.add(generateUIBeanID(groupBean));
        }
        return uiids;
    }

    protected String getIconUrl(GroupBean groupBean) {
        return groupBean.getIconUrl();
    }

    protected int getDisplayOrder(GroupBean group) {
        // A null group sorts as order 0.
        return group != null ? group.getDisplayOrder() : 0;
    }

    protected int getHomeDisplayOrder(GroupBean group) {
        return group != null ? group.getHomeDisplayOrder() : 0;
    }

    protected boolean isShare(GroupBean groupBean) {
        return groupBean.isShare();
    }

    protected String getName(GroupBean groupBean) {
        return groupBean.getName();
    }

    protected long getTime(GroupBean groupBean) {
        return groupBean.getTime();
    }

    @Override
    public GroupBean getClickOriginalData(String clientId) {
        if (clientId != null && isThisID(clientId)) {
            // The numeric group id is parsed from the UI id and compared with ==, so only an exact
            // id match is returned. Otherwise the method returns null.
            long devId = ConfigUtil.parseGroupIdFromUIBeanId(clientId);
            for (GroupBean group : getOriginalDataList()) {
                if (devId == group.getId()) {
                    return group;
                }
            }
        }
        return null;
    }

    protected void updateRoomBelong(HomeItemUIBean homeItemUIBean, GroupBean group) {
        // Works like the device version but matches each room's group list by numeric id. Without
        // a current home the bean is left unchanged. With several matching rooms the last room's
        // name wins, and with none roomBelong becomes "".
        if (homeHelper.getCurrentTuyaHome() == null)
            return;
        homeItemUIBean.getRoomBelongList().clear();
        boolean isAllRoom = true;
        for (RoomBean room: homeHelper.getCurrentTuyaHome().getHomeBean().getRooms()) {
            boolean match = false;
            for (GroupBean item: room.getGroupList()) {
                if (item.getId() != group.getId()) {
                    continue;
                }
                homeItemUIBean.getRoomBelongList().add(room.getRoomId());
                match = true;
                break;
            }
            if (match) {
                homeItemUIBean.setRoomBelong(room.getName());
                isAllRoom = false;
            }
        }
        if (isAllRoom) {
            homeItemUIBean.setRoomBelong("");
        }
    }


    protected void applyParseBean(GroupBean data, IClientParseBean clientParBean, HomeItemUIBean uiBean) {
        applyClientData(clientParBean, uiBean);
        applyClientExtra(clientParBean, uiBean);
    }

    protected void updateStatusTip(GroupBean groupBean, HomeItemUIBean uiBean) {
        // Blanks the tip whenever isStatusTipHidden reports true. Otherwise it uses the base
        // behaviour.
        if (isStatusTipHidden(groupBean)) {
            uiBean.setStatusTip("");
        } else {
            super.updateStatusTip(groupBean, uiBean);
        }
    }

    @Override
    public boolean isThisID(String clientId) {
        return ConfigUtil.isGroup(clientId);
    }

    public String getClientId(GroupBean item) {
        return ConfigUtil.getClientId(item);
    }

    @Override
    public Object parseClientId(String clientId) {
        return ConfigUtil.parseGroupIdFromUIBeanId(clientId);
    }

    protected IClientParseBean buildParseBean(GroupBean groupBean) {
        if (parseDataManager != null) {
            // Type-1 groups take the dps of their first member device before parsing. This writes
            // into the GroupBean passed in. A type-1 group with no members parses with its
            // existing dps.
            if (groupBean.getType() == 1) {
                List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    groupBean.setDps(deviceBeans.get(0).getDps());
                }
            }
            return parseDataManager.updateGroupParseData(groupBean);
        }
        return null;
    }

    protected IClientParseBean getDeviceParse(GroupBean bean) {
        // Parse data is looked up by the group's numeric id.
        return parseDataManager != null ? parseDataManager.getDeviceParse(bean.getId()) : null;
    }

    protected boolean isDataLegal(GroupBean group) {
        // Same rule as for devices, a name or an icon URL, but nothing is logged.
        return group != null && (!TextUtils.isEmpty(group.getName()) || !TextUtils.isEmpty(group.getIconUrl()));
    }

    protected BleOnlineStatus  getOnlineStatus(GroupBean item) {
        return BleOnlineStatus.INVISIBLE;
    }

    protected String getCategory(GroupBean groupBean) {
        return null;
    }

    protected long getBelongGroupId(GroupBean groupBean) {
        return 0;
    }

    protected boolean isHidden(GroupBean groupBean) {
        return false;
    }

    protected boolean isDeviceOnline(GroupBean groupBean) {
        return true;
    }

    protected boolean isUpgrading(GroupBean groupBean) {
        return false;
    }

    protected boolean isBleMesh(GroupBean groupBean) {
        return false;
    }

    protected long getErrorCode(GroupBean groupBean) {
        return 0;
    }

}
