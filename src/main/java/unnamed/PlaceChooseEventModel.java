package unnamed;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

/**
 * Posted on the event bus when the user chose a city.
 */
public class PlaceChooseEventModel {
    private final PlaceFacadeBean placeFacadeBean;

    public PlaceChooseEventModel(PlaceFacadeBean placeFacadeBean) {
        this.placeFacadeBean = placeFacadeBean;
    }

    public PlaceFacadeBean getPlaceFacadeBean() {
        return placeFacadeBean;
    }
}
