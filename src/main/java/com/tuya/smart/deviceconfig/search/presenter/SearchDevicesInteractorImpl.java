/*
 * Sits between the search presenter and the device repository. It passes search and support-check
 * requests straight through and relays each repository callback to the caller's listener.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;

public class SearchDevicesInteractorImpl implements SearchDevicesInteractor {

    private final DevicesRepository repository;

    public SearchDevicesInteractorImpl(DevicesRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getDevicesByKeyword(String keyword, int page, int size, final GetDevicesListListener listener) {
        repository.getNetDevicesByKeyword(keyword, page, size, new DevicesRepository.GetDevicesListCallback() {
            @Override
            public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
                // Success carries the page bean as received; failure carries no detail.
                if (listener != null) {
                    listener.onGetDevicesListSuccess(pageDevicesBean);
                }
            }

            @Override
            public void onGetDevicesFailure() {
                if (listener != null) {
                    listener.onGetDevicesListFaulure();
                }
            }
        });
    }

    @Override
    public void isSupportSearch(final SupportSearchCallback callback) {
        // The repository reports false on any failure, so the listener cannot tell an error from a
        // plain no.
        repository.getIsSupportSearch(new DevicesRepository.SupportSearchCallback() {
            @Override
            public void isSupport(boolean isSupport) {
                if (callback != null) {
                    callback.supportSearch(isSupport);
                }
            }
        });
    }
}
