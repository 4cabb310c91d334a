/*
 * Supplies the Google map model: each call builds a new GoogleMapModel bound to the given context
 * and handler, so no two screens share one.
 */
package com.tuya.smart.map.google;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.google.model.GoogleMapModel;
import com.tuya.smart.map.mvp.model.IMapModel;

/**
 * The Google map service: a GoogleMapModel for each map screen.
 */
public class GoogleMapServiceImpl extends AbsGoogleMapService {
    @Override
    public IMapModel getMapModel(Context context, SafeHandler handler) {
        return new GoogleMapModel(context, handler);
    }
}
