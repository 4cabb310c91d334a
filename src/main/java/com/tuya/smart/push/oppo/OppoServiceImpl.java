package com.tuya.smart.push.oppo;

import android.os.Build;

import com.tuya.smart.push.api.OppoService;

/** OPPO push runs on OPPO phones. */
public class OppoServiceImpl extends OppoService {
    @Override
    public boolean isSupportOppoPush() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
