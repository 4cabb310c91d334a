/*
 * Base for the panel presenters: it keeps an optional model so pause and resume reach it, and
 * empties the handler queue on destroy.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

public class BasePanelMorePresenter extends BasePresenter {
    private IPanelMoreModel model;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    /**
     * Subclasses call this after building their model; until then onPause and onResume do nothing.
     */
    public void setmModel(IPanelMoreModel model) {
        this.model = model;
    }

    @Override
    public void onDestroy() {
        // Runs before super so no queued message is handled after teardown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onPause(){
        if (model != null)
            model.onPause();
    }

    public void onResume() {
        if (model != null)
            model.onResume();
    }
}
