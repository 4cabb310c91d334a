package com.tuya.smart.uispecs.component.dialog.bean;

import java.util.Map;

/**
 * An on/off state with a label per state. getFirst() is the state the page opened with.
 */
public class ContentTypeSwitchBean extends AbsContentTypeViewBean {
    private boolean chooseStatus;
    private boolean first;
    private boolean firstSet;
    private Map switchStatus;

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        if (!firstSet) {
            first = chooseStatus;
            firstSet = true;
        }
        this.chooseStatus = chooseStatus;
    }

    public boolean getFirst() {
        return first;
    }

    /**
     * State (Boolean) to the label shown for it.
     */
    public Map getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Map switchStatus) {
        this.switchStatus = switchStatus;
    }
}
