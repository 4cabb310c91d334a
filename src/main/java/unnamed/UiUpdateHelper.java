/*
 * Runs one panel UI fetch per update call and writes the result to disk, reporting each step on
 * the event bus. update reads the UI type and phase, counts the home's devices of the same product
 * and posts a starting event at progress 0. It then calls upgradeUi. Its callback writes the files
 * through write and posts a final done event. The singleton holds no state of its own, so calls
 * from many devices don't share anything but the event bus.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.UiBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Fetches a panel UI from the cloud (UiBusiness.upgradeUi) and writes its files where the panel
 * loads them: an RN UI to RnBundleUtil's folder, a web UI to "h5/<name_version>/". Progress and
 * the end of each fetch are posted on the event bus as UiLoadEvent.
 */
public class UiUpdateHelper {
    private static final UiUpdateHelper INSTANCE = new UiUpdateHelper();

    /** A fetch's state: progress 0-100, done, or failed with an error. */
    public static class UiLoadEvent {
        /**
         * The device the fetch was started for; with a group, its member device.
         */
        public final String devId;
        public final long groupId;
        /**
         * How many devices in the current home have this device's product.
         */
        public final int productDevCount;
        public final int progress;
        public final boolean done;
        /**
         * Null when the fetch and the writes worked; otherwise the cloud's error text or the write
         * failure's message.
         */
        public final String error;

        UiLoadEvent(String devId, long groupId, int productDevCount, int progress, boolean done, String error) {
            this.devId = devId;
            this.groupId = groupId;
            this.productDevCount = productDevCount;
            this.progress = progress;
            this.done = done;
            this.error = error;
        }
    }

    public static UiUpdateHelper getInstance() {
        return INSTANCE;
    }

    /** type 1: the UI of a device (or of a group, through its member device). */
    public void update(final DeviceBean devInfo, final long groupId, int type, final String uiId, final String version) {
        // The product's UI info wins over the device's own UI type and phase; the device's fields
        // are used only when the product or its UI info is null.
        final String uiType = devInfo.getProductBean() != null && devInfo.getProductBean().getUiInfo() != null
                ? devInfo.getProductBean().getUiInfo().getType() : devInfo.getUiType();
        final String phase = devInfo.getProductBean() != null && devInfo.getProductBean().getUiInfo() != null
                ? devInfo.getProductBean().getUiInfo().getPhase() : devInfo.getUiPhase();
        final int count = countOfProduct(devInfo.getProductId());
        // Posted before the request, so listeners see progress 0 before any answer arrives.
        post(new UiLoadEvent(devInfo.getDevId(), groupId, count, 0, false, null));
        new UiBusiness().upgradeUi(uiId, uiType, phase, new Business.ResultListener<UiBean>() {
            @Override
            public void onFailure(BusinessResponse response, UiBean bean, String apiName) {
                post(new UiLoadEvent(devInfo.getDevId(), groupId, count, 0, true, response.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse response, UiBean bean, String apiName) {
                String error = null;
                try {
                    // Only the exact type "RN" goes to the RN bundle folder, keyed by the RN
                    // version the device needs. Any other type, null included, goes to the web
                    // folder "h5/<uiId>_<version>".
                    File dir = "RN".equals(bean.getUiType())
                            ? new File(RnBundleUtil.buildUiPath(uiId, bean.getVersion(), devInfo.getAppRnVersion()))
                            : new File(H5PathUtil.getRootDir() + "/h5/" + uiId + "_" + bean.getVersion());
                    write(dir, bean.getFiles());
                } catch (IOException e) {
                    error = e.getMessage();
                }
                // Posted with progress 100 and done even when writing failed; the error field then
                // tells the failure apart from success.
                post(new UiLoadEvent(devInfo.getDevId(), groupId, count, 100, true, error));
            }
        });
    }

    /**
     * Makes the folder if it is absent. Each map entry is a file name inside it and the file's
     * text, written as UTF-8 over any existing file. An IOException on one file stops the loop;
     * files written before it stay.
     */
    private static void write(File dir, Map<String, String> files) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // A null map leaves just the created folder.
        if (files == null) {
            return;
        }
        for (Map.Entry<String, String> e : files.entrySet()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, e.getKey()))) {
                out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static int countOfProduct(String productId) {
        int count = 0;
        // Example: with three devices of product p1 in the current home, the count is 3. A null
        // productId always gives 0.
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId())) {
            if (productId != null && productId.equals(bean.getProductId())) {
                count++;
            }
        }
        return count;
    }

    private static long currentHomeId() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        // Home id 0 is used when no family service is registered.
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }

    private static void post(UiLoadEvent event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}
