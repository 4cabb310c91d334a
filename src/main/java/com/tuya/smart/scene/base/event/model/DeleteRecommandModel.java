package com.tuya.smart.scene.base.event.model;

/**
 * Posted when the user marks a recommended scene as not interesting.
 */
public class DeleteRecommandModel {
}
