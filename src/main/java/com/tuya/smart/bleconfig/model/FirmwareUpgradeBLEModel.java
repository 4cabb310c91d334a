/*
 * Checks the server for a BLE firmware upgrade for a device, then downloads and verifies the
 * upgrade file, reporting each outcome to the handler through resultSuccess and resultError codes.
 * The check works out which device acts as gateway before calling BleConfigBusionss. The download
 * hands its folder to isPackageValid, which compares size and digest with the upgrade bean before
 * success is reported.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.business.BleConfigBusionss;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.IOException;

import unnamed.FileDownloader;
import unnamed.PathUtils;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private BleConfigBusionss business;
    private FileDownloader downloader;


    public FirmwareUpgradeBLEModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        business = new BleConfigBusionss();
    }

    @Override
    public void bleFirmwareUpgradeCheck(final String devId, String data) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The gateway defaults to the device itself. A sub-device with parent "G" that the SDK
        // knows uses G's devId, while an unknown parent leaves devId in place.
        String gwId = devId;
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getParentId())) {
            DeviceBean gwDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
            if (gwDevice != null) gwId = gwDevice.getDevId();
        }

        // Failure reports 1002 with the server's error code and message; success reports 1001 with
        // the upgrade info.
        business.bleFirmwareUpgradeCheck(devId, gwId, data, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean bleTypeBean, String error) {
                resultError(1002, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean bleTypeBean, String error) {
                resultSuccess(1001, bleTypeBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void downloadUpgradePackage(BLEUpgradeBean bean) {
        downloader = new FileDownloader(mContext);
        String path = PathUtils.getCacheDir() + "BLE";
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish(String folder) {
                if (isPackageValid(folder, bean)) {
                    // A valid file reports 1004 with version and folder joined by "#"; for
                    // example, version "1.2" and folder "f" give "1.2#f". A failed check reports
                    // 1003 with code "1100".
                    String json = bean.getVersion() + "#" + folder;
                    resultSuccess(1004, json);
                } else {
                    resultError(1003, "1100", "file check fail");
                }
            }

            @Override
            public void onError(int what, String msg) {
                // Download errors report 1003, with the numeric error turned into a string code.
                resultError(1003, String.valueOf(what), msg);
            }
        });
        // A size of zero or below reports 1003 with code "0" and starts no download, even though
        // the listener is already set.
        if (bean.getFileSize() <= 0) {
            resultError(1003, String.valueOf(0), "file size is zero ");
            return;
        }
        downloader.download(bean.getUrl(), path, bean.getFileSize());
    }

    /**
     * Valid only when the file exists, its length equals the expected size and md5AsBase64 of the
     * file equals the bean's md5; an IOException while hashing leaves it false.
     */
    private boolean isPackageValid(String folder, BLEUpgradeBean bean) {
        boolean isValid = false;
        java.io.File file = new java.io.File(folder);

        if (file.exists() && file.length() == bean.getFileSize()) {
            try {
                isValid = MD5Util.md5AsBase64(file).equals(bean.getMd5());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }
}
