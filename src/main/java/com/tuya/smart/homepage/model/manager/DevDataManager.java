/*
 * Turns the SDK's cached DeviceBean records for the current home into home-page items,
 * implementing the device side of AbsHomeDataManager. Every lookup calls getOriginalDataList
 * again, so it reads the SDK cache fresh each time and keeps no list of its own. Ids pass through
 * ConfigUtil in both directions: generateUIBeanID and getClientId build them, and isThisID and
 * parseClientId read them. The protected accessors supply per-device values for HomeItemUIBean:
 * online state, status tip, room names, parse data, ordering and visibility.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.action.BLEBusiness;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevDataManager extends AbsHomeDataManager<DeviceBean> {

    @Override
    public List<DeviceBean> getOriginalDataList() {
        // A new list is built on each call. It is empty when the SDK has no HomeBean for the
        // current home id.
        List<DeviceBean> deviceBeans = new CopyOnWriteArrayList<>();
        HomeBean data = TuyaHomeSdk.getDataInstance().getHomeBean(homeIdProvider.getCurrentHomeId());
        if (data != null) {
            for (DeviceBean deviceBean : data.getDeviceList()) {
                // Devices with a nonzero belongGroupId are dropped here, and so are missing from
                // getOriginalDataById, generateIdList and getClickOriginalData.
                if (deviceBean.getBelongGroupId() == 0) {
                    deviceBeans.add(deviceBean);
                }
            }
        }
        return deviceBeans;
    }

    @Override
    protected long getErrorCode(DeviceBean deviceBean) {
        return deviceBean.getErrorCode();
    }

    @Override
    public DeviceBean getOriginalDataById(Object clientId) {
        // The id is matched as a string, so a null clientId becomes "null" and matches nothing.
        // The method returns null when no listed device matches.
        String devId = String.valueOf(clientId);
        DeviceBean deviceBean = null;
        for (DeviceBean bean : getOriginalDataList()) {
            if (bean.getDevId().equals(devId)) {
                deviceBean = bean;
                break;
            }
        }
        return deviceBean;
    }

    @Override
    public String generateUIBeanID(DeviceBean deviceBean) {
        return ConfigUtil.generateUIBeanID(deviceBean);
    }

    @Override
    public List<String> generateIdList() {
        // Gives one UI id per listed device, in list order.
        List<String> ids = new ArrayList<>();
        for (DeviceBean deviceBean : getOriginalDataList()) {
            ids.add(generateUIBeanID(deviceBean));
        }
        return ids;
    }

    /**
     * True only when bit 0x1000 of the product attribute is set. Returns false when the device has
     * no ProductBean.
     */
    private static boolean isWifiProduct(final DeviceBean deviceBean) {
        if (deviceBean.getProductBean() != null) {
            long attr = deviceBean.getProductBean().getAttribute();
            return (attr & 0x1000) != 0;
        }
        return false;
    }

    /**
     * Needs a four-character main vendor id. It joins the last character with the first and
     * compares the result to "04". For example, "4ab0" gives "0"+"4" = "04", which is true, while
     * "0ab4" gives "40", which is false.
     */
    private static boolean isMeshVendor04(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getCategory())) {
            String vendorId = ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory());
            if (!TextUtils.isEmpty(vendorId) && vendorId.length() == 4) {
                return TextUtils.equals(vendorId.substring(3, 4) + vendorId.substring(0, 1), "04");
            }
        }
        return false;
    }

    /**
     * Same attribute bit as isWifiProduct, but also requires isWifiDevice().
     */
    private static boolean isWifiMeshProduct(DeviceBean deviceBean) {
        if (deviceBean.getProductBean() != null) {
            long attr = deviceBean.getProductBean().getAttribute();
            return (attr & 0x1000) != 0 && deviceBean.isWifiDevice();
        }
        return false;
    }


    /**
     * True only when the device has a parentId, the parent is in the SDK cache and online, and
     * this device's own cloud-online flag is set.
     */
    private static boolean isParentOnline(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getParentId())) {
            DeviceBean parentBeen = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
            if (null != parentBeen && parentBeen.getIsOnline() && deviceBean.isCloudOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A Bluetooth or BLE-mesh device whose product has no Wi-Fi always counts as online. A
     * Wi-Fi-capable BLE-mesh-Wi-Fi device uses the cloud flag, and every other device uses
     * getIsOnline.
     */
    protected boolean isDeviceOnline(DeviceBean deviceBean) {
        if (deviceBean.isBluetooth() || deviceBean.isBleMesh()) {
            if (!deviceBean.getProductBean().hasWifi()) {
                return true;
            } else {
                if (deviceBean.isBleMeshWifi()){
                    return deviceBean.isCloudOnline();
                }else {
                    return deviceBean.getIsOnline();
                }
            }


        }
        return deviceBean.getIsOnline();
    }

    /**
     * True when any upgrade status entry has upgradeStatus 2. A null or empty list and null
     * entries give false.
     */
    protected boolean isUpgrading(DeviceBean item) {
        if (item != null) {
            List<DeviceBean.DevUpgradeStatus> statuses = item.getDevUpgradeStatus();
            if (statuses != null && statuses.size() > 0) {
                for (DeviceBean.DevUpgradeStatus status : statuses) {
                    if (status != null && status.getUpgradeStatus() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected String getIconUrl(DeviceBean deviceBean) {
        return deviceBean.getIconUrl();
    }

    protected void updateStatusTip(DeviceBean deviceBean, HomeItemUIBean uiBean) {
        // Branch order matters. An offline Bluetooth device gets a tip explaining why: Bluetooth
        // off first, then missing permission, then plain offline. Only after that are mesh and
        // flagged products checked, and the base tip is the fallback.
        if (deviceBean.isBluetooth() && !uiBean.isOnline()) {
            if (!homeHelper.isBLEOpen()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources()
                        .getString(R.string.bluetooth_off));
            } else if (!homeHelper.isBLEPermissionAllowed()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources()
                        .getString(R.string.ty_gprs_locate));
            } else {
                uiBean.setStatusTip(MicroContext.getApplication().getResources()
                        .getString(R.string.device_bluetooth_offline));
            }
        } else if (deviceBean.isBleMesh() && !deviceBean.isBleMeshWifi()) {
            uiBean.setStatusTip(getMeshStatusText(deviceBean));
        } else if (isWifiMeshProduct(deviceBean)) {
            uiBean.setStatusTip("");
        } else {
            super.updateStatusTip(deviceBean, uiBean);
        }
    }

    private String getMeshStatusText(DeviceBean deviceBean) {
        // Precedence is local online, then online, then offline. This text is returned only when
        // isWifiProduct is false.
        String appMeshStatusTip = deviceBean.getIsLocalOnline() ?
                MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_local_online).toString()
                : (deviceBean.getIsOnline()
                ? MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_cloud_online).toString()
                : MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_offline).toString());
        // For products with the 0x1000 attribute bit, the tip depends on how old the newest dp is
        // and on dp "100", read as battery.
        if (isWifiProduct(deviceBean)) {
            String lowBatteryTips = "";
            long dpMaxTime = deviceBean.getDpMaxTime();
            L.d("DevDataManager", System.currentTimeMillis() + "  " + String.valueOf(System.currentTimeMillis() - dpMaxTime));
            // The window is 24*60*60*1000 = 86,400,000 ms. A dp last seen 25 hours ago gives
            // state_abnormal whatever the battery value is.
            if ((System.currentTimeMillis() - dpMaxTime) > 24 * 60 * 60 * 1000) {//一段时间没收到dp
                lowBatteryTips = MicroContext.getApplication().getString(R.string.state_abnormal);
            } else {
                lowBatteryTips = MicroContext.getApplication().getString(R.string.ty_mesh_ble_lowpower_state);
                // Battery at 0 gives bluemesh_lowpower_no_state, and 1 to 10 gives low_power.
                // Above 10, or missing, keeps ty_mesh_ble_lowpower_state. Any exception, such as a
                // value that is not an Integer, is caught and also keeps that default.
                try {
                    Integer battery = (Integer) deviceBean.getDps().get("100");
                    if (null != battery && battery <= 10) {
                        if (battery == 0) {
                            lowBatteryTips = MicroContext.getApplication().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            lowBatteryTips = MicroContext.getApplication().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return lowBatteryTips;
        }
        return appMeshStatusTip;
    }

    protected int getDisplayOrder(DeviceBean deviceBean) {
        // A null device sorts as order 0.
        return deviceBean != null ? deviceBean.getDisplayOrder() : 0;
    }

    protected int getHomeDisplayOrder(DeviceBean deviceBean) {
        return deviceBean != null ? deviceBean.getHomeDisplayOrder() : 0;
    }

    protected boolean isShare(DeviceBean deviceBean) {
        return deviceBean.getIsShare();
    }

    protected String getName(DeviceBean deviceBean) {
        return deviceBean != null ? deviceBean.getName() : "";
    }

    protected long getTime(DeviceBean deviceBean) {
        return deviceBean.getTime();
    }

    @Override
    public DeviceBean getClickOriginalData(String clientId) {
        // Accepts only ids that isThisID recognizes. The device id is parsed out and searched in
        // the group-filtered list, so a grouped device returns null.
        if (clientId != null && isThisID(clientId)) {
            String devId = ConfigUtil.parseDevIdFromUIBeanId(clientId);
            for (DeviceBean device : getOriginalDataList()) {
                if (TextUtils.equals(devId, device.getDevId())) {
                    return device;
                }
            }
        }
        return null;
    }

    protected void updateRoomBelong(HomeItemUIBean homeItemUIBean, DeviceBean deviceBean) {
        // With no current home, the method returns before clearing, so the bean keeps its earlier
        // room data.
        if (homeHelper.getCurrentTuyaHome() == null)
            return;
        // Cleared first so repeated updates do not pile up room ids.
        homeItemUIBean.getRoomBelongList().clear();
        boolean isAllRoom = true;
        // A device found in several rooms gets every room id in the list. roomBelong ends as the
        // last matching room's name in iteration order. With no match it becomes "".
        for (RoomBean room: homeHelper.getCurrentTuyaHome().getHomeBean().getRooms()) {
            boolean match = false;
            for (DeviceBean device: room.getDeviceList()) {
                if (!device.getDevId().equals(deviceBean.getDevId())) {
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

    @Override
    public boolean isThisID(String clientId) {
        return ConfigUtil.isDevice(clientId);
    }

    @Override
    public Object parseClientId(String clientId) {
        return ConfigUtil.parseDevIdFromUIBeanId(clientId);
    }

    protected IClientParseBean buildParseBean(DeviceBean devBean) {
        // Returns null when no parseDataManager is set.
        return parseDataManager != null ? parseDataManager.updateDeviceParseData(devBean) : null;
    }

    protected void applyParseBean(DeviceBean data, IClientParseBean clientParBean, HomeItemUIBean uiBean) {
        applyClientData(clientParBean, uiBean);
        applyClientExtra(clientParBean, uiBean);
    }

    protected IClientParseBean getDeviceParse(DeviceBean bean) {
        return parseDataManager != null ? parseDataManager.getDeviceParse(bean.getDevId()) : null;
    }

    public String getClientId(DeviceBean item) {
        return ConfigUtil.getClientId(item);
    }

    protected boolean isHidden(DeviceBean item) {
        // Null items are hidden. A non-virtual Bluetooth device is hidden whenever isBleOnline is
        // false, while virtual Bluetooth devices are never hidden by this rule.
        return item == null || (item.isBluetooth() && !item.isVirtual() && !isBleOnline(item));
    }

    protected boolean isBleMesh(DeviceBean item) {
        return item != null && item.isBleMesh();
    }

    private boolean isBleOnline(DeviceBean item) {
        // Short-circuits, so with Bluetooth off or permission denied the device counts as offline
        // and BLEBusiness is never queried.
        return item.isBluetooth() && homeHelper.isBLEOpen() && homeHelper.isBLEPermissionAllowed() &&
                BLEBusiness.INSTANCE.queryBLEDevOnlineStatus(item.getDevId());
    }

    protected boolean isDataLegal(DeviceBean item) {
        // An item is legal if it has a name or an icon URL. Failures are logged with the device
        // id.
        boolean isDataLegal = false;
        if (item != null) {
            isDataLegal = !TextUtils.isEmpty(item.getName()) || !TextUtils.isEmpty(item.getIconUrl());
            if (!isDataLegal) {
                L.e("DevDataManager", "isDataLegal getDevId " + item.getDevId() + "getName " + item.getName()
                        + " getIconUrl " + item.getIconUrl());
            }
        } else {
            L.e("DevDataManager", "isDataLegal data is null!!");
        }
        return isDataLegal;
    }

    protected String getCategory(DeviceBean deviceBean) {
        // Reads the category from the ProductBean, not from deviceBean.getCategory(). Returns null
        // without a ProductBean.
        String category = null;
        if (deviceBean == null || deviceBean.getProductBean() == null) {
            return null;
        }

        if (deviceBean != null && deviceBean.getProductBean() != null) {
            category = deviceBean.getProductBean().getCategory();
        }

        return category;
    }

    protected long getBelongGroupId(DeviceBean deviceBean) {
        return deviceBean.getBelongGroupId();
    }

    protected BleOnlineStatus getOnlineStatus(DeviceBean item) {
        // Bluetooth uses getIsOnline. For BLE mesh the order is: an attribute-0x1000 product is
        // always online, then a vendor-"04" device follows isParentOnline, then a BLE-mesh-Wi-Fi
        // device uses the cloud flag, otherwise getIsOnline. Any other device gets false.
        boolean isOnline = item.isBluetooth() ? item.getIsOnline() : (item.isBleMesh()? (isWifiProduct(item) ? true:(isMeshVendor04(item)? isParentOnline(item) : (item.isBleMeshWifi()? item.isCloudOnline() : item.getIsOnline()))) : false);
        boolean isWifiDev = !item.isBluetooth() && !item.isBleMesh();

        BleOnlineStatus bleOnlineStatus;
        // The BLE indicator is hidden for plain devices and for Wi-Fi-capable products. Only BLE
        // or mesh products without Wi-Fi show BLE_ONLINE or BLE_OFFLINE.
        if(isWifiDev){
            bleOnlineStatus = BleOnlineStatus.INVISIBLE;
        } else {
            if (item.getProductBean() != null && item.getProductBean().hasWifi()) {
                bleOnlineStatus = BleOnlineStatus.INVISIBLE;
            } else {
                bleOnlineStatus = isOnline ? BleOnlineStatus.BLE_ONLINE : BleOnlineStatus.BLE_OFFLINE;
            }
        }
        return bleOnlineStatus;
    }
}
