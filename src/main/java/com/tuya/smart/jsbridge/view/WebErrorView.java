/*
 * Builds the error page in code rather than from a layout: a centred column whose inner block
 * holds the message and a Reload label, with the whole view hidden at first.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.jsbridge.R;

/** The page shown when a page can't load: a message (error_content_ly) and Reload (reload_tv). */
public class WebErrorView extends LinearLayout {
    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout content = new LinearLayout(context);
        // The ids let the block and the Reload label be looked up with findViewById, since no
        // layout file defines them.
        content.setId(R.id.error_content_ly);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.jsbridge_page_error);
        content.addView(message);
        TextView reload = new TextView(context);
        reload.setId(R.id.reload_tv);
        reload.setText(R.string.jsbridge_reload);
        // Padding is in pixels and widens the label's touch area.
        reload.setPadding(24, 24, 24, 24);
        content.addView(reload);
        addView(content);
        // Starts GONE, so nothing shows until its visibility is changed.
        setVisibility(GONE);
    }
}
