/*
 * Shows a home's settings and builds the actions the viewer may use from their place in the member
 * list. The page is built once in onCreate with the admin and owner sections hidden. Every
 * onResume rereads the home's name and room count from the SDK and asks FamilySettingPresenter for
 * the members. updateData then finds the viewer, fills the list and shows the sections the
 * viewer's role allows. Every edit goes through the presenter, and a returning screen, a member
 * update or a resume reloads the member list.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * A home's settings (extra "familyBean", else the current home): its name, rooms, members, device
 * sharing, handing the home on to another member (owner), and dismissing (owner) or leaving it.
 */
public class FamilySettingActivity extends PortraitBaseActivity implements IFamilySettingView {
    private FamilySettingPresenter presenter;
    private FamilyBean familyBean;
    private TextView name;
    private TextView rooms;
    private LinearLayout members;
    private LinearLayout adminActions;
    private LinearLayout ownerActions;
    /**
     * The signed-in user's own entry from the last member list; null before the list arrives or
     * when the user is not in it.
     */
    private MemberBean me;
    /**
     * Other members whose status is not 1 (the waiting status). The transfer dialog lists them in
     * this order and picks one by index.
     */
    private final List<MemberBean> others = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_setting_title);
        presenter = new FamilySettingPresenter(this, this);
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        if (familyBean == null) {
            // Without an extra, the presenter supplies the current home.
            familyBean = presenter.getDefaultFamilyBean();
        }
        LinearLayout column = PageViews.column(this);
        name = PageViews.item(column, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an admin may rename; before the member list arrives, no one counts as
                // admin.
                if (isAdmin()) {
                    presenter.gotoFamilyName(familyBean);
                }
            }
        });
        rooms = PageViews.item(column, getString(R.string.family_room_manage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoRoomManage(familyBean);
            }
        });
        PageViews.text(column, getString(R.string.family_members));
        members = PageViews.section(column);
        adminActions = PageViews.section(column);
        PageViews.button(adminActions, getString(R.string.family_add_member), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addMember(familyBean.getHomeId(), FamilySettingPresenter.TY_HOME_ROLE_TYPE_MEMBER, familyBean.getFamilyName());
            }
        });
        ownerActions = PageViews.section(column);
        PageViews.button(ownerActions, getString(R.string.family_transfer_owner), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = new String[others.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = others.get(i).getMemberName();
                }
                new AlertDialog.Builder(FamilySettingActivity.this).setTitle(R.string.family_transfer_owner)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is an index into names, built from others in the same
                                // order, so it picks the matching member.
                                presenter.transferOwner(others.get(which));
                            }
                        }).show();
            }
        });
        PageViews.button(column, getString(R.string.family_share_devices), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoDeviceShare(familyBean.getHomeId());
            }
        });
        PageViews.button(column, getString(R.string.family_remove_or_leave), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner dismisses the whole home and anyone else leaves it. Until the member
                // list has loaded, me is null and the button does nothing.
                if (me != null && me.getRole() == FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER) {
                    presenter.removeFamily(familyBean.getHomeId());
                } else if (me != null) {
                    presenter.leaveFamily(familyBean.getHomeId(), me.getMemberId());
                }
            }
        });
        // Hidden until updateData knows the viewer's role.
        adminActions.setVisibility(View.GONE);
        ownerActions.setVisibility(View.GONE);
        showFamily();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so that a rename or room change made on another screen shows here;
        // if no home is returned, the old name and room text stay.
        HomeBean home = TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).getHomeBean();
        if (home != null) {
            familyBean.setFamilyName(home.getName());
            rooms.setText(getString(R.string.family_room_manage) + " (" + (home.getRooms() == null ? 0 : home.getRooms().size()) + ")");
        }
        showFamily();
        presenter.getMembers(familyBean.getHomeId());
    }

    private void showFamily() {
        name.setText(getString(R.string.family_name) + ": " + familyBean.getFamilyName());
    }

    private boolean isAdmin() {
        // Either the admin flag or a role at or above TY_HOME_ROLE_TYPE_ADMIN makes the viewer an
        // admin.
        return me != null && (me.isAdmin() || me.getRole() >= FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN);
    }

    @Override
    public void updateRoomCount(int count) {
    }

    @Override
    public void updateData(List<MemberBean> memberBeans) {
        members.removeAllViews();
        // Reset before rebuilding so no entry from an earlier list lingers.
        me = null;
        others.clear();
        // Without a signed-in user, uid stays null, me stays null and every member not in status 1
        // goes into others.
        String uid = TuyaHomeSdk.getUserInstance().getUser() == null ? null : TuyaHomeSdk.getUserInstance().getUser().getUid();
        for (MemberBean member : memberBeans) {
            if (uid != null && uid.equals(member.getUid())) {
                me = member;
            } else if (member.getMemberStatus() != 1) {
                others.add(member);
            }
        }
        // All members are listed, waiting ones too, marked with the waiting label; only the split
        // above leaves them out.
        for (final MemberBean member : memberBeans) {
            String label = member.getMemberName() + " · " + roleName(member.getRole()) + (member.getMemberStatus() == 1 ? " · " + getString(R.string.family_member_waiting) : "");
            PageViews.item(members, label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page gets the viewer's admin state and role, with a role of 0
                    // when the viewer is unknown.
                    presenter.showFamilyMember(member, familyBean, isAdmin(), me == null ? 0 : me.getRole());
                }
            }).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // An admin may remove anyone but their own entry; otherwise returning false
                    // leaves the long press unhandled.
                    if (isAdmin() && member != me) {
                        presenter.removeMember(familyBean.getHomeId(), member.getMemberId());
                        return true;
                    }
                    return false;
                }
            });
        }
        adminActions.setVisibility(isAdmin() ? View.VISIBLE : View.GONE);
        // Handing on the home needs an owner viewer and at least one other non-waiting member to
        // hand it to.
        ownerActions.setVisibility(me != null && me.getRole() == FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER && !others.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String roleName(int role) {
        if (role == FamilySettingPresenter.TY_HOME_ROLE_TYPE_OWNER) {
            return getString(R.string.family_role_owner);
        }
        // Any role that is neither owner nor admin is shown as a plain member.
        return getString(role == FamilySettingPresenter.TY_HOME_ROLE_TYPE_ADMIN ? R.string.family_role_admin : R.string.family_role_member);
    }

    @Override
    public void removeFamilySuc() {
        // RESULT_OK tells the caller the home is gone.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void removeFamilyFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateFamilySuc() {
        showFamily();
    }

    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        presenter.getMembers(familyBean.getHomeId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever screen returns, the member list is fetched again.
        presenter.getMembers(familyBean.getHomeId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
