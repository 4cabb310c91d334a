package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * The result of an app version check: the offered version and how far its download is.
 */
public class UpdateDOWrapper {
    public enum Status {
        NONEWVERSION, UNDOWNLOADING, DOWNLOADING, DOWNLOADED
    }

    public Status status;
    public UpdateDO updateDO;

    public UpdateDOWrapper(Status status, UpdateDO updateDO) {
        this.status = status;
        this.updateDO = updateDO;
    }

    public UpdateBean getUpdateBean() {
        UpdateBean bean = new UpdateBean();
        if (updateDO != null) {
            bean.setVersion(updateDO.version);
            bean.setDesc(updateDO.desc);
            bean.setUrl(updateDO.url);
        }
        return bean;
    }

    /**
     * A stored app version record.
     */
    public static class UpdateDO {
        public String version;
        public String desc;
        public String url;
    }
}
