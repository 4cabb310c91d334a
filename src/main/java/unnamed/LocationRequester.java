package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Tells the cloud the phone's position and gets back the place there (city, province, country).
 */
public class LocationRequester extends Business {

    public void requestUpdate(double lat, double lon, String locationType, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams("tuya.m.app.location.save", "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("locationType", locationType);
        asyncRequest(params, LocationBean.class, listener);
    }
}
