package com.tuya.smart.personal.ui.base.contract;

/**
 * A personal centre page that refreshes when asked, and its presenter.
 */
public interface PersonCenterContract {
    interface View {
        void setPresenter(Presenter presenter);

        void refreshView();
    }

    interface Presenter {
        void refreshRedDot();

        void onDestroy();
    }
}
