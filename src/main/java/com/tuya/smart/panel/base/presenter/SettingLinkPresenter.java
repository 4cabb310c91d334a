/*
 * Presenter for a link-settings screen that loads and saves link conditions through
 * SettingLinkModel. The model is built with the inherited handler mHandler, and its results come
 * back as Messages to handleMessage. handleMessage maps the four result codes to a view update, a
 * toast, or hiding the loading dialog and closing the screen.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.model.SettingLinkModel;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Map;

public class SettingLinkPresenter extends BasePresenter {

    private SettingLinkModel model;
    private Context context;
    private ISettingLinkView view;

    public SettingLinkPresenter(Context context, ISettingLinkView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new SettingLinkModel(context, mHandler);
    }

    public void getDate(String devId, String bizId) {
        model.getDate(devId, bizId);
    }

    /**
     * 保存联动设置的参数
     *
     * @param id    Activity的menu ID
     * @param devId 设备ID
     * @param dps   监控的dp ID
     * @param condition   设置的参数
     * @return true:表示消费掉这次点击
     */
    public boolean saveInfo(int id, String devId, String dps, Map<String, String> condition) {
        // Ids other than action_done do nothing, but the method still returns true, so every click
        // passed here counts as consumed. A non-empty condition map is serialized with fastjson,
        // so {"a"="1"} is sent as {"a":"1"}. An empty map only shows a toast and sends no request.
        if (id == R.id.action_done) {
            if (!condition.isEmpty()) {
                ProgressUtil.showLoading(context, context.getString(R.string.save) + "...");
                model.save(devId, dps, JSON.toJSONString(condition));
            } else {
                ToastUtil.shortToast(context, context.getString(R.string.link_save_empty));
            }
        }
        return true;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The context is cast to Activity and finished here, so this presenter has to be
            // created with an Activity context.
            case SettingLinkModel.SUCCESS_SAVE_INFO:
                // save succeeded
                ProgressUtil.hideLoading();
                ((Activity) context).finish();
                break;
            case SettingLinkModel.FAILURE_SAVE_INFO:
                // save failed
                ProgressUtil.hideLoading();
                // The failure and success messages have to carry a Result in msg.obj, or the cast
                // fails.
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case SettingLinkModel.SUCCESS_GET_INFO:
                Result result = (Result) msg.obj;
                view.updateData((LinkInfoBean) result.getObj());
                break;
            case SettingLinkModel.FAILURE_GET_INFO:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
        }
        // The base handler still runs after the local handling and decides the return value.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first, then the model.
        super.onDestroy();
        model.onDestroy();
    }

}
