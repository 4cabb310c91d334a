/*
 * Sent-shares list; SharedManageActivity implements only updateList, leaving others empty.
 */
package com.tuya.smart.sharedevice.view;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;

public interface ISharedSentView {
    void updateList(ArrayList<SharedUserInfoBean> list);

    void finishLoad();

    void reloadBaseView();
}
