/*
 * Runs one request at a time: updateI18n asks UiBusiness for the product's texts. On success it
 * stores them through RnBundleUtil with the caller's i18nTime and then tells the listener. On
 * failure it passes on the response's error code and message and stores nothing. cancel drops the
 * listener before cancelling the requests, so an answer that still arrives reaches no listener.
 */
package com.tuyasmart.stencil.global.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import unnamed.RnBundleUtil;
import unnamed.UiBusiness;

/**
 * Fetches a product's panel texts (i18n) and keeps them with their time, so the panel is not
 * opened with old texts.
 */
public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String msg);
    }

    private final UiBusiness business = new UiBusiness();
    private I18nUpdateListener listener;

    public void setListener(I18nUpdateListener listener) {
        this.listener = listener;
    }

    public void updateI18n(final String productId, final long i18nTime) {
        business.getI18nText(productId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String texts, String apiName) {
                if (listener != null) {
                    listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, String texts, String apiName) {
                // Texts are saved before the listener is called, so onSuccess can rely on the
                // stored texts; they are saved even when no listener is set.
                RnBundleUtil.setI18n(productId, i18nTime, texts);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void cancel() {
        listener = null;
        business.cancelAll();
    }
}
