/*
 * Wraps MeshOtaModel for the upgrade screen. MeshOtaModel's progress callbacks and the Wi-Fi
 * status changes are passed on to a listener set later. Checks and downloads report to the
 * presenter as messages: 1001 for a manual check, 1008 for an auto check that found an upgrade,
 * 1002 for a check error, 1004 for a finished download and 1003 for a download error. The order is
 * check, then download, then upgradeMeshDevice with the downloaded path. The Wi-Fi path goes
 * straight to upgradeWifiDevice.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuyasmart.stencil.component.download.Downloader;

import java.util.List;

/**
 * The mesh firmware upgrade behind FirmwareUpgradeMeshPresenter, through MeshOtaModel: the mesh's
 * upgrade offers (the first one with an upgrade, upgradeStatus 1, is the one offered), the package
 * download, and the upgrade over the mesh (type 1) or over Wi-Fi (type 0).
 */
public class FirmwareUpgradeMeshModel extends BaseModel implements IFirmwareUpgradeMeshModel, IOTAView.IOTAControlModel {
    private final MeshOtaModel otaModel;
    /**
     * May be null until setUpgradeDeviceUpdateAction is called; every forward checks for null, so
     * earlier events are dropped.
     */
    private IOtaListener listener;
    /**
     * Set by cancelDownload so a download that still finishes or fails posts nothing; each new
     * download clears it.
     */
    private boolean downloadCancelled;

    public FirmwareUpgradeMeshModel(Context context, SafeHandler handler, String devId, String meshId) {
        super(context, handler);
        otaModel = new MeshOtaModel(context, handler, devId, this, new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                if (listener != null) listener.onSuccess(type);
            }

            @Override
            public void onFailure(int type, String code, String error) {
                if (listener != null) listener.onFailure(type, code, error);
            }

            @Override
            public void onProgress(int type, int percent) {
                if (listener != null) listener.onProgress(type, percent);
            }

            @Override
            public void onTimeout(int type) {
                if (listener != null) listener.onTimeout(type);
            }
        });
    }

    @Override
    public void setUpgradeDeviceUpdateAction(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void upgradeCheck() {
        check(false);
    }

    @Override
    public void autoCheck() {
        check(true);
    }

    private void check(final boolean auto) {
        otaModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> list) {
                BLEUpgradeInfoBean info = new BLEUpgradeInfoBean();
                for (UpgradeInfoBean bean : list) {
                    // The first entry is taken, and a later one replaces it only while the held
                    // entry needs no upgrade and the later one does. For statuses [0 A, 1 B, 1 C],
                    // A is taken, then B replaces it, and C is ignored.
                    if (info.getGw() == null || (!info.isNeedUpgrade() && bean.getUpgradeStatus() == 1)) {
                        // Each entry must be a BLEUpgradeBean for this cast.
                        info.setGw((BLEUpgradeBean) bean);
                        info.setNeedUpgrade(bean.getUpgradeStatus() == 1);
                        info.setVersionHintMessage(bean.getCurrentVersion() == null ? "" : bean.getCurrentVersion());
                    }
                }
                // An empty list leaves no offer and a null hint, which becomes "".
                if (info.getVersionHintMessage() == null) info.setVersionHintMessage("");
                // A manual check always reports; an auto check reports only when an upgrade is
                // needed.
                if (!auto) {
                    resultSuccess(1001, info);
                } else if (info.isNeedUpgrade()) {
                    resultSuccess(1008, info);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1002, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void upgradeWifiDevice() {
        // The listener is set up before the OTA starts, so its first events are not missed.
        otaModel.initListener();
        otaModel.startOTA();
    }

    @Override
    public void downloadUpgradePackage(BLEUpgradeInfoBean info) {
        downloadCancelled = false;
        otaModel.downloadUpgradePackage(info.getGw(), new Downloader.OnDownloaderListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(String path) {
                if (!downloadCancelled) resultSuccess(1004, path);
            }

            @Override
            public void onError(int what, String msg) {
                if (!downloadCancelled) resultError(1003, String.valueOf(what), msg);
            }
        });
    }

    @Override
    public void cancelDownload() {
        downloadCancelled = true;
    }

    @Override
    public void upgradeMeshDevice(BLEUpgradeInfoBean info, String filePath) {
        otaModel.startOTA(info.getGw(), filePath);
    }

    /** The Wi-Fi upgrade's states (3 done, 1 progress, 2 and 10 failed), and a package that can't be read (2). */
    @Override
    public void onStatusChanged(int status, int type, String devId, Object extra) {
        if (listener == null) return;
        if (status == 3) {
            listener.onSuccess(type);
        } else if (status == 1) {
            // For progress, extra must be an Integer percent.
            listener.onProgress(type, (Integer) extra);
        } else if (status == 2 || status == 10) {
            // Failure passes the status as the code and extra's text as the message.
            listener.onFailure(type, String.valueOf(status), String.valueOf(extra));
        }
    }

    @Override
    public void onDestroy() {
        otaModel.onDestroy();
    }
}
