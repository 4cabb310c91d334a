/*
 * Wraps five server calls about multi-control switch groups. They read a group's link info, list
 * the devices bound to a group, save a group, and enable or disable a group by its numeric id.
 * Each method passes the server's reply to the handler under its own success or failure code. The
 * model keeps no state besides the LinkBusiness instance, which onDestroy hands teardown to.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.business.LinkBusiness;

public class DevMultiLinkModel extends BaseModel {

    private LinkBusiness linkBusiness;

    public DevMultiLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        linkBusiness = new LinkBusiness();
    }

    /**
     * Codes run from 1003 to 1010: save uses 1003 and 1004, the info list 1005 and 1006, enable
     * and disable both 1007 and 1008, and the bound device list 1009 and 1010.
     */
    static public final int WHAT_PANEL_MULTIL_LINK_FAIL = 1004;
    static public final int WHAT_PANEL_MULTIL_LINK_SUC = 1003;
    static public final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC = 1005;
    static public final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL = 1006;
    static public final int WHAT_PANEL_MULTIL_LINK_CHANGE_SUC = 1007;
    static public final int WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL = 1008;
    static public final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC = 1009;
    static public final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL = 1010;

    /**
     * Takes the device id and the group id as strings and reports the PanelMutilGroupLinkBean from
     * the reply.
     */
    public void getMultiSwitchInfo(String dev,String gid){
        linkBusiness.getSwitchMultiLinkInfo(dev,gid, new Business.ResultListener<PanelMutilGroupLinkBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PanelMutilGroupLinkBean panelMutilGroupLinkBean, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PanelMutilGroupLinkBean panelMutilGroupLinkBean, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC,panelMutilGroupLinkBean);
            }
        });
    }

    /**
     * Results go out under the DATAPOINT codes, so the receiver must map those codes to the bound
     * device list.
     */
    public void getSwitchBindevList(String groupId){
        linkBusiness.getSwitchBindevList(groupId, new Business.ResultListener<MenuSwitchDetailBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MenuSwitchDetailBean menuSwitchDetailBean, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MenuSwitchDetailBean menuSwitchDetailBean, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC,menuSwitchDetailBean);
            }
        });
    }


    /**
     * The GroupMutilExprBean from the reply is passed on as the success payload.
     */
    public void saveMutilControlSwitch(String groupId){
        linkBusiness.saveMutilControlSwitch(groupId, new Business.ResultListener<GroupMutilExprBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GroupMutilExprBean groupMutilExprBean, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupMutilExprBean groupMutilExprBean, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_SUC,groupMutilExprBean);
            }
        });
    }

    /**
     * Success reports bizResponse.getResult() rather than the typed String argument. From the code
     * alone, a receiver cannot tell whether this call or enableMutilControlSwitch succeeded.
     */
    public void disableMutilControlSwitch(long mutilId){
        linkBusiness.disableMutilControlSwitch(mutilId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String s, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String s, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC,bizResponse.getResult());
            }
        });
    }

    /**
     * Uses the same codes and payload as disableMutilControlSwitch, so a caller that issues both
     * must track which one it sent.
     */
    public void enableMutilControlSwitch(long mutilId){
        linkBusiness.enableMutilControlSwitch(mutilId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String groupLinkGroupExprBean, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL,bizResponse.getErrorCode(),bizResponse.getErrorMsg());
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, String groupLinkGroupExprBean, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC,bizResponse.getResult());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands teardown to LinkBusiness.onDestroy; the model starts no other work that needs
        // stopping.
        linkBusiness.onDestroy();
    }

}
