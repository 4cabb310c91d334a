package com.tuya.smart.deviceconfig.base.bean;

/** A gateway product's entry of the cloud's product map (s.m.product.map.get). */
public class GwInfoBean {
}
