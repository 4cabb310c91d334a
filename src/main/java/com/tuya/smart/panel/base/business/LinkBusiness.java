/*
 * Builds linkage requests for the cloud API and hands each to the inherited async helpers, which
 * report back through a ResultListener. The first six public methods take the home id from
 * getCurrentHomeId, which asks the family micro-service and falls back to 0; the multi-control
 * methods take it from CmdUtils.getHomeId instead. saveLink turns the chosen DevLinkBean list into
 * a comma-joined id string through buildEntityIds before posting. List replies go through
 * asyncArrayList, single objects and flags through asyncRequest. Only the four sync list, save and
 * delete calls mark the request as needing a session.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.bean.MenuSwitchDetailBean;
import com.tuya.smart.panel.base.bean.PanelLinkageDeviceBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.utils.CmdUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkBusiness extends Business {

    public static final String TAG =  "LinkBusiness";



    /**
     * Sends the device id and reads the reply as a list of DevLinkBean; it matches
     * queryEnableLinkList except for the API name.
     */
    public void queryLinkedList(String devId, ResultListener<ArrayList<DevLinkBean>> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.query","1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devId",devId);
        asyncArrayList(apiParams,DevLinkBean.class,listener);
    }



    public void queryEnableLinkList(String devId, ResultListener<ArrayList<DevLinkBean>> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.list","1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devId",devId);
        asyncArrayList(apiParams,DevLinkBean.class,listener);
    }



    /**
     * devId and the joined entity ids are sent together; an empty list posts an empty entityIds
     * string, because buildEntityIds returns "" when nothing is appended.
     */
    public void saveLink(String devId, List<DevLinkBean> list, ResultListener<Boolean> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.save","1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devId",devId);
        // 拼接选中的设备ID
        String entityIds=buildEntityIds(list);
        apiParams.putPostData("entityIds",entityIds);
        asyncRequest(apiParams,Boolean.class,listener);
    }

    /**
     * 拼接所有的设备ID
     *
     * @param list 被选中的联动设备列表
     * @return 以逗号分割的设备ID字符串
     */
    private String buildEntityIds(List<DevLinkBean> list) {
        StringBuffer stringBuffer = new StringBuffer();
        DevLinkBean bean;
        // first keeps commas between entries only, so null beans leave no stray separator: [A,
        // null, B] gives "A,B", and a list holding only nulls gives "".
        boolean first = true;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            if (bean != null) {
                if (!first) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(bean.getDevId());
                first = false;
            }
        }
        return stringBuffer.toString();
    }



    /**
     * devIds goes out as the single string passed in, so callers supply the ids already joined,
     * unlike saveLink, which joins them itself.
     */
    public void deleteLink(String devIds,ResultListener<Boolean> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.del","1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devIds",devIds);
        asyncRequest(apiParams,Boolean.class,listener);
    }


    // 查询联动设备信息
    public void queryLinkInfo(String devId,String entityId,ResultListener<LinkInfoBean> listener){
        // Unlike the list, save and delete calls above, this request and saveLinkInfo do not set
        // the session flag.
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.dp.query","1.0");
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("entityId",entityId);
        asyncRequest(apiParams, LinkInfoBean.class,listener);
    }

    // 保存联动设备信息
    public void saveLinkInfo(String devId,String entityId,String dpJSON,ResultListener<Boolean> listener){
        // dpJSON is posted as a raw string; this class neither builds nor checks the JSON.
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.sync.dp.save","1.0");
        apiParams.setGid(getCurrentHomeId());
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("entityId",entityId);
        apiParams.putPostData("dpJSON",dpJSON);
        asyncRequest(apiParams,Boolean.class,listener);
    }


    private long getCurrentHomeId() {
        // Starting at 0 means a missing family service yields home id 0 rather than a null
        // dereference.
        long homeId = 0;
        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        return homeId;
    }

    public void getSwitchMultiLinkInfo(String devId,String dpId,final ResultListener<PanelMutilGroupLinkBean> listener){
        // Same API name as DevSyncControlBusiness.getDeviceList, but version 1.0 and with an extra
        // dpId field.
        ApiParams apiParams=new ApiParams("tuya.m.linkage.multi.control.list","1.0");
        apiParams.putPostData("devId",devId);
        // dpId arrives as text but is posted as an int; a non-numeric value such as "on" makes
        // Integer.parseInt throw NumberFormatException before any request is queued.
        apiParams.putPostData("dpId",Integer.parseInt(dpId));
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams,PanelMutilGroupLinkBean.class,listener);
    }

    public void getSwitchMultidevList(long gid,final ResultListener<ArrayList<PanelLinkageDeviceBean>> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dev.list","3.0");
        // The gid argument goes into the body, while the request's home id comes from
        // CmdUtils.getHomeId, so the two can differ.
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("sourceType","multiControlGroup");
        apiParams.setGid(CmdUtils.getHomeId());
        asyncArrayList(apiParams,PanelLinkageDeviceBean.class,listener);
    }

    public void getSwitchBindevList(String devId, final ResultListener<MenuSwitchDetailBean> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.device.multi.datapoint","1.0");
        apiParams.putPostData("devId",devId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams,MenuSwitchDetailBean.class,listener);
    }
    public void saveMutilControlSwitch(String groupExpr, ResultListener<GroupMutilExprBean> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.multi.control.save","1.0");
        // groupExpr is posted as a ready-made string; the reply is parsed into a
        // GroupMutilExprBean.
        apiParams.putPostData("groupExpr",groupExpr);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams,GroupMutilExprBean.class,listener);
    }

    public void disableMutilControlSwitch(long multiControlId,ResultListener<String> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.multi.control.disable","1.0");
        // Enable and disable differ only in API name; both read the reply as a plain String.
        apiParams.putPostData("multiControlId",multiControlId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams,String.class,listener);
    }

    public void enableMutilControlSwitch(long multiControlId,ResultListener<String> listener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.multi.control.enable","1.0");
        apiParams.putPostData("multiControlId",multiControlId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams,String.class,listener);
    }
}
