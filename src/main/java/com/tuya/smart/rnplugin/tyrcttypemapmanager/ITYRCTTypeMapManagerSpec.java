/*
 * Declares the React Native bridge contract for map area operations keyed by device id: reading
 * points, editing, adding and removing areas, choosing an edit tool and refreshing the view.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTTypeMapManagerSpec {

    //获取区域参数列表
    void getMapPointsInfo(String deviceId, Callback callback);

    //修改区域
    void updateAreaInfo(String deviceId, String area, Callback area1, Callback area2);

    //增加区域
    void addArea(String deviceId, String area, Callback area1, Callback area2);

    //删除区域
    void removeAreaList(String deviceId, String areaIds, Callback area1, Callback area2);

    //设置地图编辑工具
    void setMapStateAndEdit(String deviceId, int mapItemType, boolean multiSelectEnable, Callback area1);

    //地图刷新
    void refreshStateViewWithMapId(String deviceId);
}
