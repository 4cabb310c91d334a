package com.tuya.smart.push.vivo;

import android.os.Build;

import com.tuya.smart.push.api.VivoService;

/** vivo push runs on vivo phones. */
public class VivoServiceImpl extends VivoService {
    @Override
    public boolean isSupportVivoPush() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
