// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager. A camera's features are
// its data points in the in-memory cloud (dp id and code per feature below): "isSupport" is the dp in the device's
// schema, a value is the stored dp, a command publishes the dp; each dp report comes back to the app as a camera event
// (CameraNotifyModel on the event bus) tagged with the identity hash of the model that owns this manager.
package com.tuya.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.BaseDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedScreenSetting;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpMotionDesignatedSwitch;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager, IDevListener {
    /** The camera dps: code, id, and the event that a report of it raises. */
    private static final Object[][] DPS = {
            {"basic_flip", "103", ACTION.FRAME_FLIP, SUB_ACTION.SET_STATUS},
            {"basic_private", "105", ACTION.SLEEP, SUB_ACTION.SET_STATUS},
            {"motion_sensitivity", "106", ACTION.MOTION_MONITOR, SUB_ACTION.SET_STATUS},
            {"basic_nightvision", "108", ACTION.IR_NIGHT_VISION_MODE, SUB_ACTION.SET_STATUS},
            {"sd_storge", "109", ACTION.SDCARD, SUB_ACTION.REQUEST_STORAGE},
            {"sd_status", "110", ACTION.SDCARD, SUB_ACTION.SDCARD_STATUS},
            {"sd_format", "111", ACTION.SDCARD, SUB_ACTION.FORMAT},
            {"sd_umount", "112", ACTION.SDCARD, SUB_ACTION.UMOUNT},
            {"ptz_stop", "116", ACTION.DEVICE_SETTING, SUB_ACTION.STOP},
            {"sd_format_state", "117", ACTION.SDCARD, SUB_ACTION.PROGRESS},
            {"ptz_control", "119", ACTION.PTZ, SUB_ACTION.START},
            {"motion_switch", "134", ACTION.MOTION_MONITOR, SUB_ACTION.MOTION_SWITCH},
            {"decibel_switch", "139", ACTION.SOUND_DETECT, SUB_ACTION.SET_STATUS},
            {"decibel_sensitivity", "140", ACTION.SOUND_DETECT, SUB_ACTION.SET_STATUS},
            {"wireless_electricity", "145", ACTION.ELECTRIC, SUB_ACTION.SET_STATUS},
            {"wireless_powermode", "146", ACTION.ELECTRIC_MODE, SUB_ACTION.SET_STATUS},
            {"wireless_awake", "149", ACTION.WIRELESS_AWAKE, SUB_ACTION.SET_STATUS},
            {"record_switch", "150", ACTION.SDCARD_RECORD_SWITCH, SUB_ACTION.SET_STATUS},
            {"record_mode", "151", ACTION.RECORD_MODEL, SUB_ACTION.SET_STATUS},
            {"pir_switch", "152", ACTION.PIR, SUB_ACTION.SET_STATUS},
            {"doorbell_ring_exist", "155", ACTION.DOOE_BELL_RING_EXIST_STATUS, SUB_ACTION.SET_STATUS},
            {"chime_ring_tune", "156", ACTION.DOOR_BELL_RING_SOUNDS_SELECT, SUB_ACTION.SET_STATUS},
            {"chime_ring_volume", "157", ACTION.DOOR_BELL_RING_VOLUME, SUB_ACTION.SET_STATUS},
            {"siren_switch", "159", ACTION.ALERT_SIREN, SUB_ACTION.SET_STATUS},
            {"motion_tracking", "161", ACTION.MOTION_TRACKING, SUB_ACTION.SET_STATUS},
            {"device_restart", "162", ACTION.DEVICE_UPDATE, SUB_ACTION.SET_STATUS},
            {"zoom_control", "163", ACTION.PTZ, SUB_ACTION.START},
            {"zoom_stop", "164", ACTION.DEVICE_SETTING, SUB_ACTION.STOP},
            {"chime_settings", "165", ACTION.CHIME_SIGNAL, SUB_ACTION.SET_STATUS},
            {"chime_ring_time", "166", ACTION.CHIME_TIME_SIGNAL, SUB_ACTION.SET_STATUS},
            {"ipc_preset_action", "178", ACTION.PTZ, SUB_ACTION.SET_STATUS},
            {"ipc_preset_set", "179", ACTION.PRESET_SET, SUB_ACTION.SET_STATUS},
            {"ipc_preset_points", "180", ACTION.DEVICE_SETTING, SUB_ACTION.REQUEST_STATUS},
            {"face_recognition", "185", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"station_siren", "190", ACTION.STATION_ALERT_SIREN, SUB_ACTION.SET_STATUS},
            {"station_sd_format", "191", ACTION.STATION_SD_FORMAT, SUB_ACTION.SET_STATUS},
            {"station_sd_format_state", "192", ACTION.STATION_SD_FORMAT_STATE, SUB_ACTION.SET_STATUS},
            {"station_sd_status", "193", ACTION.STATION_SD_STATUS, SUB_ACTION.SET_STATUS},
            {"station_sd_storage", "194", ACTION.STATION_SD_STORAGE, SUB_ACTION.SET_STATUS},
            {"station_storage_type", "195", ACTION.STATION_STORAGE_CUR_SET, SUB_ACTION.REQUEST_STATUS},
            {"station_storage_cur", "196", ACTION.STATION_STORAGE_CUR_SET, SUB_ACTION.SET_STATUS},
            {"station_indicator", "197", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"station_sd_umount", "198", ACTION.STATION_SD_UMOUNT, SUB_ACTION.SET_STATUS},
            {"cry_detection_switch", "167", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"humanoid_filter", "170", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"pet_detection", "200", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"object_outline", "201", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"motion_timer_switch", "135", ACTION.MOTION_MONITOR, SUB_ACTION.SET_STATUS},
            {"motion_timer_setting", "114", ACTION.MOTION_MONITOR, SUB_ACTION.SET_STATUS},
            {"motion_separation", "203", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"motion_trigger_siren", "204", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"siren_volume", "205", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"siren_duration", "206", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"video_layout", "207", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"basic_anti_flicker", "188", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"ptz_calibration", "132", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"motion_interval", "133", ACTION.MOTION_MONITOR, SUB_ACTION.SET_STATUS},
            {"wireless_lowpower", "147", ACTION.ELECTRIC, SUB_ACTION.SET_STATUS},
            {"basic_brightness", "210", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"basic_contrast", "211", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
            {"basic_sharpness", "212", ACTION.DEVICE_SETTING, SUB_ACTION.SET_STATUS},
    };

    private static final class Dp extends BaseDpOperator {
        private final Object[] row;

        Dp(DeviceBean bean, Object[] row) {
            super(bean);
            this.row = row;
        }

        @Override
        protected ACTION getAction() {
            return (ACTION) row[2];
        }

        @Override
        protected SUB_ACTION getSubAction() {
            return (SUB_ACTION) row[3];
        }

        @Override
        protected String getDpCode() {
            return (String) row[0];
        }

        @Override
        public String getDpId() {
            return (String) row[1];
        }
    }

    private final String devId;
    private final int ownerHash;
    private final Map<String, BaseDpOperator> dps = new LinkedHashMap<>();
    private final ITuyaDevice device;

    /** owner: the model whose identity hash tags the events of this manager. */
    public MqttIPCCameraDeviceManager(String devId, Object owner) {
        this.devId = devId;
        this.ownerHash = System.identityHashCode(owner);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        for (Object[] row : DPS) dps.put((String) row[0], new Dp(bean, row));
        dps.put(DpMotionDesignatedSwitch.CODE, new DpMotionDesignatedSwitch(bean));
        dps.put(DpMotionDesignatedScreenSetting.CODE, new DpMotionDesignatedScreenSetting(bean));
        device = TuyaHomeSdk.newDeviceInstance(devId);
        TuyaCloud.get().registerDevListener(devId, this);
    }

    private BaseDpOperator dp(String code) {
        return dps.get(code);
    }

    @Override
    public boolean isSupport(String code) {
        BaseDpOperator dp = dp(code);
        return dp != null && dp.isSupport();
    }

    @Override
    public Object getValue(String code) {
        return isSupport(code) ? dp(code).getCurValue() : null;
    }

    @Override
    public int[] getValueRange(String code) {
        return isSupport(code) ? new int[]{dp(code).bound("min", 0), dp(code).bound("max", 0)} : new int[]{0, 0};
    }

    private boolean is(String code) {
        return Boolean.TRUE.equals(getValue(code));
    }

    /** Sends a dp; an unsupported dp or an offline device gives the dp's event as a failure. */
    @Override
    public void publish(String code, Object value) {
        BaseDpOperator dp = dp(code);
        try {
            if (dp == null || !dp.isSupport()) throw new TuyaCloud.CloudException("NOT_SUPPORT", code + " is not supported");
            dp.publish(value);
        } catch (TuyaCloud.CloudException e) {
            if (dp != null) CameraEventSender.sendFailEvent(devId, dp.action(), dp.subAction(), e.code, e.getMessage(), ownerHash);
        }
    }

    /** A query of the device: its current value comes back as the dp's event. */
    private void request(String code) {
        BaseDpOperator dp = dp(code);
        if (dp == null || !dp.isSupport()) return;
        // The stub answers from the dp value already stored in the in-memory cloud, posted to its
        // own queue, instead of querying the camera as the SDK does.
        TuyaCloud.get().post(() -> report(dp, dp.getCurValue()));
    }

    private void report(BaseDpOperator dp, Object value) {
        // an SD card's space is reported as "total|used|free"
        if (value != null && ("109".equals(dp.getDpId()) || "194".equals(dp.getDpId()))) value = new CameraSDInfoBean(String.valueOf(value));
        CameraEventSender.sendSuccessEvent(devId, dp.action(), dp.subAction(), value, ownerHash);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        JSONObject sent = JSON.parseObject(dpStr);
        for (BaseDpOperator dp : dps.values()) if (sent.containsKey(dp.getDpId())) report(dp, sent.get(dp.getDpId()));
    }

    @Override
    public void onRemoved(String devId) {
        CameraEventSender.sendSuccessEvent(devId, ACTION.DEVICE_REMOVE, SUB_ACTION.SET_STATUS, devId, ownerHash);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        CameraEventSender.sendSuccessEvent(devId, ACTION.NETWORK_STATUS, SUB_ACTION.SET_STATUS, online, ownerHash);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        CameraEventSender.sendSuccessEvent(devId, ACTION.DEVICE_UPDATE, SUB_ACTION.REQUEST_STATUS, devId, ownerHash);
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return device;
    }

    private List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (Object o : a) out.add(String.valueOf(o));
        return out;
    }

    @Override public boolean isSupportPTZ() { return isSupport("ptz_control"); }
    @Override public List<String> getPtzDirection() { return strings(dp("ptz_control").range()); }
    @Override public void startPtz(PTZDirection direction) { publish("ptz_control", direction.getDpValue()); }
    @Override public void stopPtz() { publish("ptz_stop", true); }
    @Override public boolean isSupportCameraFocus() { return isSupport("zoom_control"); }
    @Override public void setCameraFocus(CameraFocus focus) { publish("zoom_control", focus.getDpValue()); }
    @Override public boolean isSupportStopFocus() { return isSupport("zoom_stop"); }
    @Override public void stopCameraFocus() { publish("zoom_stop", true); }
    @Override public boolean isSupportPresetAction() { return isSupport("ipc_preset_action"); }
    @Override public void setPresetAction(String point) { publish("ipc_preset_action", point); }

    /** Stores a preset point; the camera adds it to its list of points ("ipc_preset_points", a JSON list). */
    @Override
    public void setPresetSet(String set) {
        publish("ipc_preset_set", set);
        if (!isSupport("ipc_preset_points") || set == null) return;
        List<String> points = getPresetSetPoints();
        if (!points.contains(set)) points.add(set);
        publish("ipc_preset_points", JSON.toJSONString(points));
    }

    @Override
    public List<String> getPresetSetPoints() {
        Object v = getValue("ipc_preset_points");
        return v == null ? new ArrayList<>() : strings(JSON.parseArray(String.valueOf(v)));
    }

    @Override public boolean isSupportSleep() { return isSupport("basic_private"); }
    @Override public boolean isSleepOpen() { return is("basic_private"); }
    @Override public void enableSleep(boolean open) { publish("basic_private", open); }
    @Override public boolean isSupportAlertSiren() { return isSupport("siren_switch"); }
    @Override public boolean isOpenAlertSiren() { return is("siren_switch"); }
    @Override public void requestAlertSiren(boolean open) { publish("siren_switch", open); }
    @Override public void enableRestartDevice() { publish("device_restart", true); }
    @Override public void setIRNightMode(NightStatusMode mode) { publish("basic_nightvision", mode.getDpValue()); }
    @Override public void setMirrorFlipMode(CameraFlipMode mode) { publish("basic_flip", mode.getDpValue()); }

    /** The Wi-Fi signal strength that the device reports ("wifiSignal" of its record), as a WIFI_SIGNAL event. */
    @Override
    public void requestWifiSignal() {
        JSONObject d = TuyaCloud.get().findDevice(devId);
        // The stub reads the signal strength from the device's stored record instead of asking the
        // camera, as the SDK's Wi-Fi signal request does, and reports a missing or offline record
        // as a failure.
        TuyaCloud.get().post(() -> {
            if (d != null && d.getBooleanValue("isOnline") && d.containsKey("wifiSignal")) {
                CameraEventSender.sendSuccessEvent(devId, ACTION.WIFI_SIGNAL, SUB_ACTION.REQUEST_STATUS, d.getIntValue("wifiSignal"), ownerHash);
            } else {
                CameraEventSender.sendFailEvent(devId, ACTION.WIFI_SIGNAL, SUB_ACTION.REQUEST_STATUS, "DEVICE_OFFLINE", "no signal", ownerHash);
            }
        });
    }

    @Override public boolean isSupportMotionMonitor() { return isSupport("motion_switch"); }
    @Override public boolean isMotionMonitorOpen() { return is("motion_switch"); }
    @Override public boolean isSupportMotionMonitorSensitivity() { return isSupport("motion_sensitivity"); }
    @Override public Object getMotionMonitorSensitivityValue() { return getValue("motion_sensitivity"); }
    @Override public void enableMotionTracking(boolean open) { publish("motion_tracking", open); }
    @Override public boolean isSupportPIR() { return isSupport("pir_switch"); }
    @Override public Object getPIR() { return getValue("pir_switch"); }
    @Override public void setPIR(PIRMode mode) { publish("pir_switch", mode.getDpValue()); }
    @Override public boolean isSupportFaceRecognition() { return isSupport("face_recognition"); }

    @Override public boolean isSupportSDcardStatus() { return isSupport("sd_status"); }
    @Override public Object getSDCardStatusValue() { return getValue("sd_status"); }
    @Override public void requestSDStatus() { request("sd_status"); }
    @Override public void requestSDStorage() { request("sd_storge"); }
    @Override public void requestFormatStatus() { request("sd_format_state"); }

    /** The camera wipes its card: progress 100, storage "total|0|total", its SD recordings gone. */
    @Override
    public void formatSdcard() {
        publish("sd_format", true);
        if (!isSupport("sd_format")) return;
        // Unlike the SDK's manager, which only sends the format dp and leaves the progress and
        // storage reports to the camera, this stub finishes the format itself at once: it rewrites
        // the stored storage and progress dps and deletes the device's SD recording records.
        wipe("sd_storge", "sd_format_state");
    }

    private void wipe(String storageCode, String progressCode) {
        Object storage = getValue(storageCode);
        if (storage != null) {
            String total = String.valueOf(storage).split("\\|")[0];
            publish(storageCode, total + "|0|" + total);
        }
        if (isSupport(progressCode)) publish(progressCode, 100);
        TuyaCloud.get().getRecords("ipc.sd.record").removeIf(r -> devId.equals(r.getString("devId")));
    }

    @Override public boolean isSupportElectric() { return isSupport("wireless_electricity"); }
    @Override public Object getElectricValue() { return getValue("wireless_electricity"); }
    @Override public Object getElectricModeValue() { return getValue("wireless_powermode"); }
    @Override public boolean isSupportWirelessAwake() { return isSupport("wireless_awake"); }
    @Override public Object isWirelessAwakeValue() { return getValue("wireless_awake"); }
    @Override public void enableWirelessWake() { publish("wireless_awake", true); }

    @Override public boolean isSupportChime() { return isSupport("chime_settings"); }
    @Override public Object getChimeValue() { return getValue("chime_settings"); }
    @Override public void setChimeValue(ChimeMode mode) { publish("chime_settings", mode.getDpValue()); }
    @Override public boolean isSupportChimeTime() { return isSupport("chime_ring_time"); }
    @Override public Object getChimeTimeValue() { return getValue("chime_ring_time"); }
    @Override public void setChimeTimeValue(int seconds) { publish("chime_ring_time", seconds); }
    @Override public Object getChimeMaxRunTime() { return dp("chime_ring_time").bound("max", 0); }
    @Override public Object getChimeMinRunTime() { return dp("chime_ring_time").bound("min", 0); }
    @Override public Object getDoorBellRingStatus() { return getValue("doorbell_ring_exist"); }
    @Override public void setDoorBellRingExistStatus(DoorBellRingMode mode) { publish("doorbell_ring_exist", mode.getDpValue()); }
    @Override public void setDoorBellRingSounds(DoorBellRingSoundsMode mode) { publish("chime_ring_tune", mode.getDpValue()); }
    @Override public void setDoorBellRingVolume(int volume) { publish("chime_ring_volume", volume); }

    @Override public boolean isSupportStationAlertSiren() { return isSupport("station_siren"); }
    @Override public boolean isOpenStationAlertSiren() { return is("station_siren"); }
    @Override public void requestStationAlertSiren(boolean open) { publish("station_siren", open); }
    @Override public boolean isSupportStationIndicatorLight() { return isSupport("station_indicator"); }
    @Override public void enableRestartStationDevice() { publish("device_restart", true); }
    @Override public boolean isSupportStationSDState() { return isSupport("station_sd_status"); }
    @Override public void requestStationSDState() { request("station_sd_status"); }
    @Override public boolean isSupportStationSDFormat() { return isSupport("station_sd_format"); }

    @Override
    public void formatStationSdcard() {
        publish("station_sd_format", true);
        if (isSupport("station_sd_format")) wipe("station_sd_storage", "station_sd_format_state");
    }

    @Override public boolean isSupportStationSDFormatStatus() { return isSupport("station_sd_format_state"); }
    @Override public void requestStationSDFormatStatus() { request("station_sd_format_state"); }
    @Override public boolean isSupportStationSDStorage() { return isSupport("station_sd_storage"); }
    @Override public void requestStationSDStorage() { request("station_sd_storage"); }
    @Override public boolean isSupportStationSDUninstall() { return isSupport("station_sd_umount"); }
    @Override public void uninstallStationSdcard() { publish("station_sd_umount", true); }
    @Override public boolean isSupportStationStorageType() { return isSupport("station_storage_type"); }
    @Override public Object getStationStorageType() { return getValue("station_storage_type"); }
    @Override public boolean isSupportStationStorageCurSet() { return isSupport("station_storage_cur"); }
    @Override public Object getStationStorageCurSet() { return getValue("station_storage_cur"); }
    @Override public void setStationStorageCurSet(StationStorageMode mode) { publish("station_storage_cur", Integer.parseInt(mode.getDpValue())); }

    @Override public boolean isSupportMotionDesignateScreenSwitch() { return isSupport(DpMotionDesignatedSwitch.CODE); }
    @Override public boolean isSupportMotionTracking() { return isSupport("motion_tracking"); }
    @Override public boolean isSupportHumanFilter() { return isSupport("humanoid_filter"); }
    @Override public boolean isSupportPetFilter() { return isSupport("pet_detection"); }
    @Override public boolean isSupportObjectOutline() { return isSupport("object_outline"); }
    @Override public boolean isSoundCheckOpen() { return is("decibel_switch"); }
    @Override public boolean isSupportSoundSensitivity() { return isSupport("decibel_sensitivity"); }
    @Override public boolean isSupportCRYSoundSwitch() { return isSupport("cry_detection_switch"); }
    @Override public boolean isSupportMotionMonitorAllTimeOpen() { return isSupport("motion_timer_switch"); }
    @Override public boolean isSupportMotionMonitorSeparation() { return isSupport("motion_separation"); }
    @Override public boolean isSupportTriggerSiren() { return isSupport("motion_trigger_siren"); }
    @Override public boolean isSupportDoorBellRingStatus() { return isSupport("doorbell_ring_exist"); }
    @Override public boolean isSupportSirenVolumeProgress() { return isSupport("siren_volume"); }
    @Override public boolean isSupportSirenDurationProgress() { return isSupport("siren_duration"); }
    @Override public boolean isSupportVideoLayout() { return isSupport("video_layout"); }
    @Override public void enableRestartDevice(boolean restart) { publish("device_restart", restart); }
    @Override public void enableRestartStationDevice(boolean restart) { publish("device_restart", restart); }

    @Override
    public void onDestroy() {
        TuyaCloud.get().unRegisterDevListener(devId, this);
    }
}
