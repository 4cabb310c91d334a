package com.tuya.smart.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.activity.BindCellPhoneActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.VerificationCodeActivity;

import java.util.Map;

/**
 * Opens the login screen ("login"), the country list ("country_list", the choice comes back as the
 * result), binding a phone ("bind_cellphone", "bind_cellphone_change") and the confirmation of a QR
 * log-in ("login_qrlogin"), a password change ("change_password": the reset's code screen, then its password, for the
 * account and mode of the map "obj"); the extras go along; "killOther" = "true" clears the activities under it.
 */
public class LoginApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, page(target));
        intent.putExtras(bundle);
        if ("change_password".equals(target)) {
            Map<?, ?> obj = (Map<?, ?>) bundle.getSerializable("obj");
            intent.putExtra("mode", (Integer) obj.get("mode")).putExtra("userName", (String) obj.get("username"))
                    .putExtra("countryCode", (String) obj.get("countryCode"));
        }
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if ("true".equals(bundle.getString("killOther"))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<? extends Activity> page(String target) {
        switch (target) {
            case "country_list":
                return CountryListActivity.class;
            case "bind_cellphone":
            case "bind_cellphone_change":
                return BindCellPhoneActivity.class;
            case "login_qrlogin":
                return QRCodeAuthActivity.class;
            case "change_password":
                return VerificationCodeActivity.class;
            default:
                return LoginActivity.class;
        }
    }
}
