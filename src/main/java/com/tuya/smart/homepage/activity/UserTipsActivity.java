/*
 * Fills a notice screen from the intent extras: title, content and an optional button label. A tap
 * on the button confirms the notice by id through NoticeBusiness and closes the screen. The
 * business object is created in onCreate and released in onDestroy.
 */
package com.tuya.smart.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.business.NoticeBusiness;

import unnamed.BaseActivity;

/**
 * Shows a server notice (title, content link, button); the button confirms it and closes the screen.
 */
public class UserTipsActivity extends BaseActivity {
    private NoticeBusiness noticeBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_user_tips);
        noticeBusiness = new NoticeBusiness();
        // Without the extra, the id defaults to 0, and that is what gets confirmed.
        final long id = getIntent().getLongExtra("notice id", 0);
        ((TextView) findViewById(R.id.tv_notice_title)).setText(getIntent().getStringExtra("notice title"));
        ((TextView) findViewById(R.id.tv_notice_content)).setText(getIntent().getStringExtra("Uri"));
        Button button = findViewById(R.id.btn_notice_confirm);
        String buttonText = getIntent().getStringExtra("notice button text");
        // An empty or missing label keeps the button text from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm call is made before finish, on the same tap.
                noticeBusiness.confirmNotice(id);
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "UserTipsActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the activity's own teardown.
        noticeBusiness.onDestroy();
    }
}
