// Stand-in for the vendor's device SDK: SIG mesh data behind TuyaHomeSdk.getSigMeshInstance(); meshes are the homes' "sigMeshList".
package com.tuya.sdk.mesh;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.sdk.bean.SigMeshBean;

public class TuyaSigMesh {
    public SigMeshBean getSigMeshBean(String meshId) {
        if (!TuyaCloud.get().isLogin()) return null;
        for (com.alibaba.fastjson.JSONObject h : TuyaCloud.get().getHomes()) {
            HomeBean b = TuyaHomeSdk.getDataInstance().getHomeBean(h.getLongValue("homeId"));
            if (b == null || b.getSigMeshList() == null) continue;
            for (SigMeshBean m : b.getSigMeshList()) if (meshId != null && meshId.equals(m.getMeshId())) return m;
        }
        return null;
    }
}
