package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import java.util.List;

/**
 * The scenes of one device: tap-to-run and automations.
 */
public interface IManualAndSmartView {
    void updateList(int index, SmartSceneBean bean, int type);
    void setNullPage();
    void setRecycler(List<SmartSceneBean> list, int type);
    void showNoPermissionDialog();
}
