/*
 * Lets the user create a new family (place) from a name and an optional map location. The location
 * row opens a map through MapPresenter, and the picked coordinates and address come back in
 * onActivityResult. Saving sends the name, longitude, latitude, address and an empty room list to
 * AddPlacePresenter. On createSuc the screen shows a success overlay and, 1500 ms later, either
 * opens the family list service or returns the new FamilyBean to the caller, then finishes.
 * createFail shows a dialog, and onDestroy releases the map presenter and any pending delayed
 * callback.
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
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.AddPlacePresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.view.IAddPlaceView;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.button.ShadowButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class AddPlaceActivity extends BaseActivity implements IAddPlaceView, IMapView {

    public static final String TAG = AddPlaceActivity.class.getSimpleName();
    private MapPresenter mapPresenter;
    private AddPlacePresenter addPlacePresenter;
    private ShadowButton saveButton;
    private AdaptiveItemView locationItem;
    private EditText placeNameEdit;
    /**
     * Filled from the map result; of these location fields, createFamily only sends address,
     * together with the coordinates.
     */
    private String country = "";
    private String province = "";
    private String city = "";
    private String address = "";
    /**
     * Both coordinates stay 0 until a map result arrives, so a place saved without choosing a
     * location is sent as 0, 0 with an empty address.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Set from the "isRefreshFamilyList" extra; it decides in createSuc whether to open the family
     * list or return a result.
     */
    private boolean refreshFamilyList = false;
    /**
     * Static and shared by every instance; it only carries the delayed step after a successful
     * create.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private static WeakReference<Activity> activityRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        activityRef = new WeakReference<Activity>(this);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color),
                true, false);
        // The toolbar is set up first because setToolBarColor and the mToolBar blocks below depend
        // on it.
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
        setTitle(R.string.ty_place_add_place);
        // Give the toolbar's menu view a content description for accessibility
        if (mToolBar != null) {
            // Each direct LinearLayoutCompat child of the toolbar has its first child labelled;
            // other children are skipped.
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
        // Defaults to false, so without the extra the new family is returned through setResult
        // instead.
        refreshFamilyList = getIntent().getBooleanExtra("isRefreshFamilyList", false);
        addPlacePresenter = new AddPlacePresenter(this, this, false);
        locationItem = (AdaptiveItemView) findViewById(R.id.aiv_place_location);
        locationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // mapPresenter is created later, in initData, but a click can only arrive after
                // onCreate has run both methods, so it is set by then.
                mapPresenter.gotoMap();
            }
        });
        saveButton = (ShadowButton) findViewById(R.id.btn_save);
        // Disabled at start because the name field is empty; the watcher enables it once text is
        // present.
        saveButton.setEnabled(false);
        ViewUtil.preventRepeatedClick(saveButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                createFamily();
            }
        });
        placeNameEdit = (EditText) findViewById(R.id.et_place_name);
        placeNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables the button and dims it to white_50; any other text enables
                // it and sets colour -1, opaque white as an ARGB int.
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

    public void createFamily() {
        String name = placeNameEdit.getText().toString();
        // Only null or zero-length names are rejected, so a name made of spaces still reaches the
        // presenter.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(this, R.string.place_name_not_empty);
            return;
        }
        // A new place is always created here with no rooms.
        ArrayList<String> roomList = new ArrayList<>();
        // The presenter takes longitude before latitude, the reverse of the order the map result
        // supplies them.
        addPlacePresenter.createFamily(name, longitude, latitude, address, roomList);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_place_setting_nav_title);
        // Until a location is picked, the row shows the "set location" prompt as its subtitle.
        locationItem.setTitle(getString(R.string.ty_place_setting_place));
        locationItem.setTitleColor(-1);
        locationItem.setSubtitleColor(getResources().getColor(R.color.white_50));
        locationItem.setSubtitle(getString(R.string.set_location));
        // Created after initViews, which is why the location click only reads it when it runs.
        mapPresenter = new MapPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void createSuc(final FamilyBean bean) {
        ProgressUtils.showSuccView(this, true, getResources().getString(R.string.add_success));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the flag set, the family list service is shown; otherwise the new bean is
                // returned under the "familybean" extra with result code 2001 for the calling
                // page.
                if (refreshFamilyList) {
                    AbsFamilyListService service = (AbsFamilyListService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyListService.class.getName());
                    service.show(AddPlaceActivity.this, AddPlaceActivity.this);

                } else {
                    Intent intent = new Intent();
                    intent.putExtra("familybean", bean);
                    AddPlaceActivity.this.setResult(2001, intent);
                }
                // The overlay is hidden before finishing so it does not stay over the next page.
                ProgressUtils.hideSuccAndFailView();
                ActivityNavigator.finishActivity(AddPlaceActivity.this, 1);
            }
        }, 1500);
    }

    @Override
    public void createFail(final String code, String error) {
        // The dialog's message is the code string; both handlers return true and do nothing else.
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, code, "", getString(R.string.ty_confirm), "", new BooleanConfirmAndCancelListener() {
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

    /**
     * These IMapView and IAddPlaceView callbacks need no action on this screen; the location
     * arrives through onActivityResult instead.
     */
    @Override
    public void setLocation(String address, double mLatitude, double mLongitude) {

    }

    @Override
    public void saveAddressSuc() {

    }

    @Override
    public void saveAddressFail(String error, String errorCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10001 with data is applied, whatever the request code; any other
        // result, such as leaving the map without picking, keeps the previous location.
        if (resultCode == 10001 && data != null) {
            // A missing coordinate extra falls back to 0.
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            country = data.getStringExtra("country");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            address = data.getStringExtra("address");
            // A null or empty address becomes "", so createFamily never receives a null address
            // from this path.
            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            locationItem.setSubtitle(address);
        }
        // The base class is called after the location fields are stored, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here because the map presenter is owned by this screen and created in initData.
        if (null != mapPresenter) {
            mapPresenter.onDestroy();
        }
        // Since the handler is static, this clears every pending callback on it, including those
        // posted by another instance of this screen.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void updateSuc(FamilyBean bean) {

    }

    @Override
    public void updateFail(String code, String error) {

    }
}
