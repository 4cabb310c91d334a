/*
 * Empty marker interface for a scene area-control view; it declares no methods.
 */
package com.tuya.smart.scene.main.view;

public interface ISceneAreaControlView {
}
