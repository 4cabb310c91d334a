package com.tuya.smart.ipc.camera.doorbellpanel.model;

/** The plain doorbell page's model: it loads the latest ring's picture (1001 with its url, 1002 when there is none). */
public interface IDoorBellModel {
}
