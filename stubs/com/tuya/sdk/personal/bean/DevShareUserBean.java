// Stand-in for the vendor's SDK: com.tuya.sdk.personal.bean.DevShareUserBean (a user a device is shared with).
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
    private long id;
    private long gid;
    private String name;
    private String username;
    private String headPic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
