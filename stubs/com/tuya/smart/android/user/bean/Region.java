// Stand-in for the vendor's SDK: com.tuya.smart.android.user.bean.Region (the cloud regions a country may use).
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {
    private String defaultServer;
    private List<Server> serverList;

    public String getDefaultServer() {
        return defaultServer;
    }

    public void setDefaultServer(String defaultServer) {
        this.defaultServer = defaultServer;
    }

    public List<Server> getServerList() {
        return serverList;
    }

    public void setServerList(List<Server> serverList) {
        this.serverList = serverList;
    }

    public static class Server implements Serializable {
        private String regionCode;
        private String regionName;

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
    }
}
