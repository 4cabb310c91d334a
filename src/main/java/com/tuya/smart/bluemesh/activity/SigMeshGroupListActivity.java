/*
 * Reuses the whole picker screen and changes only the presenter that createPresenter returns. Its
 * start methods pass this class to intent(), so the same extras reach it.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;

import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupDeviceListPresenter;

/** The group picker of a SIG mesh: SIG mesh groups, devices and group addresses. */
public class SigMeshGroupListActivity extends MeshGroupListActivity {

    public static void startAdd(Context context, String productId, String meshId, String category) {
        context.startActivity(intent(context, SigMeshGroupListActivity.class, productId, meshId, category));
    }

    public static void startEdit(Context context, String productId, String meshId, long groupId, String category) {
        context.startActivity(intent(context, SigMeshGroupListActivity.class, productId, meshId, category).putExtra("groupId", groupId));
    }

    @Override
    protected IMeshGroupListPresenter createPresenter() {
        // Called from the parent's onCreate, so this presenter gets the same extras, toolbar
        // actions and view callbacks.
        return new SigMeshGroupDeviceListPresenter(this, this);
    }
}
