package com.tuya.smart.deviceconfig.base.bean;

/** A product's info as the cloud answers tuya.m.product.info.get. */
public class ProductInfoBean {
}
