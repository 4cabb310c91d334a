package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.GroupExprBean;

import java.util.List;

/** The multi-control group of one switch: its name, whether it is on, its member switches. */
public interface IPanelMultiFragmentView {
    void updateMutilName(String name);

    void updateMutilCheck(boolean check);

    void updateAdapte(List<GroupExprBean.GroupDetailBean> details);

    boolean mutilCheck();

    String mutilGroupName();
}
