package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * A device's or group's data points, parsed from its product and kept up to date with its values.
 */
public interface IClientParseBean {
    List<IDpParseBean> getDpParseBeanList();

    /** The main on/off switch, or null when the product has none. */
    IDpParseBean getSwitchDpParseBean();

    void update(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName);
}
