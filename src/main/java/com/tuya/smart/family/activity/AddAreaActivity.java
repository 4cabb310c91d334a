/*
 * Lets the user type a room name for one home and save it. onCreate sets up the toolbar, wires the
 * views, reads the home id from the intent, and keeps the save button enabled only while the name
 * field holds text. Saving hands the home id and the name to UpdateNamePresenter, which reports
 * back through saveSuc or updateFail. On success the screen notifies the family business service,
 * shows a success overlay, and after a 1500 ms delay opens the home manage tab and finishes;
 * onDestroy clears that pending callback.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.presenter.UpdateNamePresenter;
import com.tuya.smart.family.view.IUpdateNameView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.button.ShadowButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

/**
 * 房间添加页面，房间名称
 */

public class AddAreaActivity extends BaseActivity implements IUpdateNameView {

    public static final String TAG = AddAreaActivity.class.getSimpleName();
    private ShadowButton saveButton;
    private UpdateNamePresenter presenter;
    private EditText areaNameEdit;
    /**
     * Read from the "homeId" extra and 0 when the extra is absent; it is passed unchanged to the
     * presenter and to the business service.
     */
    private long homeId;
    /**
     * Static, so every instance of this screen shares the one handler; it only carries the delayed
     * post-save navigation.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Reassigned to the newest instance in each onCreate.
     */
    private static WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_area);
        activityRef = new WeakReference<Activity>(this);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color),
                true, false);
        // The toolbar must exist before setToolBarColor and before the mToolBar checks below read
        // it.
        initToolbar();
        setToolBarColor(getResources().getColor(R.color.white));
        initViews();
        initData();
        setDisplayHomeAsUpEnabled();
        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    onBackPressed();
                }
            });
        }
        // Runs after initData sets its own title, so this string is the one shown.
        setTitle(R.string.ty_area_nav_add_area);
        // Give the toolbar's menu view a content description for accessibility
        if (mToolBar != null) {
            // Each direct LinearLayoutCompat child of the toolbar has its first child labelled; a
            // toolbar without such a child is left unchanged.
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View child = mToolBar.getChildAt(i);
                if (null != child && child instanceof LinearLayoutCompat) {
                    View contentViewItem = ((LinearLayoutCompat) child).getChildAt(0);
                    if (null != contentViewItem) {
                        contentViewItem.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }


    private void initViews() {
        // The activity is passed both as the context and as the view that receives the save
        // callbacks.
        presenter = new UpdateNamePresenter(this, this);
        saveButton = (ShadowButton) findViewById(R.id.btn_save_area);
        // Starts disabled because the field starts empty; the watcher below switches it on once
        // text is entered.
        saveButton.setEnabled(false);
        ViewUtil.preventRepeatedClick(saveButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                createArea();
            }
        });
        areaNameEdit = (EditText) findViewById(R.id.et_area_name);
        areaNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button and dims its text to white_50; any text, even
                // a single space, enables it and sets colour -1, which is opaque white as an ARGB
                // int.
                if (TextUtils.isEmpty(s)) {
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(getResources().getColor(R.color.white_50));
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setTextColor(-1);
                }
            }
        });
    }

    public void createArea() {
        // The keyboard is hidden before validation, so it also closes when the empty-name toast
        // appears.
        hideIMM();
        String areaName = areaNameEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length, so a name such as "  " passes and is
        // sent to the presenter.
        if (TextUtils.isEmpty(areaName)) {
            ToastUtil.shortToast(this, R.string.area_name_not_empty);
            return;
        }
        presenter.save(homeId, areaName);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_place_setting_nav_title);
        Intent intent = getIntent();
        intent.getAction();
        // A missing extra gives home id 0, which is then used for the save.
        homeId = intent.getLongExtra("homeId", 0);
    }

    @Override
    public String getPageName() {
        return TAG;
    }


    /**
     * These IUpdateNameView callbacks need no action here; only saveSuc and updateFail do anything
     * on this screen.
     */
    @Override
    public void updateSuc() {

    }

    @Override
    public void saveSuc(final TRoomBean bean) {
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());

        // Tells the business service which room was added, using the room id the presenter
        // returned in the bean.
        absFamilyBusinessService.sendAreaCompleteEvent(homeId, bean.getRoomId());
        ProgressUtils.showSuccView(this, true, getResources().getString(R.string.add_success));
        // The 1500 ms delay keeps the success overlay on screen before the page routes to the home
        // page's "manage" tab with the "isAddArea" flag and then closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UrlRouter.execute(UrlRouter.makeBuilder(AddAreaActivity.this, "home").putString("tab", "manage")
                        .putString("isAddArea", "isAddArea"));
                // The overlay is hidden before finishing so it does not remain over the next page.
                ProgressUtils.hideSuccAndFailView();
                ActivityNavigator.finishActivity(AddAreaActivity.this, 1);
            }
        }, 1500);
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
    public void onDestroy() {
        super.onDestroy();
        // Because the handler is static, this removes every pending callback on it, including any
        // posted by another instance of this screen.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateFail(String error) {
        // Shows the presenter's error text with only a confirm label; both handlers return true
        // and do nothing else, so the dialog only informs the user.
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, error, "", getString(R.string.ty_confirm), "", new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object date) {
                return true;
            }

            @Override
            public boolean onCancel(Object date) {
                return true;
            }
        });
    }

}
