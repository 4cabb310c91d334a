/*
 * A single-field form whose save action depends on the "type" extra. save checks the trimmed name,
 * then either hands it to UpdateNamePresenter to add a room or rename the home, or returns it
 * straight to the caller. The presenter replies through saveSuc or updateSuc, which close the page
 * with RESULT_OK and the changed bean.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.presenter.UpdateNamePresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * Edits one name. Extras: "update_name" (what is named), "update_value", "familybean" and "type":
 * "update_family_name" renames the home, "add_room" adds a room to it, "add_other_room" hands the
 * name back to the caller (result 1002, extra "addRoomName").
 */
public class UpdateNameActivity extends PortraitBaseActivity implements IUpdateNameView {
    /**
     * Result code for a name handed back without saving.
     */
    public static final int RESULT_ADD_OTHER_ROOM = 1002;
    private UpdateNamePresenter presenter;
    private EditText nameEdit;
    private String type;
    private FamilyBean familyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(TemplateActivityUtils.EXTRA_TITLE));
        type = intent.getStringExtra("type");
        familyBean = (FamilyBean) intent.getSerializableExtra("familybean");
        presenter = new UpdateNamePresenter(this, this);
        LinearLayout column = PageViews.column(this);
        nameEdit = PageViews.field(column, intent.getStringExtra("update_name"), intent.getStringExtra("update_value"));
        PageViews.button(column, getString(R.string.family_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Surrounding spaces are cut, so "  " counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(this, R.string.area_name_not_empty);
            return;
        }
        if ("add_room".equals(type)) {
            presenter.save(familyBean.getHomeId(), name);
        } else if ("update_family_name".equals(type)) {
            presenter.updateFamilyName(familyBean, name);
        } else {
            setResult(RESULT_ADD_OTHER_ROOM, new Intent().putExtra("addRoomName", name));
            finish();
        }
    }

    @Override
    public void updateSuc() {
        // Sends back the FamilyBean this page holds.
        setResult(RESULT_OK, new Intent().putExtra("familybean", familyBean));
        finish();
    }

    @Override
    public void updateFail(String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void saveSuc(TRoomBean bean) {
        // The created room goes back to the caller.
        setResult(RESULT_OK, new Intent().putExtra("roomBean", bean));
        finish();
    }

    @Override
    public void saveOtherSuc() {
    }

    @Override
    public void updateRoomNames(List<String> oldRoomList) {
    }

    @Override
    public void updateRoomSuc() {
    }

    @Override
    public void showKeyBord() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
