/*
 * Shows a fixed page with one logout button. A tap looks up the login-event service, reports the
 * logout and opens the login flow through it, then closes this page.
 */
package com.tuya.smart.hometab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.hometab.R;

/**
 * Shown over the home screen when the experience account has expired; its one way on is to log
 * out.
 */
public class ExpireActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hometab_activity_expire);
        setTitle(R.string.hometab_expire_title);
        findViewById(R.id.hometab_expire_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is found by its interface name when the button is tapped. When none
                // is registered, the page only closes.
                AbsLoginEventService service = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                if (service != null) {
                    // The logout is reported before the login screen is asked for.
                    service.onLogout(ExpireActivity.this);
                    service.goLogin(ExpireActivity.this, null);
                }
                finish();
            }
        });
    }
}
