package com.tuya.smart.personal.base.event;

/**
 * Posted when the message list's editing is done.
 */
public class MessageEditComplete {
}
