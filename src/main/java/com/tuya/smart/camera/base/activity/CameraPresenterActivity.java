package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.content.res.Configuration;

import com.tuya.smart.api.router.UrlRouter;

import java.util.function.Consumer;

/**
 * A camera screen whose presenters follow it: follow() names what the screen's resume, pause and
 * destroy, and its configuration changes where it gives one, hand on to them. A panel opens the camera's
 * settings through openSettings(), and closes when they remove the camera (result 11102).
 */
public abstract class CameraPresenterActivity extends BaseCameraActivity {
    private Runnable resumed, paused, destroyed;
    private Consumer<Configuration> configured;

    protected void follow(Runnable resumed, Runnable paused, Runnable destroyed, Consumer<Configuration> configured) {
        this.resumed = resumed;
        this.paused = paused;
        this.destroyed = destroyed;
        this.configured = configured;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed.run();
    }

    @Override
    protected void onPause() {
        paused.run();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed.run();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configured != null) configured.accept(newConfig);
    }

    protected void openSettings() {
        UrlRouter.execute(UrlRouter.makeBuilder(this, "camera_setting").putString("extra_camera_uuid", mDevId).setRequestCode(1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11102) finish();
    }
}
