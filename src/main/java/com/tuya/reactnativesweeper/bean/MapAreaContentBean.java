/*
 * Plain holder for an area's label, read and written through accessors. The colour stays a string,
 * and nothing here converts the size.
 */
package com.tuya.reactnativesweeper.bean;

/** The text of an area: words, colour, size in sp. */
public class MapAreaContentBean {
    private String text;
    private String textColor;
    /**
     * Zero until setTextSize is called.
     */
    private int textSize;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
}
