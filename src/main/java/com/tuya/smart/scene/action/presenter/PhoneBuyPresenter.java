/*
 * Listens for phone-purchase result events and asks its view to show success only when the event
 * reports success; a failed result triggers no view call.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {
    private IPhoneBuyView view;

    /**
     * The context argument is not kept; only the view is stored.
     */
    public PhoneBuyPresenter(Context context, IPhoneBuyView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(PhoneBuyResultModel phoneBuyResultModel) {
        if(phoneBuyResultModel.isSuc()){
            view.showSuc();
        }
    }
}
