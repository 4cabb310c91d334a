// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.SceneAuthBean (whether a member may use a scene).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneAuthBean {
    private String sceneId;
    private String name;
    private boolean auth;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
