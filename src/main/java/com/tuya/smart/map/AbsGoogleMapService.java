package com.tuya.smart.map;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.map.mvp.model.IMapModel;

/**
 * Hands out the Google Maps map model; its results come back through the handler.
 */
public abstract class AbsGoogleMapService extends MicroService {
    public abstract IMapModel getMapModel(Context context, SafeHandler handler);
}
