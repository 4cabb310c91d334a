/*
 * Static helpers that turn home-page UI items into control event models and post them on the SDK
 * event bus, where subscribers pick them up by event type. A switch tap and a single
 * useful-function tap each post one DpControlEventModel, a list of useful functions is batched
 * into one DpsControlEventModel, and the warn refresh posts an empty marker event.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

public final class EventSender {

    /**
     * Private constructor, so no instance can be created outside this class.
     */
    private EventSender() {
    }

    /**
     * The switch event carries the item id and group flag but no dp id or icon font.
     */
    public static void sendDpControlSwitch(HomeItemUIBean item, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(item.getId());
        model.setGroup(item.isGroup());
        model.setType(DpControlEventModel.TYPE_SWITCH);
        postEvent(model);
    }

    /**
     * uiId is the parent item's id and dpId the function's own id; unlike the list form, the icon
     * font is left unset.
     */
    public static void sendDpControlUsefulFun(ClientDpUiBean clientDpUiBean, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(clientDpUiBean.getParentId());
        model.setDpId(clientDpUiBean.getId());
        model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
        postEvent(model);
    }

    public static void sendDpControlUsefulFun(List<ClientDpUiBean> clientDpUiBeans, boolean isAdmin) {
        // A null list posts nothing; an empty list still posts a batch event with no models.
        if (clientDpUiBeans == null) {
            return;
        }
        List<DpControlEventModel> models = new ArrayList<>();

        for (ClientDpUiBean bean : clientDpUiBeans) {
            DpControlEventModel model = new DpControlEventModel();
            model.setAdmin(isAdmin);
            model.setUiId(bean.getParentId());
            model.setDpId(bean.getId());
            model.setIconFont(bean.getIconFontContent());
            model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
            models.add(model);
        }
        // Posted once for the whole list, so subscribers get the batch in a single event.
        postEvent(new DpsControlEventModel(models));
    }

    /**
     * 通知告警数据刷新
     */
    public static void notifyWarnDataUpdate() {
        postEvent(new WarnUpdateEventModel());
    }

    /**
     * Package-private, so classes in this package can also post through it; every helper above
     * funnels here.
     */
    static void postEvent(Object object) {
        TuyaSmartSdk.getEventBus().post(object);
    }
}
