package com.tuya.smart.sharedevice.message;

/**
 * Posted on the event bus when a share was added: the list of sent shares reloads.
 */
public class ShareRefreshMessage {
}
