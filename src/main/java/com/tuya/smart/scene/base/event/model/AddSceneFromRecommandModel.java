package com.tuya.smart.scene.base.event.model;

/**
 * Posted when a recommended scene has been added to the home.
 */
public class AddSceneFromRecommandModel {
}
