package unnamed;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Posted on the event bus with each position fix of the phone (TuyaLocationManager); the screens
 * that wait for the phone's position hear it as a LocationUpdateEventModel.
 */
public class LocationEvent extends LocationUpdateEventModel {

    public LocationEvent(LocationBean location) {
        super(location);
    }
}
