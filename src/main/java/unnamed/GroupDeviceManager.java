package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Virtual devices: a group seen as one device (its id as the device id), for panels opened for a
 * group.
 */
public class GroupDeviceManager {
    private static final GroupDeviceManager INSTANCE = new GroupDeviceManager();

    public static GroupDeviceManager getInstance() {
        return INSTANCE;
    }

    /** The group's device when the id is a group's, else the device of that id. */
    public DeviceBean getDeviceBean(String devId) {
        if (!TextUtils.isEmpty(devId) && TextUtils.isDigitsOnly(devId)) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
            if (groupBean != null) {
                return PanelUtils.getDeviceBeanInstance(groupBean);
            }
        }
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
