/*
 * Shows the profile menu and hands almost every user action to PersonalInfoPresenter. onCreate
 * builds the presenter before asking it for the menu. Rows arrive through updateItemList, which
 * draws them and then puts the avatar row on top. Renaming goes through an input dialog whose
 * confirmed text goes back to the presenter. Avatar changes start from a two-button dialog whose
 * clicks the presenter handles, and activity results and granted permissions are forwarded to it
 * too.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The account's profile: nickname, account and security, temperature unit, time zone, the
 * avatar, and logging out.
 */
public class PersonalInfoActivity extends BaseMenuActivity implements IPersonalInfoView {
    /**
     * Assigned in onCreate before any rows are requested; the row, dialog, result and permission
     * callbacks all go through it.
     */
    private PersonalInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.personal_info_title);
        presenter = new PersonalInfoPresenter(this, this);
        presenter.updateMenuList();
        showBottomButton(R.string.personal_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        // The rows are drawn first and the avatar row is inserted afterwards, so it ends up above
        // them on each update.
        showRows(items);
        addAvatarRow();
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        presenter.onMenuClick(bean);
    }

    @Override
    public void reNickName(String nickName) {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.ty_add_share_nickname), "", "", nickName, new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String text) {
                presenter.reNickName(text);
                return true;
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void updateHeadPic(String url) {
        // The new picture's url is not used here; the screen only confirms the change with a
        // toast.
        showToast(getString(R.string.personal_avatar_updated));
    }

    /**
     * The avatar row first: it offers the camera or the album.
     */
    private void addAvatarRow() {
        View row = getLayoutInflater().inflate(R.layout.personal_item_menu, container, false);
        ((TextView) row.findViewById(R.id.tv_menu_title)).setText(R.string.personal_avatar);
        row.findViewById(R.id.tv_menu_subtitle).setVisibility(View.GONE);
        row.findViewById(R.id.sw_menu).setVisibility(View.GONE);
        row.findViewById(R.id.iv_menu_dot).setVisibility(View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(PersonalInfoActivity.this);
                dialog.setContentView(R.layout.personal_dialog_choose_avatar);
                // One listener serves both the camera and the album buttons, and the presenter is
                // given the dialog it belongs to.
                View.OnClickListener click = presenter.getClick(dialog);
                dialog.findViewById(R.id.choose_from_camera).setOnClickListener(click);
                dialog.findViewById(R.id.choose_from_local).setOnClickListener(click);
                dialog.show();
            }
        });
        // Index 0 puts this row before every row already in the inherited container.
        container.addView(row, 0);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty array, as when the request is
        // interrupted, or a denial ends here with nothing done.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The request code tells which step was waiting for the permission: opening the camera,
        // cropping the image, or saving the file.
        if (requestCode == PersonalInfoPresenter.READ_EXTERNAL_CODE_OPEN_CAMAER) {
            presenter.onCameraPermissionOpen();
        } else if (requestCode == PersonalInfoPresenter.READ_EXTERNAL_CODE_CROP_IMAGE) {
            presenter.onCropImagePermissionOpen();
        } else if (requestCode == PersonalInfoPresenter.READ_EXTERNAL_CODE) {
            presenter.saveFile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
