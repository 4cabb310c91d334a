/*
 * Connects the personal center view to the SDK event bus. It registers itself when constructed,
 * redraws the view when a fragment refresh event arrives, and posts a red-dot refresh event on
 * request. The registration lasts until onDestroy unregisters it.
 */
package com.tuya.smart.personal.mist;

import android.content.Context;

import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshEvent;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.sdk.TuyaSdk;

public class PersonCenterPresenterPresenter implements PersonCenterContract.Presenter, FragmentRefreshEvent {

    private PersonCenterContract.View view;

    public PersonCenterPresenterPresenter(Context context, PersonCenterContract.View view) {
        this.view = view;
        // Registration happens before setPresenter, so an event posted while the view handles that
        // call already reaches onEvent.
        TuyaSdk.getEventBus().register(this);
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(FragmentRefreshModel fragmentRefreshModel) {
        // Runs for each FragmentRefreshModel posted on the bus, and the event's content is not
        // read.
        view.refreshView();
    }

    @Override
    public void refreshRedDot() {
        TuyaSdk.getEventBus().post(new PersonalRefreshRedDotModel());
    }
}
