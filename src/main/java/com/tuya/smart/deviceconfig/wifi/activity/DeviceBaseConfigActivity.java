/*
 * Base screen with three status rows, quick, slow and a block row that leads to help. Its
 * subclasses decide what the quick and slow rows start through startConfig and where help goes
 * through gotoConfigHelp. It stays registered with the SDK event bus from onCreate to onDestroy
 * and finishes when a PanelCloseEvent arrives. initViews binds the row widgets, loadStatusImages
 * picks animated images by device category and plays them in the quick and slow rows, and
 * subclasses hide rows they do not offer with the hide methods.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;

import kotlin.Pair;
import unnamed.PanelCloseEvent;

public abstract class DeviceBaseConfigActivity extends ConfigBaseActivity implements PageCloseEvent {
    protected RelativeLayout statusQuickLayout;
    protected SimpleDraweeView statusQuickImage;
    protected TextView statusQuickText;
    protected ImageView statusQuickNext;

    protected RelativeLayout statusSlowLayout;
    protected SimpleDraweeView statusSlowImage;
    protected TextView statusSlowText;
    protected ImageView statusSlowNext;

    protected RelativeLayout statusBlockLayout;
    protected TextView statusBlockText;
    protected ImageView statusBlockNext;


    /**
     * Assigned only in loadStatusImages from ConfigConstant. It stays null until that runs or when
     * nothing is stored there, and subclasses read it to decide which rows to offer.
     */
    protected CategoryLevelThirdBean levelThirdBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy before the base teardown, so events only
        // reach a live activity; onEvent depends on this registration.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }


    public abstract void gotoConfigHelp();


    public abstract void startConfig(ConfigModeEnum configModeEnum);

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_base_config;
    }

    @Override
    public void loadStatusImages() {
        // Without a bean no images are loaded and the image views are left without a controller.
        levelThirdBean = ConfigConstant.getLevelThirdBean();
        if (levelThirdBean == null) {
            return;
        }
        int quickId;
        int slowId = 0;
        Uri quickId_uri;
        Uri slowId_uri;
        // Any category containing "dj" gets the light animations; every other category, including
        // a null one, gets the general ones.
        if (levelThirdBean.getCategory() != null && levelThirdBean.getCategory().contains("dj")) {
            quickId = R.drawable.light_zm_quick;
            slowId = R.drawable.light_zm_slow;
            // Each drawable id becomes a Uri with the res scheme and the id as its path, which
            // Fresco loads as a local resource.
            quickId_uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(quickId))
                    .build();
            slowId_uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(slowId))
                    .build();
        } else {
            quickId = R.drawable.general_zm_quick;
            slowId = R.drawable.general_zm_slow;
            quickId_uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(quickId))
                    .build();
            slowId_uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(slowId))
                    .build();
        }

        // Auto-play starts the animation as soon as the image is loaded. This uses
        // statusQuickImage and statusSlowImage, which only initViews assigns, so initViews must
        // run before this method or these calls fail on null.
        AbstractDraweeController quickController = Fresco.newDraweeControllerBuilder()
                .setUri(quickId_uri)
                .setAutoPlayAnimations(true)
                .build();
        statusQuickImage.setController(quickController);

        AbstractDraweeController slowController = Fresco.newDraweeControllerBuilder()
                .setUri(slowId_uri)
                .setAutoPlayAnimations(true)
                .build();
        statusSlowImage.setController(slowController);
    }

    @Override
    public void initTitleBar() {
        super.initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void initViews() {
        statusQuickLayout = (RelativeLayout) findViewById(R.id.rl_config_status_quick);
        statusQuickImage = (SimpleDraweeView) findViewById(R.id.status_quick_light_imageview);
        statusQuickText = (TextView) findViewById(R.id.tv_status_quick_light_textview);
        statusQuickNext = (ImageView) findViewById(R.id.iv_status_quick_light_next);

        statusSlowLayout = (RelativeLayout) findViewById(R.id.rl_config_status_slow);
        statusSlowImage = (SimpleDraweeView) findViewById(R.id.status_slow_light_imageview);
        statusSlowText = (TextView) findViewById(R.id.tv_status_slow_light_textview);
        statusSlowNext = (ImageView) findViewById(R.id.iv_status_slow_light_next);

        statusBlockText = (TextView) findViewById(R.id.tv_status_block_light_textview);
        statusBlockNext = (ImageView) findViewById(R.id.iv_status_block_light_next);
        statusBlockLayout = (RelativeLayout) findViewById(R.id.rl_config_status_block);

        // Only the block row gets a listener here; the quick and slow rows are left to subclasses.
        // A tap opens help and logs has_click_help as true.
        statusBlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                DeviceBaseConfigActivity.this.gotoConfigHelp();

                ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(new Pair<String, Object>("has_click_help", true));
            }
        });
    }


    /**
     * Hides the row and each of its children, so none of them takes space or input.
     */
    protected void hideQuickStatus() {
        statusQuickLayout.setVisibility(View.GONE);
        statusQuickImage.setVisibility(View.GONE);
        statusQuickText.setVisibility(View.GONE);
        statusQuickNext.setVisibility(View.GONE);

    }


    protected void hideSlowStatus() {
        statusSlowLayout.setVisibility(View.GONE);
        statusSlowImage.setVisibility(View.GONE);
        statusSlowText.setVisibility(View.GONE);
        statusSlowNext.setVisibility(View.GONE);

    }

    /**
     * The block row has no image view, so only three views are hidden.
     */
    protected void hideBlockStatus() {
        statusBlockLayout.setVisibility(View.GONE);
        statusBlockText.setVisibility(View.GONE);
        statusBlockNext.setVisibility(View.GONE);
    }


    @Override
    public void onEvent(PanelCloseEvent panelCloseEvent) {
        finish();
    }
}
