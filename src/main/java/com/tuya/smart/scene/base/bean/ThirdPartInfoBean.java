/*
 * Two flags with plain getters and setters; both start false, so a bean filled with no data
 * reports neither phone nor SMS service.
 */
package com.tuya.smart.scene.base.bean;

/**
 * Which paid notice services (phone, SMS) the account has.
 */
public class ThirdPartInfoBean {
    private boolean hasPhoneService;
    private boolean hasNoteService;

    public boolean isHasPhoneService() {
        return hasPhoneService;
    }

    public void setHasPhoneService(boolean hasPhoneService) {
        this.hasPhoneService = hasPhoneService;
    }

    public boolean isHasNoteService() {
        return hasNoteService;
    }

    public void setHasNoteService(boolean hasNoteService) {
        this.hasNoteService = hasNoteService;
    }
}
