/*
 * Finds gateways on the local network through a gateway searcher and fetches product info for a
 * chosen one. Each newly found gateway is reported to the handler with MSG_GET_GATEWAY_LIST_SUCC,
 * with the HgwBean as data. The caller then passes that gateway to requestGwInfo, which builds a
 * GwInfoBean, adds it to gwInfoList and reports a success or failure code. Callbacks stop only
 * when onDestroySearcher or onDestroy unregisters the searcher.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.model.interfaces.IDeviceTypeGWModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeGWModel extends BaseModel implements IDeviceTypeGWModel {
    public static final int MSG_GET_GATEWAY_LIST_SUCC = 103;
    public static final int MSG_GET_GATEWAY_LIST_FAIL = 104;
    public static final int MSG_GET_GATEWAY_INFO_SUCC = 107;
    public static final int MSG_GET_GATEWAY_INFO_FAIL = 108;
    private ConfigBusiness configBusiness = new ConfigBusiness();
    /**
     * Gateways already reported during this model's lifetime, used to drop repeats; it is never
     * cleared, so a new search does not report a gateway seen before.
     */
    private List<HgwBean> hgwBeanList = new ArrayList<>();
    /**
     * Gateways whose info request has finished, in completion order, which may differ from request
     * order.
     */
    private List<GwInfoBean> gwInfoList = new ArrayList<>();

    protected ITuyaGwSearcher gwSearcher;

    public DeviceTypeGWModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public List<GwInfoBean> getGwInfoList() {
        return this.gwInfoList;
    }

    @Override
    public void requestGatewayDevList() {
        // Each call unregisters the previous searcher before making a new one, so only one
        // searcher is registered at a time.
        if (null != gwSearcher) {
            gwSearcher.unRegisterGwSearchListener();
        }
        gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher();
        gwSearcher.registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(HgwBean hgwBean) {
                // Gateways already bound in the current home are skipped without any report.
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                long homeId = familyService.getCurrentHomeId();
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                for (DeviceBean deviceBean : deviceBeans) {
                    if (deviceBean.getDevId().equals(hgwBean.getGwId())) {
                        return;
                    }
                }
                if (hgwBean != null) {
                    if (hgwBeanList != null) {
                        for (HgwBean listedBean : hgwBeanList) {
                            // 去重
                            if (listedBean != null && listedBean.getGwId().equals(hgwBean.getGwId())) {
                                return;
                            }
                        }
                        // A gateway is reported at most once: it is stored here, and the loop
                        // above returns for the same gwId later.
                        hgwBeanList.add(hgwBean);
                    }
                    resultSuccess(MSG_GET_GATEWAY_LIST_SUCC, hgwBean);
                }
            }
        });
    }

    @Override
    public void requestGwInfo(HgwBean hgwBean) {
        final GwInfoBean gwInfoBean = new GwInfoBean();
        // The product key doubles as the bean's id.
        gwInfoBean.setId(hgwBean.getProductKey());
        gwInfoBean.setHgwBean(hgwBean);
        configBusiness.getProductInfo(hgwBean.getProductKey(), hgwBean.getGwId(), null, new Business.ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProductInfoBean data, String errorMessage) {
                // On failure the bean is still added, without icon or name, so the list keeps
                // every gateway whose info was requested.
                gwInfoList.add(gwInfoBean);
                resultError(MSG_GET_GATEWAY_INFO_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ProductInfoBean data, String errorMessage) {
                if (data != null) {
                    gwInfoBean.setIcon(data.getIcon());
                    gwInfoBean.setName(data.getName());
                }
                // A null product info leaves icon and name unset but still counts as success.
                gwInfoList.add(gwInfoBean);
                resultSuccess(MSG_GET_GATEWAY_INFO_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroySearcher() {
        // Only unregisters; the reference stays, and the next requestGatewayDevList unregisters it
        // once more before replacing it.
        if (null != gwSearcher) {
            gwSearcher.unRegisterGwSearchListener();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the business requests and unregisters the searcher; a later
        // requestGatewayDevList would register a new one.
        configBusiness.onDestroy();
        if (null != gwSearcher) {
            gwSearcher.unRegisterGwSearchListener();
        }
    }
}
