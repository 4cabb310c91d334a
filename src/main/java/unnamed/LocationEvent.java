package unnamed;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * Posted on the event bus with each position fix of the phone.
 */
public class LocationEvent {
    private final LocationBean location;

    public LocationEvent(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
