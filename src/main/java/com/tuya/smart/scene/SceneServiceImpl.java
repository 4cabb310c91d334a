/*
 * Forwards each SceneService call to the HouseSceneManager that getInstance returns for the given
 * activity. That manager builds the strip's view, reloads its scenes and releases it.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.ui.widget.HouseSceneManager;

/**
 * The home page's strip of pinned scenes: HouseSceneManager.
 */
public class SceneServiceImpl extends SceneService {

    @Override
    public View getView(Activity activity, LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The inflater, root and attachToRoot pass through unchanged, so the manager decides
        // whether the view is added to root.
        return HouseSceneManager.getInstance(activity).getView(inflater, root, attachToRoot);
    }

    @Override
    public void getSceneList(Activity activity) {
        HouseSceneManager.getInstance(activity).getSceneList();
    }

    @Override
    public void onDestroy(Activity activity) {
        HouseSceneManager.getInstance(activity).onDestroy();
    }
}
