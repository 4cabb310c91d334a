package com.tuya.smart.fcmpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Firebase hands the app its push messages and its new token here. */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FcmManager.getInstance().onReceive(new PushModel(message.getFrom(), message.getData()));
    }

    @Override
    public void onNewToken(String token) {
        FcmManager.getInstance().getFCMToken();
    }
}
