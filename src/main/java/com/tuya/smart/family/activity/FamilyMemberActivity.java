/*
 * Shows one home member and, when the viewer is an administrator, lets them rename the member,
 * change the avatar and grant or drop administrator rights. The member either comes whole from the
 * intent or is rebuilt from the home's member list fetched by home id, and only then does
 * showMember build the page. FamilyMemberPresenter then fills the device list and the room and
 * scene right counts through the view callbacks, and carries out each edit. ChangeAvatarPresenter
 * picks the image through the activity result and hands back its URL through avatarFileName. An
 * admin change is sent in two steps: the admin flag first, then a matching role.
 */
package com.tuya.smart.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.MemberDeviceBean;
import com.tuya.smart.family.presenter.ChangeAvatarPresenter;
import com.tuya.smart.family.presenter.FamilyMemberPresenter;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IFamilyMemberView;
import com.tuya.smart.family.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PortraitBaseActivity;

/**
 * A member of a home: name (renamed by an admin), avatar, administrator, the devices and the rights
 * the member has. Extras: "member" and "isAdmin" from the home settings, or the "member_info"
 * route's "memberId", "homeId" and "roleType" (the viewer's role) as text.
 */
public class FamilyMemberActivity extends PortraitBaseActivity implements IFamilyMemberView, IUploadAvatarView {
    private FamilyMemberPresenter presenter;
    private ChangeAvatarPresenter avatarPresenter;
    private MemberBean member;
    /**
     * Whether the person viewing may edit. It gates the name field, the admin box and the edit
     * buttons, and it is false when no flag is passed.
     */
    private boolean viewerIsAdmin;
    private TextView title;
    private EditText name;
    private CheckBox admin;
    private TextView rights;
    private LinearLayout devices;
    /**
     * The last room and scene right counts received. Each starts at 0 and the rights line always
     * shows both, so whichever reply arrives first shows 0 for the other.
     */
    private int roomCount;
    private int sceneCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_member_detail);
        Intent intent = getIntent();
        member = (MemberBean) intent.getSerializableExtra("member");
        // A passed member is shown at once; otherwise the route's text extras are turned into
        // numbers and the member is looked up.
        if (member != null) {
            viewerIsAdmin = intent.getBooleanExtra("isAdmin", false);
            showMember();
            return;
        }
        final long homeId = number(intent.getStringExtra("homeId"));
        final long memberId = number(intent.getStringExtra("memberId"));
        // A role at or above TY_HOME_ROLE_TYPE_ADMIN counts as admin; a missing or unparsable
        // roleType reads as 0.
        viewerIsAdmin = number(intent.getStringExtra("roleType")) >= FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN;
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> list) {
                for (com.tuya.smart.home.sdk.bean.MemberBean m : list) {
                    // Only the matching id is copied into the page's own MemberBean, and not once
                    // the activity is finishing, so no views are built on a closing page. With no
                    // match, nothing is shown.
                    if (m.getMemberId() == memberId && !isFinishing()) {
                        member = new MemberBean();
                        member.setHomeId(homeId);
                        member.setMemberId(memberId);
                        member.setMemberName(m.getNickName());
                        member.setAccount(m.getAccount());
                        member.setHeadUrl(m.getHeadPic());
                        member.setAdmin(m.isAdmin());
                        member.setRole(m.getRole());
                        member.setUid(m.getUid());
                        showMember();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.shortToast(FamilyMemberActivity.this, error);
            }
        });
    }

    /**
     * Parses a decimal extra and gives 0 for null, empty or unparsable text: "42" gives 42, while
     * "" and "4x" give 0.
     */
    private static long number(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds the page from member. It needs member set and must run once, since it creates both
     * presenters and starts the rights and device queries.
     */
    private void showMember() {
        LinearLayout column = PageViews.column(this);
        title = PageViews.text(column, member.getMemberName() + " (" + member.getAccount() + ")");
        name = PageViews.field(column, getString(R.string.family_member_name), member.getMemberName());
        name.setEnabled(viewerIsAdmin);
        admin = new CheckBox(this);
        admin.setText(R.string.family_role_admin);
        admin.setChecked(member.isAdmin());
        // The owner's admin box stays locked even for an admin viewer.
        admin.setEnabled(viewerIsAdmin && member.getRole() != FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER);
        column.addView(admin);
        rights = PageViews.text(column, "");
        PageViews.text(column, getString(R.string.family_member_devices));
        devices = PageViews.section(column);
        presenter = new FamilyMemberPresenter(this, member.getHomeId(), this);
        presenter.queryCustomInfo(member.getHomeId(), member.getMemberId());
        avatarPresenter = new ChangeAvatarPresenter(this, this);
        // Non-admins get the read-only view, with no buttons and no listener on the admin box.
        if (!viewerIsAdmin) {
            return;
        }
        PageViews.button(column, getString(R.string.rename), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member.setMemberName(name.getText().toString().trim());
                presenter.updateMemberName(member);
            }
        });
        PageViews.button(column, getString(R.string.family_member_avatar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPresenter.selectAvatar();
            }
        });
        // Attached after setChecked so that setting the initial state does not send an update.
        admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips when the box already matches the member. That is the case when
                // updateMemberAdminStatusFail puts the box back, so a failed change is not sent
                // again.
                if (isChecked == member.isAdmin()) {
                    return;
                }
                member.setAdmin(isChecked);
                presenter.updateMemberIsAdmin(member);
            }
        });
    }

    @Override
    public void avatarFileName(String fileName, String url) {
        // Called by the avatar presenter with the image URL; the URL is stored on the member
        // before the presenter saves it.
        member.setHeadUrl(url);
        presenter.updateMemberAvatar(member, url);
    }

    @Override
    public void updateMemberNameSuc(String name) {
        title.setText(name + " (" + member.getAccount() + ")");
    }

    @Override
    public void updateMemberNameFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateMemberAdminSuc() {
        // After the admin flag is saved, the role is brought in line with it (admin or plain
        // member) and sent as a second update.
        member.setRole(member.isAdmin() ? FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN : FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER);
        presenter.updateMemberRole(member);
    }

    @Override
    public void updateMemberAdminStatusFail(String error, String errorCode) {
        // Rolls the flag back first, so the listener fired by setChecked sees no change and sends
        // nothing.
        member.setAdmin(!member.isAdmin());
        admin.setChecked(member.isAdmin());
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateMemberAvatarSuc(String url) {
        ToastUtil.shortToast(this, R.string.family_member_avatar_saved);
    }

    @Override
    public void updateMemberAvatarFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateMemberRoleSuc(int role) {
        member.setRole(role);
    }

    @Override
    public void updateMemberRoleFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void getMemberDeviceListSuc(HashMap deviceMap) {
        devices.removeAllViews();
        // The device map holds a list of devices under each key, and every device gets a line of
        // the form "key: name".
        for (Object entry : deviceMap.entrySet()) {
            Map.Entry<String, List<MemberDeviceBean>> group = (Map.Entry<String, List<MemberDeviceBean>>) entry;
            for (MemberDeviceBean device : group.getValue()) {
                PageViews.text(devices, group.getKey() + ": " + device.getName());
            }
        }
    }

    @Override
    public void getMemberDeviceListFial(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void showRightSettingDialog(Context context, long homeId, long memberId, int role, int rightId, boolean editEnabled, boolean isAdmin) {
    }

    @Override
    public void getRoomAuthSuc(int count) {
        roomCount = count;
        // Example: a room count of 3 arriving first shows 3 rooms and 0 scenes; a scene count of 2
        // arriving next then shows 3 and 2.
        rights.setText(getString(R.string.family_member_rights, roomCount, sceneCount));
    }

    @Override
    public void getRoomAuthFail(String error, String errorCode) {
    }

    @Override
    public void getSceneAuthSuc(int count) {
        sceneCount = count;
        rights.setText(getString(R.string.family_member_rights, roomCount, sceneCount));
    }

    @Override
    public void getSceneAuthFail(String error, String errorCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until showMember has run, which does not happen before the member lookup returns.
        if (avatarPresenter != null) {
            avatarPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are made together in showMember, so a set presenter means both exist.
        if (presenter != null) {
            presenter.onDestroy();
            avatarPresenter.onDestroy();
        }
    }
}
