package unnamed;

import android.os.Bundle;

/**
 * Asks the home page to open a device's control panel (target: the device id), with extras for
 * the panel.
 */
public class PanelJumpEvent {
    private final String panelTarget;
    private Bundle panelExtra;

    public PanelJumpEvent(String panelTarget) {
        this.panelTarget = panelTarget;
    }

    public String getPanelTarget() {
        return panelTarget;
    }

    public Bundle getPanelExtra() {
        return panelExtra;
    }

    public void setExtras(Bundle extras) {
        this.panelExtra = extras;
    }
}
