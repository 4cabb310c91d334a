package com.tuya.smart.personal.base.config;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personal.R;

/**
 * The pages that the about menu links to: the privacy policy and the service agreement.
 */
public final class MenuConfig {
    private MenuConfig() {
    }

    public static String getPrivateHtml() {
        return MicroContext.getApplication().getString(R.string.personal_privacy_url);
    }

    public static String getServiceAgreement() {
        return MicroContext.getApplication().getString(R.string.personal_service_agreement_url);
    }
}
