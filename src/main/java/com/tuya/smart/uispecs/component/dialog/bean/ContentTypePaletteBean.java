package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Colour swatches ("#RRGGBB" or "RRGGBB"); the chosen string is the current object.
 */
public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    private String[] colors;

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }
}
