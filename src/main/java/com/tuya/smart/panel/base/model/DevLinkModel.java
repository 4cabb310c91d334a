/*
 * Keeps the links of a device loaded from the server and removes single entries from them,
 * reporting each result to the handler. getData replaces linkedList with the server's reply.
 * removeData picks an entry by its position in that list, so the caller's positions must come from
 * the last list reported. getLinkedNum reads the same list.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.business.LinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class DevLinkModel extends BaseModel {
    private LinkBusiness linkBusiness = new LinkBusiness();
    /**
     * Local copy of the last loaded links; removeData and getLinkedNum rely on it having the order
     * the caller was given.
     */
    private List<DevLinkBean> linkedList = new ArrayList<>();

    public static final int FAILURE_GET_LINK = 1;
    public static final int SUCCESS_GET_LINK = 2;
    public static final int FAILURE_REMOVE_LINK = 3;
    public static final int SUCCESS_REMOVE_LINK = 4;

    public DevLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getData(String devId) {
        linkBusiness.queryLinkedList(devId, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevLinkBean> devLinkBeans, String apiName) {
                resultError(FAILURE_GET_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevLinkBean> devLinkBeans, String apiName) {
                // A null reply leaves the previous list in place and reports nothing.
                if (devLinkBeans == null) {
                    return;
                }
                linkedList.clear();
                linkedList.addAll(devLinkBeans);
                // The receiver gets the server's list object, while later removals change only
                // linkedList.
                resultSuccess(SUCCESS_GET_LINK, devLinkBeans);
            }
        });
    }

    public void removeData(final int pos, final String devId) {
        // pos must be a valid index into linkedList, or get throws IndexOutOfBoundsException.
        DevLinkBean bean = linkedList.get(pos);
        if (bean == null) {
            return;
        }
        // When the entry being removed is the given device itself, success empties the whole local
        // list rather than one entry.
        final boolean cleanAll = devId.equals(bean.getDevId());
        final String removedId = bean.getDevId();
        // The delete request is keyed by the entry's device id, not by its position.
        linkBusiness.deleteLink(bean.getDevId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                resultError(FAILURE_REMOVE_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (cleanAll) {
                    linkedList.clear();
                } else {
                    // The entry is found again by its device id, since a reload or another removal
                    // before this reply arrives may shift positions.
                    for (int i = 0; i < linkedList.size(); i++) {
                        DevLinkBean item = linkedList.get(i);
                        if (item != null && TextUtils.equals(removedId, item.getDevId())) {
                            linkedList.remove(i);
                            break;
                        }
                    }
                }
                // Reports the model's own list object, not a copy.
                resultSuccess(SUCCESS_REMOVE_LINK, linkedList);
            }
        });
    }

    /**
     * Counts the local list, so it reflects the last load minus confirmed removals.
     */
    public int getLinkedNum() {
        return linkedList.size();
    }

    @Override
    public void onDestroy() {
        linkBusiness.cancelAll();
    }
}
