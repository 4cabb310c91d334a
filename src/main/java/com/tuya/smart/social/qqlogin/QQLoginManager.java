/*
 * Implements the QQ login interface by wrapping a single QQAuthClient. One shared manager is
 * created lazily under a lock. The client is built with the app id from QQLoginUtils and the
 * application context. Login results and activity results are forwarded to the caller's
 * ISocialListener, with each QQLoginError converted to an ISocialError that carries the same code,
 * message and detail.
 */
package com.tuya.smart.social.qqlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sociallogin_api.ISocialError;
import com.tuya.smart.sociallogin_api.ISocialListener;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;

import org.json.JSONObject;

import unnamed.QQAuthClient;
import unnamed.QQLoginError;

public class QQLoginManager implements ITuyaQQLogin {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a
     * half-built manager.
     */
    public static volatile QQLoginManager qqLoginManager;

    /**
     * The client is built when the manager is constructed, so the app id is read only once.
     */
    private QQAuthClient qqAuth = QQAuthClient.createInstance(QQLoginUtils.getAppId(), MicroContext.getApplication());

    public static ITuyaQQLogin getInstance() {
        if (qqLoginManager == null) {
            synchronized (QQLoginManager.class) {
                if (qqLoginManager == null) {
                    qqLoginManager = new QQLoginManager();
                }
            }
        }
        return qqLoginManager;
    }

    @Override
    public boolean isSupportQQLogin() {
        // Login counts as supported only when both the id string and the key string are non-empty.
        return !QQLoginUtils.qqKeyIsEmpty();
    }

    @Override
    public boolean isQQSessionValid() {
        return qqAuth.isSessionValid(QQLoginUtils.getAppId());
    }

    @Override
    public JSONObject loadSession() {
        // Returns null when keys are missing or the session is invalid. Otherwise it loads the
        // stored session JSON and restores it into the client before returning it.
        if (!QQLoginUtils.qqKeyIsEmpty()) {
            if (isQQSessionValid()) {
                JSONObject jsonObject = qqAuth.loadSession(QQLoginUtils.getAppId());
                qqAuth.restoreSession(jsonObject);
                return jsonObject;
            }
        }
        return null;
    }

    @Override
    public void doLogin(Activity context, String nick, final ISocialListener listener) {
        // Each client callback maps one-to-one to the listener, so the listener must not be null.
        qqAuth.login(context, nick, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                listener.onComplete(o);
            }

            @Override
            public void onError(QQLoginError uiError) {
                ISocialError error = new ISocialError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail);
                listener.onError(error);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, final ISocialListener listener) {
        // Returns the client's boolean result for the activity result, forwarding callbacks the
        // same way doLogin does.
        return QQAuthClient.handleActivityResult(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                listener.onComplete(o);
            }

            @Override
            public void onError(QQLoginError uiError) {
                ISocialError error = new ISocialError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail);
                listener.onError(error);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override
    public void logout(Context context) {
        qqAuth.logout(context);
    }

}
