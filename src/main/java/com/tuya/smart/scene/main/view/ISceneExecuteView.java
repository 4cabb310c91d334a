package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import java.util.List;

/**
 * A tap-to-run scene running: its actions and their state.
 */
public interface ISceneExecuteView {
    void resetContentLayoutHeight(int contentHeight, int listHeight);
    void updateSceneName(String name);
    void updateSceneTaskList(List<SceneTaskWrapper> tasks);
}
