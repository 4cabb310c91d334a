/*
 * Answers which module class serves a route target by asking ModuleAppManager.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.app.ModuleAppManager;

public class SchemeServiceImpl extends SchemeService {
    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }
}
