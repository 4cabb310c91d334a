package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Images to choose from; selectedUris[i] is how image i looks when chosen. The chosen uri is the
 * current object.
 */
public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {
    private String[] imageUris;
    private String[] selectedUris;
    private boolean big;

    public String[] getImageUris() {
        return imageUris;
    }

    public void setImageUris(String[] imageUris) {
        this.imageUris = imageUris;
    }

    public String[] getSelectedUris() {
        return selectedUris;
    }

    public void setSelectedUris(String[] selectedUris) {
        this.selectedUris = selectedUris;
    }

    public boolean isBig() {
        return big;
    }

    public void setBig(boolean big) {
        this.big = big;
    }
}
