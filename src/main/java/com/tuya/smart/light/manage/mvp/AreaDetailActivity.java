/*
 * Shows one area (room) by name and lets the user rename or delete it, then reports the outcome
 * back to the calling screen. The room name, AreaItemBean and home id come from intent extras in
 * onCreate. Rename and delete go through AreaEditNameAndDelPresenter, which answers via
 * changeNameSuccess, deleteRoomSuccess or error. Successful changes are also announced through
 * AbsManageService. Leaving the screen after a rename, or after a delete, sets result 1001 with
 * the room id, a rename flag and the current name.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.bean.AreaItemBean;
import com.tuya.smart.light.manage.mvp.presenter.AreaEditNameAndDelPresenter;
import com.tuya.smart.light.manage.mvp.IAreaEditNameAndDelView;
import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class AreaDetailActivity extends BaseActivity implements View.OnClickListener, IAreaEditNameAndDelView {

    /**
     * Name shown on screen. It starts from the "name" extra and is replaced only after a rename
     * succeeds.
     */
    private String roomName;
    private TextView nameView;
    private AreaEditNameAndDelPresenter presenter;
    private AbsManageService manageService;
    /**
     * Name typed in the rename dialog. It is held until changeNameSuccess confirms it.
     */
    private String newName;
    /**
     * True once a rename has succeeded. It decides whether leaving the screen sets a result and
     * fills the isChangeRoomName extra.
     */
    private boolean nameChanged = false;
    private AreaItemBean areaItem;
    private long homeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomName = getIntent().getStringExtra("name");
        areaItem = (AreaItemBean) getIntent().getSerializableExtra("areaItemBean");
        // Falls back to 0 if the caller passes no "homeId". This id is used only for the delete
        // request.
        homeId = getIntent().getLongExtra("homeId", 0L);

        setContentView(R.layout.activity_area_detail);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);

        manageService = MicroServiceManager.getInstance().findServiceByInterface(AbsManageService.class.getName());
        presenter = new AreaEditNameAndDelPresenter(this, this);
        // Opaque black toolbar background with opaque white title text.
        findViewById(R.id.toolbar_top_view).setBackgroundColor(0xFF000000);
        nameView = (TextView) findViewById(R.id.area_detail_name);
        nameView.setText(roomName);
        findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setText(getString(R.string.ty_light_manage_area_detail));

        ImageView back = (ImageView) findViewById(R.id.iv_menu_left_1);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.light_manage_icon_back_left);
        back.setOnClickListener(this);

        findViewById(R.id.btn_del).setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return AreaDetailActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // The back arrow sets a result only after a successful rename. Otherwise it just finishes.
        if (v.getId() == R.id.iv_menu_left_1) {
            if (nameChanged) {
                finishWithResult();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.btn_del) {
            confirmDeleteRoom();
        } else if (v.getId() == R.id.area_detail_name) {
            final String title = getString(R.string.family_menber_name_modify);
            final String message = "";
            final String hint = "";
            final String defaultStr = roomName;
            final String saveStr = getString(R.string.save);
            final String cancel = getString(R.string.cancel);
            // The dialog opens with the current name filled in.
            FamilyThemeDialogUtils.newInstance(2).showInputDialog(AreaDetailActivity.this, title, message, hint, defaultStr, saveStr, cancel, new FamilyThemeDialogUtils.SaveListener() {
                @Override
                public boolean onConfirm(String name) {
                    // Returns false without sending a request when the input is empty (after a
                    // toast) or equals the current name. Otherwise it stores the new name,
                    // requests the rename and returns true.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.shortToast(AreaDetailActivity.this, R.string.room_name_not_empty);
                        return false;
                    }
                    else
                        if (name.equals(roomName)) {
                        return false;
                    }
                    else
                    {
                        newName = name;
                        presenter.editRoomName(areaItem.getRoomId(), name);

                    }

                    return true;
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void confirmDeleteRoom() {
        if (areaItem == null) {
            return;
        }

        // A room with any devices cannot be deleted. Its dialog only informs the user, and Confirm
        // does nothing.
        if (areaItem.getmDevicesNum() > 0) {

            FamilyThemeDialogUtils.newInstance(2).showConfirmAndCancelDialog(AreaDetailActivity.this, getString(R.string.ty_light_manage_area_delete_failure), getString(R.string.ty_light_manage_area_delete_tips), getString(R.string.Confirm), new FamilyThemeDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });
        } else {
            FamilyThemeDialogUtils.newInstance(2).showConfirmAndCancelDialog(AreaDetailActivity.this, getString(R.string.ty_light_manage_area_delete_confirm), "", new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    // Deletes by homeId and room id. Success arrives in deleteRoomSuccess.
                    presenter.deleteRoom(homeId, areaItem.getRoomId());
                    return true;
                }

                @Override
                public boolean onCancel(Object o) {
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After a rename the result is set and the activity finished before the default back
        // handling runs.
        if (nameChanged) {
            finishWithResult();
        }
        super.onBackPressed();
    }

    @Override
    public void deleteRoomSuccess() {
        ProgressUtils.showSuccView(AreaDetailActivity.this, true, R.string.ty_del_scene_succ, 3000);
        // Clearing the flag makes the result report no rename, so the caller sees only the room id
        // of the deleted room.
        nameChanged = false;
        finishWithResult();
        manageService.sendAreaRemove(areaItem.getRoomId());
    }

    /**
     * Result code 1001 carries the room id, whether a rename happened, and the current name.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("changeRoomId", areaItem.getRoomId());
        intent.putExtra("isChangeRoomName", nameChanged);
        intent.putExtra("changeName", roomName);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void changeNameSuccess() {
        // The name becomes current only here, after the server accepted it. The view, the flag and
        // the manage service event follow.
        roomName = newName;
        nameView.setText(roomName);
        ProgressUtils.showSuccView(AreaDetailActivity.this, true, R.string.ty_light_manage_area_rename_success, 3000);
        nameChanged = true;
        manageService.sendAreaChangeName(areaItem.getRoomId(), roomName);

    }

    @Override
    public void error(String errorMsg) {
        ToastUtil.shortToast(AreaDetailActivity.this, errorMsg);
    }
}
