/*
 * Loads FamilyBean data and saves a list of them.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageModel {
    void getFamilyBean();

    void saveFamily(List<FamilyBean> familyBeans);

    void onDestroy();
}
