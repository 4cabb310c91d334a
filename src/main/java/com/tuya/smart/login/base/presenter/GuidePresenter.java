/*
 * Fetches the common service configuration from the SDK so the guide screen can open the privacy
 * policy or the service agreement in a web page. Each request shows a loading indicator and hides
 * it in both callbacks, and a network error shows the view's error state. getPrivacy also caches
 * the privacy link and the FAQ link in preference storage. The shown code uses the LoginBusiness
 * object only for a null check and for release in onDestroy.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.view.IGuideView;

import unnamed.PreferenceCache;

public class GuidePresenter extends BasePresenter {
    private Context context;
    private IGuideView view;
    private LoginBusiness business;

    public GuidePresenter(Context context, IGuideView view) {
        this.context = context;
        this.view = view;
        initBusiness();
    }

    private void initBusiness() {
        business = new LoginBusiness();

    }

    public void getPrivacy() {
        view.showLoading();
        // No request is made without the business object, which the constructor creates.
        if (business != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean result) {
                    view.hideLoading();
                    String privacy = result.getPrivacy();
                    // The privacy link is cached on every success, even when it is empty.
                    PreferenceCache.set("common_config_privacy", privacy);
                    String faq = PreferenceCache.getString("common_config_faq");
                    String newFaq = result.getFaq();
                    // The FAQ link is written only when it differs from the cached value, compared
                    // in a null-tolerant way.
                    if (!TextUtils.equals(faq, newFaq)) {
                        PreferenceCache.set("common_config_faq", newFaq);

                    }
                    // An empty link opens nothing; the loading indicator has already been hidden.
                    if (!TextUtils.isEmpty(privacy)) {
                        String title = context.getString(R.string.privacy);
                        view.gotoWeb(privacy,title);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    view.hideLoading();
                    view.showNetError();
                }
            });
        }
    }

    public void getService() {
        view.showLoading();
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean result) {
                view.hideLoading();
                // Unlike getPrivacy, this path caches nothing and opens the service agreement only
                // when its link is non-empty.
                String serviceUrl = result.getService_url();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    String title = context.getString(R.string.service_agreement);
                    view.gotoWeb(serviceUrl,title);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                view.hideLoading();
                view.showNetError();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (business != null) {
            business.onDestroy();
        }
    }
}
