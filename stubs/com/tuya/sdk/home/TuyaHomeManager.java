// Stand-in for the vendor's home SDK: the home manager behind TuyaHomeSdk.getHomeManagerInstance() (list and create homes).
package com.tuya.sdk.home;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaHomeManager {
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        Calls.answer(() -> {
            List<HomeBean> out = new ArrayList<>();
            for (JSONObject h : TuyaCloud.get().getHomes()) out.add(TuyaHome.homeBean(h.getLongValue("homeId")));
            return out;
        }, callback::onSuccess, callback::onError);
    }

    /** Told of the cloud's changes to the user's homes (an invitation); runs on the main looper. */
    public void registerTuyaHomeChangeListener(com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener listener) {
        TuyaCloud.get().registerHomeChangeListener(listener);
    }

    public void unRegisterTuyaHomeChangeListener(com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener listener) {
        TuyaCloud.get().unregisterHomeChangeListener(listener);
    }

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        Calls.answer(() -> TuyaHome.homeBean(TuyaCloud.get().createHome(name, lon, lat, geoName, rooms).getLongValue("homeId")),
                callback::onSuccess, callback::onError);
    }
}
