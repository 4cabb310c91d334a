/*
 * Builds the crash report screen in code, with no layout file: a title, a restart button and the
 * error text in a scroll view, stacked from top to bottom. The restart button reopens the app at
 * its splash screen in a fresh task and closes this screen.
 */
package com.tuya.smart.crashcaught.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.splash.SplashActivity;

/**
 * Shown after the app crashed three times in ten minutes (its own process): what went wrong
 * (extra "EXTRA_ERROR") and a button that starts the app again.
 */
public class CrashReportGrantAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.crash_report_title);
        Button restart = new Button(this);
        restart.setText(R.string.crash_report_restart);
        restart.setOnClickListener(v -> {
            // NEW_TASK together with CLEAR_TASK drops any activities left in the task, so the
            // splash screen starts as its only screen.
            startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        TextView error = new TextView(this);
        // Without the extra the text is empty; the scroll view lets long error text be read in
        // full.
        error.setText(getIntent().getStringExtra("EXTRA_ERROR"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(error);
        page.addView(title);
        page.addView(restart);
        page.addView(scroll);
        setContentView(page);
    }
}
