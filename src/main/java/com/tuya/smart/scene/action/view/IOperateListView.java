package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import java.util.List;

/**
 * The value picker of one function: a pick list, a number picker or an operator picker, with the city row of weather conditions.
 */
public interface IOperateListView {
    void showDpChanged();
    void showHumidityTip();
    void setBarTitle(String title);
    void hideFinishMenu();
    void showChooseList(List<OperateBean> list);
    void showNumPicker(int max, int min, int step, int scale);
    void setNumPikerDefaultValue(int value);
    Object getChoose(boolean valueType);
    void finishActivity();
    void showLocation();
    void showGotoSetFamilyPosition();
    void setLocationCityName(String city);

    void setLocationCityName(PlaceFacadeBean place);
    void showToast(String msg);
    void showOperateList(List<String> operators);
    void setOperatePickerDefaultValue(int index);
    int getOperater();
    void showCurrentLocation();
    String getLocationCityName();
}
