/*
 * Turns the feedback form into a server request. Checked options become both readable text and
 * numeric reason codes, and the mode is recoded for the server. The repository's result is then
 * relayed to the optional callback.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    private final FeedbackRepositiry repository;

    public FeedbackInteractorImpl(FeedbackRepositiry repository) {
        this.repository = repository;
    }

    @Override
    public void feedback(int configMode, String title, String[] selectedStr, boolean[] checks, String describe, FeedbackCallback callback) {
        List<Integer> transReasons = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        buffer.append(title + ": ");
        // Locally 1 means EZ and 0 means AP, but the server expects 0 for EZ and 1 for AP. So only
        // AP sets this to 1 below, and any other mode stays 0.
        int transConfigMode = 0; // 传递给服务端的配网方式  1 EZ, 0 AP --> 服务端 0 EZ 1 AP
        // selectedStr must be at least as long as checks. A null or empty checks array sends the
        // single reason 0, while a non-empty array with nothing checked sends an empty list.
        if (checks != null && checks.length > 0) {
            for (int i = 0; i < checks.length; i++) {
                if (checks[i]) {
                    buffer.append(selectedStr[i] + ", ");
                    if (i == 0) {
                        transReasons.add(1);
                    } else if (i == 1) {
                        // Option 1 sends 2 for EZ and 3 for AP, and no code for other modes,
                        // though its text is still added. Options past index 2 add text only.
                        if (configMode == 1) { //  EZ
                            transReasons.add(2);
                        } else if (configMode == 0) { // AP
                            transReasons.add(3);
                        }
                    } else if (i == 2) {
                        transReasons.add(4);
                    }
                }
            }
        } else {
            transReasons.add(0);
        }

        buffer.append(describe);
        if (configMode == 1) {
            buffer.append(" [EZ]");
        } else if (configMode == 0) {
            buffer.append(" [AP]");
            transConfigMode = 1;
        }

        // Example: checks {true,false,true}, texts {a,b,c}, mode 0 gives "title: a, c, desc [AP]",
        // reasons [1,4] and server mode 1.
        String s = buffer.toString();

        repository.feedback(transConfigMode, transReasons, s, new FeedbackRepositiry.FeedbackCallback() {
            @Override
            public void onFeedbackSuccess() {
                if (callback != null) {
                    callback.onFeedbackSuccess();
                }
            }

            @Override
            public void onFeedbackFailure() {
                if (callback != null) {
                    callback.onFeedbackFailure();
                }
            }
        });
    }
}
