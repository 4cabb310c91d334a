/*
 * Routes native actions to registered components by integer id, passing along the hybrid context
 * given at construction.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {
    private HashMap<Integer,INativeComponent> components=new HashMap<>();
    private HybridContext context;

    public NativeComponentManager(HybridContext context){
        this.context=context;
    }
    public void registryComponent(INativeComponent component){
        // A component whose id is already present replaces the earlier one.
        components.put(component.getId(),component);
    }
    public INativeComponent getComponent(int id){
        return components.get(id);
    }
    public Object doAction(int id,int action,Object data){
        INativeComponent component=getComponent(id);
        if(null!=component){
            return component.doAction(context,action,data);
        }
        // Null when no component has this id, so a null result can also mean the component itself
        // returned null.
        return null;
    }
}
