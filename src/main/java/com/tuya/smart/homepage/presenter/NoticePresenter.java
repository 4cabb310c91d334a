/*
 * Asks the server for a notice message through NoticeBusiness. On success it opens the user-tips
 * screen through the router with the returned bean. On failure nothing is done. onDestory hands
 * cleanup to the business object and should be called when the owner is torn down.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.business.NoticeBusiness;

public class NoticePresenter {
    private NoticeBusiness noticeBusiness;
    private IRouterPresenter routerPresenter;

    public NoticePresenter(Activity activity) {
        noticeBusiness = new NoticeBusiness();
        routerPresenter = new RouterPresenter(activity);
    }

    public void checkNoticeTipsFromServer() {
        noticeBusiness.checkNoticeMsg(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, NoticeMsgBean noticeMsgBean, String s) {
                ignoreNoticeResult(businessResponse, noticeMsgBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, NoticeMsgBean noticeMsgBean, String s) {
                showNoticeUserTips(businessResponse, noticeMsgBean, s);
            }

            public void showNoticeUserTips(BusinessResponse businessResponse, final NoticeMsgBean noticeMsgBean, String s) {
                // The bean from onSuccess is passed on as received; the response and string
                // arguments are not used.
                routerPresenter.goToUserTipsActivity(noticeMsgBean);
            }

            public void ignoreNoticeResult(BusinessResponse businessResponse, NoticeMsgBean noticeMsgBean, String s) {

            }
        });
    }

    public void onDestory(){
        if(noticeBusiness != null){
            noticeBusiness.onDestroy();
        }
    }
}
