/*
 * Holds a scan's source and its result as two plain strings behind getters and setters, with no
 * checks; both start out null.
 */
package com.tuya.smart.panelapi.model;

public class ScanResultModel {
    private String source;
    private String result;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
