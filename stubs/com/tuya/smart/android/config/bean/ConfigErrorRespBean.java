// Stand-in for Tuya SDK: com.tuya.smart.android.config.bean.ConfigErrorRespBean.
package com.tuya.smart.android.config.bean;

public class ConfigErrorRespBean {
}
