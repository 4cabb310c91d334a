/*
 * Pairs the widget's view and presenter. The presenter requests the scene list, reacts to account
 * changes and opens a scene from a tap command. The view receives the title, a no-home state,
 * execution status updates and the grid items, and setPresenter links the two.
 */
package com.tuya.smart.scenewidget.iview;

import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

/**
 * The scene widget's view (SceneControlExecutor) and presenter (SceneWidgetPresenter).
 */
public interface SceneContract {
    interface View {
        void setPresenter(Presenter presenter);

        void updateTitle(String title);

        void noHome();

        void updateExecuteStatus();

        void updateGridView(List<WidgetItemBean> data);
    }

    interface Presenter {
        void requestSceneList();

        void onAccountChanged();

        /**
         * The command carries only the tapped scene's id.
         */
        void operateOpenScene(ShortcutCommandBean commandBean);

        void onDestroy();
    }
}
