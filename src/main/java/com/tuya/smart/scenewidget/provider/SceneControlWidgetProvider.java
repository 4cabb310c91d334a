/*
 * Handles the system widget callbacks and the widget's own broadcasts. onUpdate stores the widget
 * ids; with no user logged in it shows the logged-out layout and stops, otherwise it shows the
 * request layout and asks the executor to update. onReceive redraws the stored widgets on UI
 * update broadcasts and forwards grid taps and start-app requests to the executor. Each forwarded
 * intent is tagged with an operate code from Constant.
 */
package com.tuya.smart.scenewidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scenewidget.SceneControlExecutor;
import com.tuya.smart.scenewidget.SceneWidgetHelper;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

/**
 * The home-screen scene widget. It keeps the widget ids, draws the widgets through
 * SceneWidgetHelper and hands list requests, taps on a scene and "open the app" to
 * SceneControlExecutor.
 */
public class SceneControlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ids are saved before the login check, so later UI update broadcasts can find these
        // widgets even when logged out.
        SceneWidgetHelper.saveWidgetIdList(appWidgetIds);
        List<Integer> ids = SceneWidgetHelper.convertCollections(appWidgetIds);
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            SceneWidgetHelper.initNoneLoginAppWidget(context, ids);
            return;
        }
        SceneWidgetHelper.initRequestAppWidget(context, ids);
        // The empty intent carries only the operate code.
        execute(context, new Intent(), Constant.WIDGET_OPERATE_UPDATE);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SceneWidgetHelper.deleteIds(appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        SceneWidgetHelper.removeAllWidgetIds();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first: AppWidgetProvider's onReceive dispatches the system update, delete and
        // disable broadcasts to onUpdate, onDeleted and onDisabled.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, Constant.WIDGET_ACTION_UI_UPDATE)) {
            // Uses the stored ids rather than ids from the intent, so every saved widget is
            // redrawn.
            List<Integer> ids = SceneWidgetHelper.getWidgetIdList();
            // Only the tip value picks a text-tip refresh; any other or missing value redraws the
            // whole widget.
            if (TextUtils.equals(intent.getStringExtra(Constant.WIDGET_UI_UPDATE_KEY), Constant.WIDGET_UI_UPDATE_TIP)) {
                SceneWidgetHelper.updateTextTip(context, ids);
            } else {
                SceneWidgetHelper.updateAllAppWidget(context, ids);
            }
        } else if (TextUtils.equals(action, Constant.WIDGET_ACTION_GRID_CLICK)) {
            execute(context, intent, Constant.WIDGET_OPERATE_CLICK);
        } else if (TextUtils.equals(action, Constant.WIDGET_ACTION_START_APP)) {
            execute(context, intent, Constant.WIDGET_OPERATE_START_APP);
        }
    }

    private static void execute(Context context, Intent intent, String operate) {
        // Copies the incoming intent, so its extras, such as the tap data, reach the executor
        // along with the operate code and the broadcast intent stays unchanged.
        Intent command = new Intent(intent);
        command.putExtra(Constant.WIDGET_OPERATE_KEY, operate);
        // Passes the application context rather than the receiver's short-lived one.
        SceneControlExecutor.newInstance(context.getApplicationContext()).onStartIntent(command);
    }
}
