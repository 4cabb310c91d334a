/*
 * Persists and reads one global boolean debug switch through KeyAssignmentsSetSync under the key
 * held in SHARE_PERFRENCE_IPC_UI_THEME; isDebug reports false until setDebug has stored a value.
 */
package com.tuya.smart.ipc.camera.debugtool.api.service;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    public final static String SHARE_PERFRENCE_IPC_UI_THEME = "ipc_ui_theme";
    @Override
    public boolean isDebug() {
        return  KeyAssignmentsSetSync.getBooleanGlobal(SHARE_PERFRENCE_IPC_UI_THEME, false);
    }

    @Override
    public void setDebug(boolean debug) {
        KeyAssignmentsSetSync.putGlobal(SHARE_PERFRENCE_IPC_UI_THEME, debug);
    }


}
