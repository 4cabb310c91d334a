package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;
import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroService;

/**
 * The icon font that panels draw icons with: kept up to date with the cloud.
 */
public abstract class AbsIconFontService extends MicroService {
    /** Checks the cloud for a newer icon font and fetches it. */
    public abstract void requestIconFontUpdate(Context context);

    /** The icon font, loaded from what was fetched last. */
    public abstract Typeface loadIconFont();
}
