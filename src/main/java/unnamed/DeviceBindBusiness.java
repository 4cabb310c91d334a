/*
 * Binds a device to the user's current home in one session-bound request and returns the bound
 * device as a CommonDeviceBean.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

public class DeviceBindBusiness extends Business {

    public void bindDevice(String token, String qrCode, String timezoneId, final ResultListener<CommonDeviceBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        // The qrCode argument goes out under the "devId" key.
        apiParams.putPostData("devId", qrCode);
        apiParams.putPostData("timeZone", timezoneId);
        // The home comes from the family service found through MicroContext, not from a parameter,
        // so a current home must exist.
        apiParams.setGid(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        asyncRequest(apiParams,CommonDeviceBean.class,listener);
    }

}
