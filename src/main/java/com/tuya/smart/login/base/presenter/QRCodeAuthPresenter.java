/*
 * Presents QR-code login authorization: the presenter builds a QRCodeLoginModel wired to its own
 * handler, forwards the scanned URL or device id to it, and turns the model's result messages into
 * view updates. onDestroy releases the model as well as the base presenter.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.QRCodeLoginModel;
import com.tuya.smart.login.base.model.IQRCodeModel;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

public class QRCodeAuthPresenter extends BasePresenter {
    private Context context;
    private IQRCodeAuthView view;
    private IQRCodeModel model;
    private static final String TAG = "QRCodeAuthPresenter";

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        model = new QRCodeLoginModel(context, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case QRCodeLoginModel.WHAT_LOGIN_SUCCESS: {
                L.i(TAG, "GET_QR_TOKEN_LOGIN_SUCCESS");
                view.loginSuccess();
                break;
            }

            case QRCodeLoginModel.WHAT_LOGIN_FAILED: {
                // Failures pass the error text taken from the Result to the view.
                view.loginFailure(((Result) msg.obj).getError());
                L.i(TAG, "GET_QR_TOKEN_LOGIN_FAILED");
                break;
            }

            case QRCodeLoginModel.WHAT_INFO: {
                // The app name arrives as the Result's object and is shown as is.
                String appNmae = (String) ((Result) msg.obj).getObj();
                view.reFreshAppInfo(appNmae);
                break;
            }

            case QRCodeLoginModel.WHAT_INFO_UNKNOWN: {
                // When the device is unknown a default label from resources is shown instead.
                view.reFreshAppInfo(context.getString(R.string.login_qr_defalut_device));
                break;
            }
        }
        return super.handleMessage(msg);
    }

    public void qrCodeAuthLogin(String qrUrl) {
        // The model is always created in the constructor, so these guards only matter if it is
        // cleared elsewhere.
        if (model != null) {
            model.tokenLogin(qrUrl);
        }
    }

    public void getAppInfo(String deviceId) {
        if (model != null) {
            model.getInfo(deviceId);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
