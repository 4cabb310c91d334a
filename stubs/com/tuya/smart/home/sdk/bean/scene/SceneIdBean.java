// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.SceneIdBean (a local (gateway) scene's ids).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneIdBean implements java.io.Serializable {
    private String gid;
    private String gwId;
    private String sid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
