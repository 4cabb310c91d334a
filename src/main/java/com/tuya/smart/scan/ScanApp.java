/*
 * Opens ScanActivity with all of the route's extras. It waits for a result when called from an
 * activity, and starts in a new task otherwise.
 */
package com.tuya.smart.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/** Route "scan": the scan screen, with the route's extras (extra_source_from). */
public class ScanApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, ScanActivity.class).putExtras(bundle);
        // Only an activity can receive a result. A negative requestCode makes this act like
        // startActivity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
