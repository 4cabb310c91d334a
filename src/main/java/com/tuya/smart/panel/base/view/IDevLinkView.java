package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.List;

/** A list of linkage devices: the linked ones (with the linkage's main device) or the ones to choose from. */
public interface IDevLinkView {
    void updateData(List<DevLinkBean> list);

    void updateHead(String parentId);
}
