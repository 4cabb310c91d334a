// Stand-in for the vendor's SDK: com.tuya.smart.interior.api.IDevListCacheManager (the SDK's device cache).
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;

public interface IDevListCacheManager {
    /** The cached device of a paired device the cloud reported, or null when it is not known. */
    DeviceBean gwToDeviceBean(GwDevResp resp);
}
