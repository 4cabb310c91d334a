package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;
import android.text.format.DateFormat;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;

/**
 * The run log of the home's scenes ("homeId") over the last week: each run with its time and
 * result.
 */
public class SceneLogsActivity extends SceneBaseActivity {
    private static final long WEEK = 7L * 24 * 3600 * 1000;
    private static final int PAGE = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_logs);
        long now = System.currentTimeMillis();
        TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(now - WEEK, now, getIntent().getLongExtra("homeId", 0), 0, null, PAGE,
                new ITuyaResultCallback<SceneLogResBean>() {
                    @Override
                    public void onSuccess(SceneLogResBean result) {
                        for (SceneLogResBean.SceneLog log : result.getDatas()) {
                            addRow(log.getRuleName(), DateFormat.format("yyyy-MM-dd HH:mm", log.getEventTime()) + " "
                                    + (log.getExecResultMsg() == null ? "" : log.getExecResultMsg()), null);
                        }
                        if (result.getDatas().isEmpty()) {
                            addHeader(getString(R.string.scene_none));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }
}
