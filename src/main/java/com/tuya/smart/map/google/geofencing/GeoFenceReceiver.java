/*
 * When a broadcast arrives, the ids of the fences that fired are collected, the current home's
 * scene list is fetched, and each scene with a location condition on one of those ids is executed.
 * The fetch and each execution run asynchronously, and their errors are only logged. The broadcast
 * is dropped with no effect when the event is absent or in error, or when no family service is
 * registered.
 */
package com.tuya.smart.map.google.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives the transitions of the fences that GoogleGeoFence added. Each fence is a scene's
 * location condition (entity type 10, the fence id is its entity id, the fence reports only the
 * condition's direction): the current home's scenes with that condition run.
 */
public class GeoFenceReceiver extends BroadcastReceiver {
    private static final String TAG = "GeoFenceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without the family service there is no current home to look scenes up in.
        if (event == null || event.hasError() || family == null) {
            return;
        }
        // The fired fences' request ids, kept in a set so that hasFence can test each condition's
        // entity id directly.
        final Set<String> fenceIds = new HashSet<>();
        for (Geofence geofence : event.getTriggeringGeofences()) {
            fenceIds.add(geofence.getRequestId());
        }
        // Read once here, so that the scene fetch and every execution use the same home.
        final long homeId = family.getCurrentHomeId();
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> scenes) {
                // Example: fences A and B fire; a scene with a type-10 condition on B runs, while
                // a scene whose only type-10 condition is on C does not. A scene runs at most once
                // per broadcast, however many of its fences fired, because hasFence stops at its
                // first match.
                for (SceneBean scene : scenes) {
                    if (hasFence(scene, fenceIds)) {
                        TuyaHomeSdk.newSceneInstance(scene.getId()).executeScene(homeId, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.e(TAG, error);
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, errorMessage);
            }
        });
    }

    /**
     * True when any condition is of entity type 10 and names a fired fence; a scene with null
     * conditions never matches.
     */
    private static boolean hasFence(SceneBean scene, Set<String> fenceIds) {
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                if (condition.getEntityType() == 10 && fenceIds.contains(condition.getEntityId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
