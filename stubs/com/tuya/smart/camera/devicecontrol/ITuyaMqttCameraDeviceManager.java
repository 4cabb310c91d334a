// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager (a camera's features as data points; see MqttIPCCameraDeviceManager).
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.List;

public interface ITuyaMqttCameraDeviceManager {
    ITuyaDevice getTuyaDevice();

    /** Whether the device has the dp of this code; its value; sending a value (the generic forms). */
    boolean isSupport(String dpCode);

    Object getValue(String dpCode);

    void publish(String dpCode, Object value);

    /** A value dp's {min, max} from the device's schema. */
    int[] getValueRange(String dpCode);

    boolean isSupportPTZ();
    List<String> getPtzDirection();
    void startPtz(PTZDirection direction);
    void stopPtz();
    boolean isSupportCameraFocus();
    void setCameraFocus(CameraFocus focus);
    boolean isSupportStopFocus();
    void stopCameraFocus();
    boolean isSupportPresetAction();
    void setPresetAction(String point);
    void setPresetSet(String set);
    List<String> getPresetSetPoints();

    boolean isSupportSleep();
    boolean isSleepOpen();
    void enableSleep(boolean open);
    boolean isSupportAlertSiren();
    boolean isOpenAlertSiren();
    void requestAlertSiren(boolean open);
    void requestWifiSignal();
    void enableRestartDevice();
    void setIRNightMode(NightStatusMode mode);
    void setMirrorFlipMode(CameraFlipMode mode);

    boolean isSupportMotionMonitor();
    boolean isMotionMonitorOpen();
    boolean isSupportMotionMonitorSensitivity();
    Object getMotionMonitorSensitivityValue();
    void enableMotionTracking(boolean open);
    boolean isSupportPIR();
    Object getPIR();
    void setPIR(PIRMode mode);
    boolean isSupportFaceRecognition();

    boolean isSupportSDcardStatus();
    Object getSDCardStatusValue();
    void requestSDStatus();
    void requestSDStorage();
    void requestFormatStatus();
    void formatSdcard();

    boolean isSupportElectric();
    Object getElectricValue();
    Object getElectricModeValue();
    boolean isSupportWirelessAwake();
    Object isWirelessAwakeValue();
    void enableWirelessWake();

    boolean isSupportChime();
    Object getChimeValue();
    void setChimeValue(ChimeMode mode);
    boolean isSupportChimeTime();
    Object getChimeTimeValue();
    void setChimeTimeValue(int seconds);
    Object getChimeMaxRunTime();
    Object getChimeMinRunTime();
    Object getDoorBellRingStatus();
    void setDoorBellRingExistStatus(DoorBellRingMode mode);
    void setDoorBellRingSounds(DoorBellRingSoundsMode mode);
    void setDoorBellRingVolume(int volume);

    boolean isSupportStationAlertSiren();
    boolean isOpenStationAlertSiren();
    void requestStationAlertSiren(boolean open);
    boolean isSupportStationIndicatorLight();
    void enableRestartStationDevice();
    boolean isSupportStationSDState();
    void requestStationSDState();
    boolean isSupportStationSDFormat();
    void formatStationSdcard();
    boolean isSupportStationSDFormatStatus();
    void requestStationSDFormatStatus();
    boolean isSupportStationSDStorage();
    void requestStationSDStorage();
    boolean isSupportStationSDUninstall();
    void uninstallStationSdcard();
    boolean isSupportStationStorageType();
    Object getStationStorageType();
    boolean isSupportStationStorageCurSet();
    Object getStationStorageCurSet();
    void setStationStorageCurSet(StationStorageMode mode);

    /** Settings features (the advanced header shows when the camera has any of them). */
    boolean isSupportMotionDesignateScreenSwitch();
    boolean isSupportMotionTracking();
    boolean isSupportHumanFilter();
    boolean isSupportPetFilter();
    boolean isSupportObjectOutline();
    boolean isSoundCheckOpen();
    boolean isSupportSoundSensitivity();
    boolean isSupportCRYSoundSwitch();
    boolean isSupportMotionMonitorAllTimeOpen();
    boolean isSupportMotionMonitorSeparation();
    boolean isSupportTriggerSiren();
    boolean isSupportDoorBellRingStatus();
    boolean isSupportSirenVolumeProgress();
    boolean isSupportSirenDurationProgress();
    boolean isSupportVideoLayout();
    void enableRestartDevice(boolean restart);
    void enableRestartStationDevice(boolean restart);

    void onDestroy();
}
