package unnamed;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Posted on the event bus when the phone's location is known or changed.
 */
public class LocationUpdateEventModel {
    private final LocationBean locationBean;

    public LocationUpdateEventModel(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }
}
