/*
 * Connects the feedback view to an interactor it builds over the network repository. It passes the
 * form data through unchanged and turns the interactor's success or failure callback into the
 * matching view call.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.view.IFeedbackView;

public class FeedbackPresenter {

    private final FeedbackInteractor interactor;
    private final IFeedbackView view;

    public FeedbackPresenter(IFeedbackView view) {
        this.view = view;
        FeedbackRepositiryImpl repositiry = new FeedbackRepositiryImpl();
        interactor = new FeedbackInteractorImpl(repositiry);
    }

    public void feedback(int configModel, String title, String[] selectedStr, boolean[] checks, String describe) {
        // The view is called with no null check, so it must stay valid until the request finishes.
        interactor.feedback(configModel, title, selectedStr, checks, describe, new FeedbackInteractor.FeedbackCallback() {
            @Override
            public void onFeedbackSuccess() {
                view.onFeedbackSuccess();
            }

            @Override
            public void onFeedbackFailure() {
                view.onFeedbackFailure();
            }
        });
    }
}
