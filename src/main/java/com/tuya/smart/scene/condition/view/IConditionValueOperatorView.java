package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;
import java.util.List;

/**
 * The operator and value slider of a condition, with the city row of weather conditions.
 */
public interface IConditionValueOperatorView {
    void setToolBarTitle(String title);
    void showOperatorsView(List<String> operators, String chosen);
    void showValueTypeView(ShowValueBean bean);
    void showDisplayDataView();
    void showLocationView();
    void showGotoSetFamilyPosition();
    void setLocationCityName(String city);
    String getLocalTextName();
    void showCurrentLocation();
}
