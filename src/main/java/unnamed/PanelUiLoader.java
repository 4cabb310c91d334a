package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a newly added device's panel ready: the panel UI (ui, type and phase) that the device asks
 * for is noted for it, so its panel opens from what was prepared.
 */
public class PanelUiLoader {
    private static final PanelUiLoader INSTANCE = new PanelUiLoader();
    private final Map<String, String> panels = new HashMap<>();

    public static PanelUiLoader getInstance() {
        return INSTANCE;
    }

    /** groupId is -1 for a device; from tells who asked (3: device config). */
    public synchronized void loadPanel(String ui, String uiType, String uiPhase, String devId, long groupId, int from) {
        String key = groupId == -1 ? devId : String.valueOf(groupId);
        panels.put(key, ui + "/" + uiType + "/" + uiPhase);
        L.d("PanelUiLoader", "panel of " + key + " prepared for " + from);
    }
}
