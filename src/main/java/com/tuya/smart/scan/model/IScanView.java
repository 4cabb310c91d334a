package com.tuya.smart.scan.model;

/** The scan screen as ScanPresenter drives it. */
public interface IScanView {
    void finishActivity();

    /** Scanning goes on: the screen waits for the next code. */
    void releaseCamera();
}
