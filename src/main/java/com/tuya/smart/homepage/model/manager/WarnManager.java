/*
 * Keeps an in-memory list of device warnings for the current home and merges it into home page
 * items. requestWarnData loads the full list through WarnBusiness and replaces the stored list
 * when the call succeeds. Warnings pushed by the home's product-warn listener replace any stored
 * entry for the same device. Opening a device panel reports that device's warning as read, and the
 * entry is removed once the server confirms. Every change calls EventSender.notifyWarnDataUpdate
 * so the UI can call facadeWarnInfo again. onDestroy undoes the listener registrations and resets
 * the home id, so the next request registers again.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.business.WarnBusiness;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WarnManager {

    /**
     * Turns a pushed warning into a WarnBean and stores it. The fields are copied one by one, and
     * the id comes from the last product warn id.
     */
    private IWarningMsgListener  warnMessageListener = new IWarningMsgListener() {
        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            WarnBean warnBean = new WarnBean();
            warnBean.setDevId(warnMessageBean.getDevId());
            warnBean.setId(warnMessageBean.getLastProdWarnId());
            warnBean.setLatestWarnTime(warnMessageBean.getLatestWarnTime());
            warnBean.setWarnLevel(warnMessageBean.getWarnLevel());
            L.e("WarManager", "IWarningMsgListener " + warnBean);
            // Removing the old entry first keeps a single stored warning per device for pushed
            // updates. The new bean always goes to the end of the list.
            WarnBean oldWarnBean = findWarnByDevId(warnMessageBean.getDevId());
            if (oldWarnBean != null) {
                warnBeans.remove(oldWarnBean);
            }
            warnBeans.add(warnBean);
            EventSender.notifyWarnDataUpdate();
        }
    } ;


    /**
     * Registered with the panel caller service in the constructor, so any panel opened for a
     * device with a stored warning marks it read.
     */
    private OnPanelOpenListener panelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onOpenPanel(String id, long extId) {
            // Empty or null ids are skipped, because findWarnByDevId calls devId.equals and would
            // fail on null.
            if(!TextUtils.isEmpty(id)){
                markWarnRead(id);
            }
        }
    };

    /**
     * Sends a read report only when the device has a stored warning, a family service was found
     * and a user is logged in. If the request fails, the warning stays in the list.
     */
    private void markWarnRead(final String devId) {
        final WarnBean warnBean = findWarnByDevId(devId);
        if(warnBean != null){
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if(familyService != null && user != null){
                warnBusiness.warnRead(familyService.getCurrentHomeId(),devId, warnBean.getId(), user.getUid(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String errMessage) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String errMessage) {
                        // removeWarn searches again by device id, so the entry the device holds
                        // when the reply arrives is the one dropped.
                        removeWarn(devId);
                    }
                });
            }
        }
    }

    private void removeWarn(String devId) {
        WarnBean warnBean = findWarnByDevId(devId);
        if(warnBean != null){
            warnBeans.remove(warnBean);
            EventSender.notifyWarnDataUpdate();
        }
    }

    /**
     * Linear search that returns the first bean whose device id equals devId, or null if none
     * does. devId must not be null.
     */
    private WarnBean findWarnByDevId(String devId) {
        WarnBean rst = null;
        // The copy-on-write iterator walks a snapshot, so adds or removes from the listeners
        // during the loop cannot make it throw.
        Iterator<WarnBean> iterator = warnBeans.iterator();
        while (iterator.hasNext()){
            WarnBean warnBean = iterator.next();
            if(devId.equals(warnBean.getDevId())){
                rst = warnBean;
                break;
            }
        }
        return rst;
    }

    private AbsPanelCallerService panelCallerService;

    /**
     * Field initializers run before this body, so warnBeans and warnBusiness already exist even
     * though they are declared further down.
     */
    WarnManager(){
        panelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if(panelCallerService != null){
            panelCallerService.registerPanelOpenListener(panelOpenListener);
        }
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    /**
     * -1 means no home has been registered yet. onDestroy sets it back to -1.
     */
    private long currentHomeId = -1l;

    /**
     * The parameter named warnBeans shadows the field, which is why the field is reached through
     * WarnManager.this. On failure the stored list is left unchanged.
     */
    private Business.ResultListener<ArrayList<WarnBean>> warnListListener = new Business.ResultListener<ArrayList<WarnBean>>() {

        @Override
        public void onFailure(BusinessResponse bizResponse, ArrayList<WarnBean> warnBeans, String errMessage) {

        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, ArrayList<WarnBean> warnBeans, String errMessage) {
            WarnManager.this.warnBeans.clear();
            WarnManager.this.warnBeans.addAll(warnBeans);
            EventSender.notifyWarnDataUpdate();
        }
    };

    /**
     * The warn listener is registered only when the home id changes, but the list is fetched on
     * every call. Example: requestWarnData(5) twice registers once and fetches twice.
     */
    public void requestWarnData(long homeId){
        if(currentHomeId != homeId){
            if(familyService != null && familyService.getTuyaHome() != null){
                familyService.getTuyaHome().registerProductWarnListener(warnMessageListener);
            }
            currentHomeId =  homeId;
        }
        warnBusiness.warnList(homeId, warnListListener);
    }

    /**
     * Shared by the push listener, the read-report callback, the list callback and facadeWarnInfo.
     */
    private List<WarnBean> warnBeans = new CopyOnWriteArrayList<>();

    private WarnBusiness warnBusiness = new WarnBusiness();

    private AbsFamilyService familyService;

    /**
     * Updates the given items in place. Non-device items are left alone. A device item with a
     * stored warning gets a new MonitorUIBean built from its level, time and device id. A device
     * item without a warning has its monitor bean cleared, so a warning removed since the last
     * call disappears from the UI.
     */
    public void facadeWarnInfo(List<HomeItemUIBean> dataList){
        for (HomeItemUIBean uiBean: dataList) {
            if(ConfigUtil.isDevice(uiBean.getId())){
                String devId = ConfigUtil.parseDevIdFromUIBeanId(uiBean.getId());
                WarnBean warnBean = findWarnByDevId(devId);
                if(warnBean != null){
                    MonitorUIBean monitorUIBean = new MonitorUIBean();
                    monitorUIBean.setLevel(warnBean.getWarnLevel());
                    monitorUIBean.setTimeStamp(warnBean.getLatestWarnTime());
                    monitorUIBean.setWornId(warnBean.getDevId());
                    uiBean.setMonitorUIBean(monitorUIBean);
                } else {
                    uiBean.setMonitorUIBean(null);
                }
            }
        }
    }

    /**
     * Unregisters both listeners and releases the business object. The stored warning list is
     * kept.
     */
    public void onDestroy() {
        if(panelCallerService != null){
            panelCallerService.unregisterPanelOpenListener(panelOpenListener);
        }
        if(familyService != null && familyService.getTuyaHome() != null){
            familyService.getTuyaHome().unRegisterProductWarnListener(warnMessageListener);
        }
        if(warnBusiness != null){
            warnBusiness.onDestroy();
        }
        // Resetting the id makes the next requestWarnData register the warn listener again.
        currentHomeId = -1l;
    }
}
