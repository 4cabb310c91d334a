/*
 * Keeps the JS components registered for one hybrid context, keyed by component name; registering
 * a second component under an existing name replaces the first.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class JSComponentManager {
    private HashMap<String,JSComponent> components=new HashMap<>();
    private HybridContext context;

    public JSComponentManager(HybridContext context){this.context=context;}

    public void registerJSComponent(JSComponent component){
        components.put(component.getName(),component);
    }
    public Map<String,JSComponent> getAllComponent(){
        // Returns the live map, not a copy, so changes made by a caller alter the registry itself.
        return components;
    }
}
