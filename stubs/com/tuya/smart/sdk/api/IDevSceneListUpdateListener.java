// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.IDevSceneListUpdateListener (a device's scenes changed).
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.List;

public interface IDevSceneListUpdateListener {
    void onDevSceneListUpdate(List<SceneBean> sceneBeans);
}
