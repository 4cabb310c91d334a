/*
 * Shows a page with three choices, adding a light, a light group or an accessory, and routes each
 * tap to the matching flow. Lights and accessories both open the "config_device" route and are
 * told apart by the boolean "action_type" extra, true for lights and false for accessories. Groups
 * go through the light-group service and are started for a result under REQUEST_CODE. When that
 * group flow returns RESULT_OK, the page closes itself.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.light.group.api.AbsLightGroupService;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Passed to the group-creation flow and matched in onActivityResult; only a result with this
     * code and RESULT_OK closes the page.
     */
    public static final int REQUEST_CODE = 598;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_manage_activity_add_device);
        initToolbar();
        // Tints the system bar with the app background color before the toolbar is styled.
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        setTitle(R.string.ty_activator_addDevice);
        setDisplayLeftFirstIcon(ToolbarIcon.BACK_WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to the view tracker before navigating back.
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        setToolBarColor(Color.WHITE);
        findViewById(R.id.cl_add_light).setOnClickListener(this);
        findViewById(R.id.cl_add_light_group).setOnClickListener(this);
        findViewById(R.id.cl_add_accessory).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return AddDeviceActivity.class.getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every tap is reported to the tracker first, whichever item was hit.
        ViewTrackerAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.cl_add_light) {
            Bundle bundle = new Bundle();
            // true selects the light flow of the shared "config_device" route.
            bundle.putBoolean("action_type", true);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "config_device", bundle));
        } else if (id == R.id.cl_add_light_group) {
            AbsLightGroupService absClientGroupService = (AbsLightGroupService) MicroContext.findServiceByInterface(AbsLightGroupService.class
                    .getName());
            // If no light-group service is found, the tap does nothing.
            if (absClientGroupService != null) {
                absClientGroupService.gotoCreateLightGroup(this, new Intent(), REQUEST_CODE);
            }
        } else if (id == R.id.cl_add_accessory) {
            Bundle bundle = new Bundle();
            // false selects the accessory flow of the same route used for lights.
            bundle.putBoolean("action_type", false);
            UrlRouter.execute(UrlRouter.makeBuilder(this, "config_device", bundle));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled or failed group creation, leave the page open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
