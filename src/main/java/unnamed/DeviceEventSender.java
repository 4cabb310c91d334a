package unnamed;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

/**
 * Tells the other pages, over the SDK event bus, that something changed or should happen: pages
 * to close, lists to refresh, a panel or group page to open.
 */
public class DeviceEventSender {
    /** UIUpdateEventModel type: the scene list changed. */
    public static final int UI_UPDATE_SCENE_LIST = 909;

    protected static void post(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** The pages opened before (device config, panel settings) close. */
    public static void closeBeforeActivity() {
        post(new PanelCloseEvent());
    }

    /** The scene list is reloaded where it is shown. */
    public static void sendUIUpdateRequest() {
        post(new UIUpdateEventModel(UI_UPDATE_SCENE_LIST));
    }

    /** The home page opens the device's panel. */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        post(new PanelJumpEvent(devId));
    }

    /** The home page opens the group's page. */
    public static void sendJumpToGroupPage(long groupId) {
        post(new DeviceCacheEvent(groupId));
    }

    /** A scanned device code for the GPRS/NB pairing page. */
    public static void sendScanGpsConfig(String uuid) {
        post(new ScanGpsConfigEventModel(uuid));
    }

    /** The scan result goes back to the page that opened the scanner (source: who asked). */
    public static void scanCallBack(String result, String sourceFrom) {
        ScanResultEvent event = new ScanResultEvent();
        event.setResult(result);
        event.setSourceFrom(sourceFrom);
        post(event);
    }

    /** The user's answer to a device-adding tip goes back to the flow that asked. */
    public static void sendMessageTipResponse(int tipId, int configType, boolean confirmed) {
        post(new MessageTipResponseEventModel(tipId, configType, confirmed));
    }

    public static void personalInfoChanged() {
        post(new HeadPicChangedEvent());
    }

    public static void groupNameEdit() {
        post(new GroupNameEditEventModel());
    }

    public static void updateSharedDeviceList() {
        post(new ShareEvent());
    }

    public static void sendUpdateSceneList(Object data) {
        post(new SceneListUpdatedEvent(data));
    }

    public static void modifySceneTaskAction(Object action) {
        post(new SceneModifyActionEventModel(action));
    }

    public static void placeChoose(PlaceFacadeBean place) {
        post(new PlaceChooseEventModel(place));
    }

    public static void addTimer(AlarmTimerBean timer) {
        post(new AlarmTimerUpdateEvent());
    }

    public static void modifyTimer(AlarmTimerBean timer) {
        post(new AlarmTimerUpdateEvent());
    }

    public static void deleteTimer(AlarmTimerBean timer) {
        post(new AlarmTimerUpdateEvent());
    }
}
