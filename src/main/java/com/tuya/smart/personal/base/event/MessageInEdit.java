package com.tuya.smart.personal.base.event;

/**
 * Posted while messages are being edited: how many are selected.
 */
public class MessageInEdit {
    public int selectedNum;

    public MessageInEdit(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
