package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

/**
 * The signed address (url and headers) that an encrypted panel image is put to.
 */
public class StorageSign extends com.tuya.sdk.user.bean.StorageSign {
}
