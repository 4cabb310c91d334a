/*
 * Shows a message naming the signed-in user's mobile or email, and on button press routes to the
 * change-password page in reset-password mode. The username, country code and phone-or-email flag
 * arrive as intent extras and are forwarded unchanged in a map under the obj extra. The message
 * text instead comes from the current user held by TuyaHomeSdk, so it shows the account's stored
 * mobile or email rather than the username extra.
 */
package com.tuya.smart.personal.base.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.PersonalRouter;
import com.tuya.smart.personal.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;

public class AccountVertifyActivity extends BaseActivity {

    /**
     * Mode codes for the validation-code flow; only LOGIN_CODE_TYPE_RESET_PASSWORD (3) is sent
     * from this screen.
     */
    public static final int LOGIN_CODE_TYPE_REGISTER = 1;
    public static final int LOGIN_CODE_TYPE_LOGIN = 2;
    public static final int LOGIN_CODE_TYPE_RESET_PASSWORD = 3;
    public static final int LOGIN_CODE_TYPE_BIND_PHONE = 4;

    private String username;
    private String countryCode;
    private TextView messageView;
    private boolean isPhoneType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vertify);
        // Views are looked up only after setContentView, since before it the layout holds none of
        // them.
        initViews();
        initToolbar();
        initBackButton();
    }

    @Override
    public void initToolbar() {
        // Skips the lookup if mToolBar is already set; the color is applied only when the layout
        // has toolbar_top_view.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                setToolBarColor(0xFF303030);
            }
        }
    }

    private void initBackButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {
        messageView = findViewById(R.id.tv_account_vertify);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        countryCode = intent.getStringExtra("countryCode");
        // A missing isPhoneType extra defaults to false, which selects the email message and the
        // email branch.
        isPhoneType = intent.getBooleanExtra("isPhoneType", false);

        if (isPhoneType) {
            String msg = getString(R.string.account_vertify_message_for_phone);
            // String.replace swaps every literal %s in the resource text; no String.format is
            // involved.
            messageView.setText(msg.replace("%s", user.getMobile()));
        } else {
            String msg = getString(R.string.account_vertify_message_for_email);
            messageView.setText(msg.replace("%s", user.getEmail()));
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the tracker before routing.
                ViewTrackerAgent.onClick(view);
                // Both branches build the same map and differ only in the isPhoneType value, which
                // matches the field.
                if (isPhoneType) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("username", username);
                    param.put("countryCode", countryCode);
                    param.put("mode", LOGIN_CODE_TYPE_RESET_PASSWORD);
                    param.put("isPhoneType", true);
                    param.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    // HashMap implements Serializable, so the cast succeeds and the whole map goes
                    // in as one bundle entry.
                    bundle.putSerializable("obj", (Serializable) param);
                    UrlRouter.execute(new UrlBuilder(AccountVertifyActivity.this, PersonalRouter.ACTIVITY_CHANGE_PASSWORD)
                            .putExtras(bundle).setRequestCode(0));

                } else {
                    Map<String, Object> param = new HashMap<>();
                    param.put("username", username);
                    param.put("countryCode", countryCode);
                    param.put("mode", LOGIN_CODE_TYPE_RESET_PASSWORD);
                    param.put("isPhoneType", false);
                    param.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", (Serializable) param);
                    UrlRouter.execute(new UrlBuilder(AccountVertifyActivity.this, PersonalRouter.ACTIVITY_CHANGE_PASSWORD)
                            .putExtras(bundle).setRequestCode(0));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "AccountVertifyActivity";
    }
}
