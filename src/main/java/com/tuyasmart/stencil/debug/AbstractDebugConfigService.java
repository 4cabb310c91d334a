package com.tuyasmart.stencil.debug;

import android.content.Context;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.api.service.MicroService;

import unnamed.EnvHolder;

/**
 * The debug build's settings service: which cloud environment to use, its API addresses, and a
 * log file sink. Release builds register none, and callers then use the online environment.
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public abstract EnvHolder.EnvType getEnvType();

    public abstract ApiUrlProvider getApiUrlProvider(Context context);

    /**
     * Writes content to the named file in the debug log folder, appending or replacing.
     */
    public abstract void writeToFile(String fileName, String content, boolean append);
}
