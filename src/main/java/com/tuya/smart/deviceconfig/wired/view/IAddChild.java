/*
 * Holds that list's model and view contracts as nested interfaces: the model loads
 * CategoryLevelThirdBean items for an int id, and the view receives them or a message.
 */
package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

import java.util.List;

/**
 * The list of sub-device kinds that a gateway takes.
 */
public interface IAddChild {
    interface IAddChildDevModel {
        void requestData(int id);

        List<CategoryLevelThirdBean> getList();

        void onDestroy();
    }

    interface IAddChildDevView {
        void updateList(List<CategoryLevelThirdBean> list);

        void showToast(String msg);
    }
}
