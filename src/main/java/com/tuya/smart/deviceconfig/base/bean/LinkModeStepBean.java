/*
 * Serializable holder for one guide step, which lets a LinkModeBean be written together with its
 * steps as one object. All five fields are strings that stay null until set.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * One step of a device reset guide: its text, image or video and button text.
 */
public class LinkModeStepBean implements java.io.Serializable {
    private String title;
    private String desText;
    /**
     * Image and video URLs are separate fields, so a step may carry either, both or neither, and a
     * view showing it has to check each one.
     */
    private String iconUrl;
    private String videoUrl;
    private String btnText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
