package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

/**
 * The strip of pinned tap-to-run scenes that the home page shows above its devices.
 */
public abstract class SceneService extends MicroService {

    public abstract View getView(Activity activity, LayoutInflater inflater, ViewGroup root, boolean attachToRoot);

    /** Loads the scenes of the current home again. */
    public abstract void getSceneList(Activity activity);

    public abstract void onDestroy(Activity activity);
}
