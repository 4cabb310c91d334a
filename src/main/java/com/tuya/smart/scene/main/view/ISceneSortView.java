package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import java.util.List;

/**
 * The sort and delete screen of the scenes.
 */
public interface ISceneSortView {
    void updateData(List<SmartSceneBean> list);
    void finishActivity();
    void showToast(int resId);
    void showToast(String msg);
    void removeSuc();
}
