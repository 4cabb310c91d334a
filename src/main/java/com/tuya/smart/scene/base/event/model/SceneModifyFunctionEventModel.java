/*
 * Event model wrapping one FunctionListBeanWrapper, fixed at construction because the field is
 * final and has no setter.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

public class SceneModifyFunctionEventModel {
    private final FunctionListBeanWrapper bean;

    /**
     * Posted by SceneEventSender.modifySceneTaskFunction.
     */
    public SceneModifyFunctionEventModel(FunctionListBeanWrapper beans) {
        this.bean = beans;
    }

    public FunctionListBeanWrapper getBean() {
        return bean;
    }
}
