/*
 * Group counterpart of the device tool. It builds parse beans and keys from a GroupBean, creates a
 * group manager that reports back to this tool, and relays group data-point and info events to
 * every registered OnGroupStatusListener. Product data is not read from the group bean; it is
 * looked up in the SDK data cache by the group's product id.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTool  implements OnGroupStatusListener, IClientTool<GroupBean, OnGroupStatusListener> {
    private List<OnGroupStatusListener> listeners = new ArrayList<>();
    /**
     * Prefix that keeps group keys apart from device keys, which are plain device ids.
     */
    public static final String ID_START_GROUP="group-";


    @Override
    public void onGroupInfoUpdate(long groupId) {
        for (OnGroupStatusListener l : listeners) {
            l.onGroupInfoUpdate(groupId);
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        for (OnGroupStatusListener l : listeners) {
            l.onDpUpdate(groupId,dpStr);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean data) {
        return   new ClientParseBean(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, GroupBean data) {
        clientParseBean.update(TuyaHomeSdk.getDataInstance().getProductBean(data.getProductId()), data.getDps(), data.getDpName());

    }

    @Override
    public String generateKey(GroupBean groupBean) {
        return   generateKey(groupBean.getId());
    }
    /**
     * Static so that callers holding only a group id can build the same key; id 42 gives
     * "group-42".
     */
    public static String  generateKey(long groupId){
        return   ID_START_GROUP+groupId;
    }

    @Override
    public OperateAndStatusManager generateManager(GroupBean data) {
        return new OperateAndStatusGroupManager(data,this);
    }

    @Override
    public void registerClientStatusListener(OnGroupStatusListener l) {
        if(l!=null && ! listeners.contains(l)){

            listeners.add(l);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener l) {
        if(l!=null && listeners.contains(l)){

            listeners.remove(l);
        }
    }

    /**
     * Wraps a group as a DeviceBean that copies its data points, local key, product and display
     * fields. Returns null when the SDK cache has no product bean for the group's product id.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean){
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        if(productBean==null){
            return null;
        }
        DeviceBean deviceBean=new DeviceBean();
        // The device id is the bare numeric group id, so group 42 gives "42", not the "group-"
        // key.
        deviceBean.setDevId(""+groupBean.getId());
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        // A group is always marked online here, whatever the state of its member devices.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }
}
