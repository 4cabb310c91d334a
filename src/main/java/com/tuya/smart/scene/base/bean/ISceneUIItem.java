package com.tuya.smart.scene.base.bean;

/**
 * A row of the scene list (a title or a scene card).
 */
public interface ISceneUIItem {
}
