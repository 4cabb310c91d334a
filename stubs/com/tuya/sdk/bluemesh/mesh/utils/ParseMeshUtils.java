// Stand-in for the vendor's device SDK: com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils (mesh product kinds and dp queries).
package com.tuya.sdk.bluemesh.mesh.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;

import java.util.Set;

public class ParseMeshUtils {
    /** The main kind of a mesh category: its first two characters ("0101" lights give "01"). */
    public static String getDeviceMainVenderId(String category) {
        if (category == null || category.length() < 2) return category;
        return category.substring(0, 2);
    }

    /** The vendor id that reads the dps: the category's main kind. */
    public static String getVenderIdFromDp(Set<String> dpIds, String category) {
        return getDeviceMainVenderId(category);
    }

    /** A query of one dp: {dpId: null}; null without a vendor id. */
    public static DpsParseBean getTuyaMeshParse(String vendorId, String dpId) {
        if (vendorId == null || dpId == null) return null;
        JSONObject q = new JSONObject();
        q.put(dpId, null);
        DpsParseBean b = new DpsParseBean();
        b.setDps(q.toJSONString(com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
        return b;
    }
}
