/*
 * Presenter for the list of links a device has: it loads the links, removes one by type and id,
 * and exposes the count the model holds. Each model call answers through mHandler, and
 * handleMessage turns successes into view updates and failures into toasts. After a load, the
 * view's header is set from the parent id of the first entry.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.model.DevLinkModel;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class DevLinkPresenter extends BasePresenter {

    private Context context;


    private IDevLinkView view;

    private DevLinkModel model;


    public DevLinkPresenter(Context context, IDevLinkView view) {
        this.context = context;
        this.view = view;
        this.model = new DevLinkModel(context, mHandler);
    }

    public void getData(String devId) {
        model.getData(devId);
    }

    public void removeData(int linkType, String id) {
        model.removeData(linkType, id);
    }

    /**
     * The count comes from the model's own state, so it reflects the data after the last load or
     * removal.
     */
    public int getLinkedNum() {
        return model.getLinkedNum();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevLinkModel.FAILURE_GET_LINK:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case DevLinkModel.SUCCESS_GET_LINK:
                List<DevLinkBean> devLinkBeanList = (List<DevLinkBean>) ((Result) msg.obj).getObj();
                view.updateData(devLinkBeanList);
                // The parent id is read only from the first entry; on an empty list the header is
                // left unchanged.
                if (devLinkBeanList.size() > 0) {
                    String parentId = devLinkBeanList.get(0).getParentId();
                    view.updateHead(parentId);
                }
                break;
            case DevLinkModel.FAILURE_REMOVE_LINK:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case DevLinkModel.SUCCESS_REMOVE_LINK:
                // After a removal the model sends the whole remaining list, so the view is
                // refreshed in full instead of dropping one row.
                view.updateData((List<DevLinkBean>) ((Result) msg.obj).getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
