/*
 * Builds the success page's device list for the free-scan flow from two JSON arrays in the
 * launching intent: activated DeviceBean entries and failed ConfigErrorRespBean entries. Both are
 * mapped to DevConfigFacadeBean and share one map keyed by device id, so an id already listed as
 * active is not repeated as failed. The view receives active entries first, then failed ones.
 * Device ids from BindDeviceManager's list are also merged into successDevIds.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeScanBindSuccessPresenter extends BindDeviceSuccessPresenter {
    public static final String ACTIVE_BEANS_JSON = "activeBeansJson";
    public static final String UNBIND_BEANS_JSON = "unbindBeansJson";

    public FreeScanBindSuccessPresenter(Context context, IBindDeviceSuccessView baseView) {
        super(context, baseView);
    }

    @Override
    public void updateDevList() {
        // Either extra may be absent and either parsed list may be null; both loops check for null
        // before iterating.
        String devString = ((Activity) context).getIntent().getStringExtra(ACTIVE_BEANS_JSON);
        String unbindDevString = ((Activity) context).getIntent().getStringExtra(UNBIND_BEANS_JSON);
        List<DeviceBean> beans = JSONArray.parseArray(devString, DeviceBean.class);
        List<ConfigErrorRespBean> unBindBeans = JSONArray.parseArray(unbindDevString, ConfigErrorRespBean.class);

        List<DevConfigFacadeBean> facadeBeans = new ArrayList<>();
        Map<String, DevConfigFacadeBean> facadeBeanMap = new HashMap<>();
        if (beans != null && beans.size() > 0 && beans != null) {
            for (DeviceBean bean : beans) {
                // The first bean with a given devId wins. For example, beans A, A, B produce two
                // entries, A and B.
                if (!facadeBeanMap.containsKey(bean.getDevId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                    facadeBean.setDevId(bean.getDevId());
                    facadeBean.setIconUrl(bean.getIconUrl());
                    facadeBean.setName(bean.getName());
                    facadeBeans.add(facadeBean);
                    facadeBeanMap.put(bean.getDevId(), facadeBean);
                }
            }
        }

        if (BindDeviceManager.getInstance().getDevList() != null && !BindDeviceManager.getInstance().getDevList().isEmpty()) {
            for (DeviceBean bean : BindDeviceManager.getInstance().getDevList()) {
                // successDevIds is only filled when it already exists, and ids already present are
                // skipped.
                if (this.successDevIds != null && !this.successDevIds.contains(bean.getDevId())) {
                    this.successDevIds.add(bean.getDevId());
                }
            }
        }

        if (unBindBeans != null && unBindBeans.size() > 0) {
            for (ConfigErrorRespBean bean : unBindBeans) {
                // Failed entries carry the error message as fail status and the error code. For
                // example, active [A] and failed [A, C] give A as active and C as failed.
                if (!facadeBeanMap.containsKey(bean.getId())) {
                    DevConfigFacadeBean facadeBean = new DevConfigFacadeBean();
                    facadeBean.setName(bean.getName());
                    facadeBean.setFailStatus(bean.getErrorMsg());
                    facadeBean.setIconUrl(bean.getIconUrl());
                    facadeBean.setDevId(bean.getId());
                    facadeBean.setErrorCode(bean.getErrorCode());
                    facadeBeans.add(facadeBean);
                    facadeBeanMap.put(bean.getId(), facadeBean);
                }
            }
        }

        this.view.updateDevList(facadeBeans);
    }

}
