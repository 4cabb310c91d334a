/*
 * Callbacks a view implements to learn whether updating or creating a family worked, and to
 * receive a chosen location with its latitude and longitude.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

public interface IAddPlaceView {

    void updateSuc(FamilyBean bean);

    void updateFail(String code, String error);

    void createSuc(FamilyBean bean);

    void createFail(String code, String error);
    void setLocation(String location, double latitude, double longitude);
}
