/*
 * Supplies the scene tab to the host. The tab indicator takes its title and optional custom icon
 * from TuyaTabConfig under the key "scene", with the bundled normal and selected icons as the
 * fallback. The fragment, the IPC visibility flag and teardown all go through SceneFragment's
 * static methods.
 */
package com.tuya.smart.scene.ui.customer.lighting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.ui.customer.lighting.fragment.SceneFragment;
import com.tuya.smart.tab.TuyaTabConfig;

public class SceneUiServiceImpl extends SceneMainService {

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi itemUi = TuyaTabConfig.getInstance().makeTabItem(context);
        itemUi.setTitle(TuyaTabConfig.getInstance().getTitle(context, "scene"));
        Drawable drawable = TuyaTabConfig.getInstance().getCustomDrawable(context, "scene");
        if (drawable != null) {
            itemUi.setIconDrawable(drawable);
        } else {
            // Two drawables, one for the normal tab state and one for the selected state.
            itemUi.setIconDrawable(R.drawable.ty_tabbar_scene_normal, R.drawable.ty_tabbar_scene_select);
        }
        return itemUi.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return SceneFragment.newInstance();
    }

    @Override
    public void needShowIpc(boolean showIpc) {
        SceneFragment.newInstance().showIpc(showIpc);
    }

    @Override
    public void onDestroy() {
        SceneFragment.release();
    }

    @Override
    public String getSceneExecuteActivity() {
        return "com.tuya.smart.scene.ui.MatrixSceneExecuteActivity";
    }

}
