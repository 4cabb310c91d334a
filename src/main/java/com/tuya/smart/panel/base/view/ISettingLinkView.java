package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.LinkInfoBean;

/** The data points that a linked device follows. */
public interface ISettingLinkView {
    void updateData(LinkInfoBean bean);
}
