package com.tuya.smart.scene.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.service.MicroService;

/**
 * The scene strip that a home page may show: its view, reloading its scenes, and letting go of
 * the page.
 */
public abstract class SceneService extends MicroService {
    public abstract View getView(Activity activity, LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    public abstract void getSceneList(Activity activity);

    public abstract void onDestroy(Activity activity);
}
