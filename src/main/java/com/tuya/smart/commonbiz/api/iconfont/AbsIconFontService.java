package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The icon font that panels draw icons with: kept up to date with the cloud.
 */
public abstract class AbsIconFontService extends MicroService {
    /** Checks the cloud for a newer icon font and fetches it. */
    public abstract void requestIconFontUpdate(Context context);
}
