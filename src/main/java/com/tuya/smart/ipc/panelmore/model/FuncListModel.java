package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings sub-page model of functions: the rows of those the camera has, an operated row handed
 * to its function, and the camera's reports on this model's own requests (onReport).
 */
public abstract class FuncListModel extends BasePanelMoreModel {
    protected final List<ICameraFunc> funcs = new ArrayList<>();
    protected final String devId;

    public FuncListModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items = new ArrayList<>();
        for (ICameraFunc func : funcs) if (func.isSupport()) items.addAll(func.getDisplayableItemClassType(mContext));
        return items;
    }

    public ICameraFunc getCameraFuncById(String id) {
        for (ICameraFunc func : funcs) if (id.equals(func.getId()) || id.startsWith(func.getId() + "_")) return func;
        return null;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        ICameraFunc func = getCameraFuncById(id);
        if (func != null) func.onOperate(id, type, state, mHandler);
    }

    /** A report of the camera on a request of this model: success (with the value) or failure. */
    protected abstract void onReport(CameraNotifyModel report, boolean success);

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (model.getHashCode() == System.identityHashCode(this) && devId.equals(model.getDevId())) onReport(model, model.getStatus() == 1);
    }
}
