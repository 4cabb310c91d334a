/*
 * Drives a firmware upgrade for one mesh device. checkOTAInfo asks the mesh SDK for upgrade info
 * and hands it to the caller, and downloadUpgradePackage fetches the firmware into the cache
 * folder. startOTA(bean, path) then reads that file into memory and starts an OTA manager built
 * from the device's mesh fields. upgradeListener turns the manager's callbacks into calls on
 * otaListener and releases the manager once the upgrade succeeds or fails. otaManager is shared
 * between startOTA, the listener and onDestroy, and each new start replaces the manager that they
 * release.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MeshDownloader;
import unnamed.PathUtils;

public class MeshOtaModel extends OTANormalModel {
    /**
     * Set only by startOTA(bean, path) and null until then, so the listener and onDestroy check it
     * before releasing it.
     */
    private ITuyaBlueMeshOta otaManager;
    private MeshDownloader downloader;
    private DeviceBean meshDeviceBean;
    private IOtaListener otaListener;

    public MeshOtaModel(Context mContext, SafeHandler mHandler, String devId, IOTAView.IOTAControlModel controlModel, IOtaListener otaListener) {
        super(mContext, mHandler, devId, controlModel);
        init();
        downloader = new MeshDownloader(mContext);
        // Looked up once here; startOTA later reads the mesh id, product id, node id and MAC from
        // this cached bean rather than doing a fresh lookup.
        meshDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        this.otaListener = otaListener;
    }


    @Override
    public void checkOTAInfo(final IUpdateInfoParse updateInfoParse) {

        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                L.e("MeshOtaModel", "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));
                List<UpgradeInfoBean> upgradeInfoBeanList = new ArrayList<>();
                // addAll compiles because BLEUpgradeBean is a subtype of UpgradeInfoBean, so the
                // beans are passed on unchanged as the parent type.
                upgradeInfoBeanList.addAll(bleUpgradeBeans);

                updateInfoParse.onReceivedInfo(upgradeInfoBeanList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e("MeshOtaModel", "upgradeCheck error:   " + errorCode + "  " + errorMsg);
                updateInfoParse.onError(errorCode, errorMsg);
            }
        });


    }


    @Override
    public void startOTA() {
        super.startOTA();


    }

    /**
     * Expects path to name a file already on disk, such as one written by downloadUpgradePackage.
     * The whole file is sent as the OTA payload. When bean is null, the version given to the
     * builder falls back to "1.0".
     */
    public void startOTA(BLEUpgradeBean bean, String path) {
        L.e("MeshOtaModel", "downloadOverRequestFirmwareUpgrade path:" + path);
        byte[] bytes = readFileBytes(path);
        if (bytes != null) {
            TuyaBlueMeshOtaBuilder tuyaBlueMeshOtaBuilder = new TuyaBlueMeshOtaBuilder();
            tuyaBlueMeshOtaBuilder.setData(bytes).setMeshId(meshDeviceBean.getMeshId())
                    .setProductKey(meshDeviceBean.getProductId())
                    .setNodeId(meshDeviceBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(upgradeListener)
                    .setDevId(devId)
                    .setMac(meshDeviceBean.getMac())
                    .setVersion(bean == null ? "1.0" : bean.getVersion());
            otaManager = TuyaHomeSdk.newMeshOtaManagerInstance(tuyaBlueMeshOtaBuilder.bulid());
            otaManager.startOta();

        } else {
            // Reached when readFileBytes returns null, that is when the file is missing or reading
            // it threw an exception. No manager is created in that case.
            controlModel.onStatusChanged(2, -1, devId, new Result("-9", "file check fail"));
        }


    }

    public void downloadUpgradePackage(BLEUpgradeBean bleUpgradeBean, Downloader.OnDownloaderListener downloaderListener) {

        // Downloads go to a MESH subfolder of the cache directory. The URL and the expected size
        // both come from the upgrade bean.
        String fileFolder = PathUtils.getCacheDir() + "/MESH";
        if (downloader != null) {
            // On each call, cancel is called on the previous downloader and a fresh one replaces
            // it, so the new listener is attached to a new downloader rather than to the old one.
            downloader.cancel();
        }
        downloader = new MeshDownloader(mContext);
        downloader.setListener(downloaderListener);
        downloader.download(bleUpgradeBean.getUrl(), fileFolder, bleUpgradeBean.getFileSize());
    }


    /**
     * Returns the file contents, or null when the file does not exist or when opening or reading
     * it throws. The stream is closed in finally whenever it was opened, and a failure to close is
     * only printed.
     */
    private byte[] readFileBytes(String copyFilePath) {

        FileInputStream is = null;
        byte[] bytes = null;
        try {
            File file = new File(copyFilePath);
            if (!file.exists()) {
                L.e("MeshOtaModel", "bin file not exist. ");
                return bytes;
            }
            is = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {

                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }


    /**
     * Created with the instance and passed to every OTA builder. Each callback passes its own
     * fixed first integer to otaListener, as written. The two final outcomes, success and failure,
     * also release the current manager.
     */
    private MeshUpgradeListener upgradeListener = new MeshUpgradeListener() {
        @Override
        public void onUpgrade(int progress) {
            if (otaListener != null) {
                otaListener.onProgress(1, progress);
            }
        }

        @Override
        public void onSendSuccess() {
            if (otaListener != null) {
                otaListener.onSuccess(1);
            }
        }

        @Override
        public void onUpgradeSuccess() {
            if (otaListener != null) {
                otaListener.onSuccess(3);
            }
            if (otaManager != null) {
                otaManager.onDestroy();
            }
        }

        @Override
        public void onFail(String code, String msg) {
            if (otaListener != null) {
                otaListener.onFailure(0, code, msg);
            }
            if (otaManager != null) {
                otaManager.onDestroy();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (otaManager != null) {
            otaManager.onDestroy();
        }
    }
}
