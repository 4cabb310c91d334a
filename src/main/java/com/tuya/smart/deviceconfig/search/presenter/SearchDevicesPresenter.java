/*
 * Connects the search view to an interactor built over the network repository. It asks whether
 * search is supported and fetches device pages by keyword, handing each result to the view on the
 * main thread. It inherits device-choice reporting from DeviceChoosePresenter.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;

public class SearchDevicesPresenter extends DeviceChoosePresenter {
    private final SearchDevicesInteractor interactor;
    private final ISearchDevicesView view;

    public SearchDevicesPresenter(ISearchDevicesView view) {
        this.interactor = new SearchDevicesInteractorImpl(new DevicesRepositoryImpl());
        this.view = view;
    }


    public void isSupportSearch() {
        interactor.isSupportSearch(new SearchDevicesInteractor.SupportSearchCallback() {
            @Override
            public void supportSearch(boolean isSearch) {
                view.isSupportSearch(isSearch);
            }
        });
    }

    /**
     * Each call starts a new request, and overlapping calls reach the view in whatever order they
     * finish.
     */
    public void getDevicesByKeyword(String keyword, int page, int size) {
        interactor.getDevicesByKeyword(keyword, page, size, new SearchDevicesInteractor.GetDevicesListListener() {
            @Override
            public void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean) {
                view.onGetDevicesSuccess(pageDevicesBean);
            }

            @Override
            public void onGetDevicesListFaulure() {
                view.onGetDevicesFailure();
            }
        });
    }
}
