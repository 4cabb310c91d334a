package com.tuya.smart.mesh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The mesh scan header that the mesh module hands out: a view to show over a list, or null. */
public interface IBlueMeshViewManager {
    View getView(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToRoot);

    void onDestroy();
}
