// Stand-in for the QQ SDK: com.tencent.tauth.IUiListener (the outcome of a QQ sign-in; errors as unnamed.QQLoginError).
package com.tencent.tauth;

import unnamed.QQLoginError;

public interface IUiListener {
    void onComplete(Object response);

    void onError(QQLoginError error);

    void onCancel();
}
