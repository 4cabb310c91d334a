/*
 * Module entry point that turns router paths into screens: one path starts the activity that lists
 * scanned devices, the other shows a personal popup window sized to the current display.
 */
package com.tuya.smart.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.personal.weiget.popupwindow.PersonalPopupWindow;
import com.tuya.smart.popup.ui.ConfigPopupWindowsActivity;

import unnamed.ActivityNavigator;
import androidx.core.content.ContextCompat;

public class PopupConfigApp extends ModuleApp {

    @Override
    public void route(Context context, String urlPath, Bundle extras, int resultCode) {
        // "config_popup_windows" opens the popup of devices found; "show_popup_window" shows the
        // personal panel over the screen that asked for it; any other path is ignored.
        if (TextUtils.equals("config_popup_windows", urlPath)) {
            Intent intent = new Intent(context, ConfigPopupWindowsActivity.class);
            intent.putExtras(extras);
            startConfigPage(context, intent);
        } else if (TextUtils.equals("show_popup_window", urlPath) && context instanceof Activity) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The panel is four fifths of the screen width and full height; on a 1080-pixel-wide
            // screen, 1080 * 4 / 5 gives 864 pixels.
            new PersonalPopupWindow(context, metrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT).showPopupWindow();
        }
    }

    /**
     * An Activity starts the page through ActivityNavigator; any other context, such as an
     * application context, needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an
     * activity from outside a task. setFlags replaces any flags already on the intent.
     */
    private void startConfigPage(Context context, Intent intent) {
        if (context instanceof Activity) {
            ActivityNavigator.startActivity((Activity) context, intent, 0, false);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }
    }
}
