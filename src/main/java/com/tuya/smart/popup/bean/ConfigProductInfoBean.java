package com.tuya.smart.popup.bean;

/** The cloud's answer to tuya.m.product.info.get, as the popup reads it. */
public class ConfigProductInfoBean extends com.tuya.smart.bleconfig.bean.ConfigProductInfoBean {
}
