/*
 * Generates and shows the QR code a camera scans for network setup. The constructor reads SSID,
 * password and token from the fragment arguments and builds a camera activator. The activator's QR
 * callback encodes the returned content into a bitmap sized to the screen width minus 50 dp, which
 * is posted to the view on the UI thread. Other actions open the help activity, forward the same
 * credentials to the next page with event code 12, and set the window brightness to 0.7. onDestroy
 * releases the activator and clears the arguments.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DensityUtil;

import com.google.zxing.WriterException;

public class CameraConfigFragmentPresenter extends BasePresenter {
    protected ITuyaCameraDevActivator activator;
    private ICameraView view;
    private Activity activity;
    private Bundle arguments;

    public CameraConfigFragmentPresenter(Context context, ICameraView cameraView, Bundle bundle) {
        super(context);
        this.view = cameraView;
        // The context must be an Activity; the cast serves runOnUiThread and the window brightness
        // change.
        activity = (Activity) context;
        arguments = bundle;

        // Width is the screen display width less 50 dp converted to pixels. For example, 1080 px
        // minus 150 px (50 dp at density 3) gives a 930 px code.
        int qrCodeWidth = DensityUtil.getScreenDispalyWidth(context) - DensityUtil.dip2px(context, 50);
        startQrCodeActivator(bundle, qrCodeWidth);
    }

    private void startQrCodeActivator(Bundle bundle, final int qrCodeWidth) {
        final String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        final String password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        final String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // Only onQRCodeSuccess acts. Errors and activation results are not handled by this
        // presenter.
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setContext(activity)
                .setSsid(ssid).setPassword(password).setToken(token)
                .setListener(new ITuyaSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        createQRCode(qrcodeUrl, qrCodeWidth);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {

                    }
                }));

        // The code is not returned here; it arrives asynchronously through onQRCodeSuccess.
        activator.createQRCode();
    }

    public void gotoHelpActivity(Context context) {
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        // The NEW_TASK flag lets the activity start even when the given context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }

    public void gotoNextInfo() {
        Bundle bundle = new Bundle();
        String ssid = arguments.getString("INTENT_CONFIG_DEV_SSID");
        String password = arguments.getString("INTENT_CONFIG_DEV_PASSWORD");
        // The argument keys are renamed for the next page: the three INTENT_CONFIG_DEV_* values
        // are sent as extra_key_ssid, extra_key_pwd and extra_key_token.
        String homeId = arguments.getString("INTENT_CONFIG_DEV_TOKEN");
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", homeId);
        TuyaConfigEventSender.sendDevConfigChangePage(12, bundle);
    }

    public void createQRCode(final String qrCodeContent, final int qrCodeWidth) {
        Bitmap bitmap = null;
        try {
            // On WriterException the stack trace is printed and showQRCode receives null.
            bitmap = QrCodeUtils.createQRCode(qrCodeContent, qrCodeWidth);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Encoding runs on the calling thread, and only the view update is posted to the UI
        // thread. If the view is null at that point, the update is skipped.
        final Bitmap fbitmap = bitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != view) view.showQRCode(fbitmap);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the arguments, then releases the activator if one was built, and unregisters from
        // the SDK event bus.
        arguments = null;
        if (null != activator) {
            activator.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    public void changeScreanBright() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // screenBrightness is a fraction from 0 to 1 of full brightness, so 0.7 sets 70% for this
        // window only.
        lp.screenBrightness = (float) 0.7;
        activity.getWindow().setAttributes(lp);
    }
}
