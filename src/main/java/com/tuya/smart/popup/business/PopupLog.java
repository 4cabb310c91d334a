/*
 * Logs popup-scan messages to logcat and, when a debug config service is registered, also hands
 * each one, prefixed with a timestamp, to that service to write into a per-day text file.
 */
package com.tuya.smart.popup.business;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.debug.AbstractDebugConfigService;

import java.text.SimpleDateFormat;
import java.util.Date;

public enum PopupLog {

    INSTANCE;

    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    private AbstractDebugConfigService debugConfigService;

    /**
     * The service is looked up once, when the enum constant is created; if none is registered
     * then, file output stays off for the rest of the process.
     */
    PopupLog() {
        debugConfigService = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
    }

    public void saveLog(String log) {
        L.d("PopupLog", log);
        if (debugConfigService != null) {
            String message = "[" + timeFormat.format(new Date()) + "]" + log + "\n";
            // One file name per calendar day, built from dayFormat between popup_config_log_ and
            // _.txt.
            String fileName = "popup_config_log_" + dayFormat.format(new Date()) + "_.txt";
            debugConfigService.writeToFile(fileName, message, true);
        }
    }

}
