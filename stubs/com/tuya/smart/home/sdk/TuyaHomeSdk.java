// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.TuyaHomeSdk (entry to homes, devices, groups, rooms and the user session, all over the in-memory cloud).
package com.tuya.smart.home.sdk;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.device.TuyaDevice;
import com.tuya.sdk.device.TuyaGroup;
import com.tuya.sdk.home.TuyaHome;
import com.tuya.sdk.home.TuyaHomeDataManager;
import com.tuya.sdk.home.TuyaHomeManager;
import com.tuya.sdk.home.TuyaRoom;
import com.tuya.sdk.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * Every getter here works at once with no setup call first, unlike the SDK, which is set up
 * through TuyaHomeSdk.init with the app's Application before its other calls.
 */
public class TuyaHomeSdk {
    private static final TuyaHomeDataManager DATA = new TuyaHomeDataManager();
    private static final TuyaHomeManager HOME_MANAGER = new TuyaHomeManager();

    public static TuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    private static final com.tuya.sdk.scene.presenter.TuyaHomeSceneManager SCENE_MANAGER = new com.tuya.sdk.scene.presenter.TuyaHomeSceneManager();
    private static final com.tuya.sdk.personal.TuyaHomeMember MEMBER = new com.tuya.sdk.personal.TuyaHomeMember();
    private static final com.tuya.sdk.personal.TuyaDeviceShare DEVICE_SHARE = new com.tuya.sdk.personal.TuyaDeviceShare();
    private static final com.tuya.sdk.timer.TuyaTimerManager TIMER_MANAGER = new com.tuya.sdk.timer.TuyaTimerManager();
    private static final com.tuya.sdk.message.TuyaMessage MESSAGE = new com.tuya.sdk.message.TuyaMessage();
    private static final com.tuya.sdk.config.presenter.TuyaActivator ACTIVATOR = new com.tuya.sdk.config.presenter.TuyaActivator();
    private static final com.tuya.sdk.ble.TuyaBleManager BLE_MANAGER = new com.tuya.sdk.ble.TuyaBleManager();
    private static final com.tuya.sdk.ble.TuyaBleOperator BLE_OPERATOR = new com.tuya.sdk.ble.TuyaBleOperator();
    private static final com.tuya.sdk.mesh.TuyaBlueMeshClient MESH_CLIENT = new com.tuya.sdk.mesh.TuyaBlueMeshClient();
    private static final com.tuya.sdk.mesh.TuyaBlueMeshConfig MESH_CONFIG = new com.tuya.sdk.mesh.TuyaBlueMeshConfig();
    private static final com.tuya.sdk.mesh.TuyaSigMesh SIG_MESH = new com.tuya.sdk.mesh.TuyaSigMesh();
    private static final com.tuya.sdk.mesh.TuyaBlueMesh BLUE_MESH = new com.tuya.sdk.mesh.TuyaBlueMesh();
    private static final com.tuya.sdk.mqtt.TuyaMqttChannel MQTT_CHANNEL = new com.tuya.sdk.mqtt.TuyaMqttChannel();

    public static com.tuya.sdk.scene.presenter.TuyaHomeSceneManager getSceneManagerInstance() {
        return SCENE_MANAGER;
    }

    public static com.tuya.sdk.scene.TuyaSmartScene newSceneInstance(String sceneId) {
        return new com.tuya.sdk.scene.TuyaSmartScene(sceneId);
    }

    public static com.tuya.sdk.personal.TuyaHomeMember getMemberInstance() {
        return MEMBER;
    }

    public static com.tuya.sdk.personal.TuyaDeviceShare getDeviceShareInstance() {
        return DEVICE_SHARE;
    }

    public static com.tuya.sdk.timer.TuyaTimerManager getTimerManagerInstance() {
        return TIMER_MANAGER;
    }

    public static com.tuya.sdk.message.TuyaMessage getMessageInstance() {
        return MESSAGE;
    }

    public static com.tuya.sdk.personal.presenter.TuyaPush getPushInstance() {
        return com.tuya.sdk.personal.presenter.TuyaPush.getInstance();
    }

    public static com.tuya.sdk.config.presenter.TuyaActivator getActivatorInstance() {
        return ACTIVATOR;
    }

    public static com.tuya.sdk.ble.TuyaBleManager getBleManager() {
        return BLE_MANAGER;
    }

    public static com.tuya.sdk.ble.TuyaBleOperator getBleOperator() {
        return BLE_OPERATOR;
    }

    public static com.tuya.sdk.mesh.TuyaBlueMeshClient getTuyaBlueMeshClient() {
        return MESH_CLIENT;
    }

    private static final com.tuya.sdk.mesh.TuyaBlueMeshClient SIG_MESH_CLIENT = new com.tuya.sdk.mesh.TuyaBlueMeshClient();

    /** The phone's link to a SIG mesh (the same stand-in as the Bluetooth mesh client). */
    public static com.tuya.sdk.mesh.TuyaBlueMeshClient getTuyaSigMeshClient() {
        return SIG_MESH_CLIENT;
    }

    public static com.tuya.sdk.mesh.TuyaBlueMeshConfig getTuyaBlueMeshConfig() {
        return MESH_CONFIG;
    }

    public static com.tuya.sdk.mesh.TuyaSigMesh getSigMeshInstance() {
        return SIG_MESH;
    }

    public static com.tuya.sdk.mesh.TuyaBlueMesh getMeshInstance() {
        return BLUE_MESH;
    }

    public static com.tuya.sdk.mqtt.TuyaMqttChannel getMqttChannelInstance() {
        return MQTT_CHANNEL;
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new com.tuya.sdk.mesh.TuyaBlueMeshDevice(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new com.tuya.sdk.mesh.TuyaBlueMeshDevice(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new com.tuya.sdk.mesh.TuyaBlueMeshGroup(groupId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return new com.tuya.sdk.mesh.TuyaBlueMeshGroup(groupId);
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return new com.tuya.sdk.ota.TuyaOta(devId, null, null);
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String meshId, String devId, String nodeId) {
        return new com.tuya.sdk.ota.TuyaOta(devId, meshId, nodeId);
    }

    public static com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId) {
        return new com.tuya.sdk.gateway.TuyaGateway(devId);
    }

    public static com.tuya.smart.sdk.api.ITuyaWifiGroup newWifiGroupInstance() {
        return new com.tuya.sdk.device.TuyaWifiGroup(0);
    }

    public static com.tuya.smart.sdk.api.ITuyaWifiGroup newWifiGroupInstance(long groupId) {
        return new com.tuya.sdk.device.TuyaWifiGroup(groupId);
    }

    public static com.tuya.smart.sdk.api.ITuyaZigbeeGroup newZigbeeGroupInstance() {
        return new com.tuya.sdk.device.TuyaZigbeeGroup(0);
    }

    public static com.tuya.smart.sdk.api.ITuyaZigbeeGroup newZigbeeGroupInstance(long groupId) {
        return new com.tuya.sdk.device.TuyaZigbeeGroup(groupId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta newMeshOtaManagerInstance(com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder) {
        return new com.tuya.sdk.mesh.TuyaMeshOtaManager(builder);
    }

    /** The listener told when the cloud ends the session (the app shows log-in again). */
    public static void setOnNeedLoginWithTypeListener(INeedLoginWithTypeListener listener) {
        TuyaCloud.get().setNeedLoginListener(listener);
    }

    public static INeedLoginWithTypeListener getNeedLoginWithTypeListener() {
        return TuyaCloud.get().getNeedLoginListener();
    }
}
