package com.tuya.smart.camera.uiview.adapter.item;

/** A row of a camera settings list; operating it is told back by its id. */
public interface IDisplayableItem {
    String getId();
}
