/*
 * Wraps one SDK group instance for a GroupBean. The constructor opens the group and registers an
 * inner listener that forwards data-point and group-info events to the OnGroupStatusListener.
 * publishDps sends commands through the same instance. updateData rebuilds that instance when the
 * device count changes, and onDestroy must be called to unregister and release it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class OperateAndStatusGroupManager  extends OperateAndStatusManager<GroupBean>{
     private ITuyaGroup group;
     private OnGroupStatusListener listener;

    /**
     * The groupListener field is initialized before this body runs, so initGroup registers a ready
     * listener.
     */
    public OperateAndStatusGroupManager(GroupBean  bean,OnGroupStatusListener l) {
        super(bean);
        listener=l;
        initGroup(bean);

    }
    private void initGroup(GroupBean groupBean) {
        group = TuyaHomeSdk.newGroupInstance(groupBean.getId());
        registerListener(groupBean );
    }


    @Override
    public void updateData(GroupBean bean) {
        // The rebuild happens only when the old and new beans hold a different number of devices, and
        // a null device list counts as zero. The stored bean is replaced.
        boolean isSameCount =  isSameDeviceCount(bean);
        // Replaced only after the count check, which compares against the old bean still held
        // here.
        this.bean = bean;
        if(!isSameCount){
            // The old instance is unregistered and destroyed before initGroup opens a new one for
            // the new bean's id.
            group.unRegisterGroupListener();
            group.onDestroy();
            initGroup(bean);
        }

    }

    private boolean isSameDeviceCount(GroupBean bean) {
        int deviceListSize = this.bean.getDeviceBeans()!=null?this.bean.getDeviceBeans().size():0;

        int newDeviceListSize = bean.getDeviceBeans()!=null?bean.getDeviceBeans().size():0;

        // For example, three old devices and two new ones give false and trigger a rebuild.
        return  deviceListSize==newDeviceListSize;
    }

    protected void registerListener(GroupBean data) {
            group.registerGroupListener(groupListener);

    }

    @Override
    public void onDestroy() {
        group.unRegisterGroupListener();
        group.onDestroy();
    }

    @Override
    public void publishDps(String dps, IResultCallback result) {
            group.publishDps(  dps,   result);
    }

    private IGroupListener groupListener=new IGroupListener() {
        @Override
        public void onDpUpdate(long l, String s) {
            if(listener!=null){
                listener.onDpUpdate(l,s);
            }

        }

        @Override
        public void onDpCodeUpdate(long l, Map<String, Object> map) {

        }

        @Override
        public void onGroupRemoved(long l) {

        }

        @Override
        public void onGroupInfoUpdate(long l) {
            if(listener!=null){
                listener.onGroupInfoUpdate(l);
            }

        }
    };
}
