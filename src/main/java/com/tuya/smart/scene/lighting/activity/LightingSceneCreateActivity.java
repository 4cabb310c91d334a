/*
 * Runs a three-step wizard for building a lighting scene: pick a room, give each light device or
 * group in it an action from a sliding drawer, then set a name and icon and save. It also serves
 * an edit mode, where showEditView hides the steps and shows the device list with delete, preview
 * and save buttons. The presenter does the data work and calls back through the view interface
 * this activity implements. The activity holds the shared state: currentStep, roomId, selectedItem
 * and the device adapter's rows. selectedItem must be set before the drawer opens and a function
 * list is requested, because showFunctions uses it to restore the row's current action and
 * previewAndSaveTask writes the drawer's choice back into it.
 */
package com.tuya.smart.scene.lighting.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.lighting.adapter.LightingSceneCreateAdapter;
import com.tuya.smart.scene.lighting.adapter.LightingSceneDeviceAdapter;
import com.tuya.smart.scene.lighting.adapter.LightingSceneSelectAdapter;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.lighting.bean.LightingActionItem;
import com.tuya.smart.scene.lighting.bean.RoomCheckBean;
import com.tuya.smart.scene.lighting.fragment.LightingSituationFragment;
import com.tuya.smart.scene.lighting.fragment.LightingWhiteColorFragment;
import com.tuya.smart.scene.lighting.presenter.LightingSceneCreatePresenter;
import com.tuya.smart.scene.lighting.view.ILightingSceneCreateView;
import com.tuya.smart.scene.lighting.view.LightingLinearLayoutManager;
import com.tuya.smart.scene.view.SceneLightingProgressView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ThemeColor;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

/**
 * Acts as the presenter's view and as the listener for the name field, every button, room and
 * device rows, and the brightness bar, so all of this class's user input lands in this one object.
 */
public class LightingSceneCreateActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        LightingSceneCreateAdapter.OnRoomItemClickListener,
        LightingSceneDeviceAdapter.OnItemAddClickListener,
        ILightingSceneCreateView, SceneLightingProgressView.OnSceneLightingListener {
    private LightingSceneCreatePresenter presenter;
    private LightingSceneCreateAdapter roomAdapter;
    /**
     * String form of the chosen room's id. showDeviceStep sets it in create mode and showEditView
     * sets it in edit mode. It is cleared to an empty string when going back to step one, and it
     * is passed to the presenter for saving, previewing and task extras.
     */
    private String roomId;
    private LightingSceneDeviceAdapter deviceAdapter;
    private LightingSceneSelectAdapter selectAdapter;
    /**
     * The device or group row whose action the drawer is editing. It is null until a row is
     * tapped, and getDeviceBean, getGroupBean, showFunctions and previewAndSaveTask all read it.
     */
    private LightingActionItem selectedItem;
    private ViewPager sceneViewPager;
    private View cancelFunctionView, saveButton, previewEditView;
    private ClickableSlidingDrawer drawer;
    private RecyclerView roomRecycler, deviceRecycler;
    private PagerTab pagerTab;
    private View greyMaskView;
    private Dialog iconDialog;
    private SimpleDraweeView sceneIconView;
    private EditText sceneNameEdit;
    private View nextButton, editSaveButton;
    private View loadingLayout, tabMaskView;
    private View nextStep2Button, previewView;
    /**
     * Wizard position from 1 to 3. onClick moves it forward and onBackPressed moves it back;
     * showEditView leaves it at 1.
     */
    private int currentStep = 1;
    private TextView stepOneText, stepTwoText, stepThreeText;
    private TextView addStepTip;
    private View editBottomLayout, editNameLayout, setSceneNameView;
    private View finishView;
    private View addSceneNameIconLayout;
    private View stepOneView, stepTwoView;
    private View stepsLayout, stepTwoLayout;
    private View nextButtonLayout;
    private NestedScrollView scrollView;
    private ImageView addStepIcon;
    private SceneLightingProgressView lightingProgressView;
    /**
     * Snapshot of the device rows taken at touch-down on the brightness bar, so drag callbacks
     * scale from the state before the drag.
     */
    private List<LightingActionItem> lightingItems = new ArrayList<LightingActionItem>();
    /**
     * Average brightness at touch-down. The default of 80 matches the fallback in
     * calculateAveragePercent.
     */
    private int lightingPercent = 80;
    private Fragment currentFragment;
    /**
     * Kept index-aligned with clickIcons: position n in the icon dialog means defaultIcons[n] is
     * saved through the presenter and clickIcons[n] is shown.
     */
    private List<String> defaultIcons;
    private List<String> clickIcons;
    /**
     * The clickIcons URI now shown in the icon view. While it is empty, enterStepThree picks a
     * default.
     */
    private String sceneIconUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must exist before initData, which attaches adapters to the recyclers looked up in
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_lighting_activity_scene_create);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        initToolbar();
        initViews();
        initData();
    }

    private void initViews() {
        setToolBarColor(-1);
        // The toolbar's up arrow goes through onBackPressed, so it steps back through the wizard
        // instead of closing the page at once.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        setTitle(R.string.ty_light_scene_add);
        scrollView = findViewById(R.id.scroll);
        stepsLayout = findViewById(R.id.ll_steps);
        stepOneText = findViewById(R.id.tv_one_step);
        stepTwoText = findViewById(R.id.tv_two_step);
        stepThreeText = findViewById(R.id.tv_three_step);
        stepOneView = findViewById(R.id.v_step_one);
        stepTwoView = findViewById(R.id.v_step_two);
        addStepIcon = findViewById(R.id.iv_add_step_icon);
        addStepTip = findViewById(R.id.tv_add_step_tip);
        addSceneNameIconLayout = findViewById(R.id.ll_add_scene_name_icon);
        editNameLayout = findViewById(R.id.ll_edit_name);
        setSceneNameView = findViewById(R.id.tv_set_scene_name);
        findViewById(R.id.fl_add_scene_icon).setOnClickListener(this);
        sceneIconView = findViewById(R.id.iv_sceneIcon);
        sceneNameEdit = findViewById(R.id.et_scene_name);
        // Every edit of the name runs afterTextChanged, which turns the save and finish buttons on
        // or off.
        sceneNameEdit.addTextChangedListener(this);
        roomRecycler = findViewById(R.id.rcv_rooms);
        roomRecycler.setLayoutManager(new LinearLayoutManager(this));
        roomRecycler.setFocusable(false);
        nextButton = findViewById(R.id.btn_next);
        nextButtonLayout = findViewById(R.id.fl_btn_next);
        nextButton.setOnClickListener(this);
        stepTwoLayout = findViewById(R.id.ll_step_2);
        previewView = findViewById(R.id.tv_preview);
        previewView.setOnClickListener(this);
        nextStep2Button = findViewById(R.id.btn_next_step_2);
        nextStep2Button.setOnClickListener(this);
        // Step-two buttons start dimmed and disabled; notifyButton enables them once any row has
        // an action.
        nextStep2Button.setAlpha(0.7f);
        nextStep2Button.setEnabled(false);
        previewView.setAlpha(0.7f);
        previewView.setEnabled(false);
        finishView = findViewById(R.id.btn_finish);
        ViewUtil.preventRepeatedClick(finishView, this);
        deviceRecycler = findViewById(R.id.rcv_devices);
        // This layout manager type is required: onSeekBarFocusChange casts to it to toggle list
        // scrolling.
        deviceRecycler.setLayoutManager(new LightingLinearLayoutManager(this));
        deviceRecycler.setFocusable(false);
        lightingProgressView = findViewById(R.id.v_lighting_progress);
        lightingProgressView.setLightingListener(this);
        drawer = findViewById(R.id.slidingdrawer);
        greyMaskView = findViewById(R.id.fl_grey);
        cancelFunctionView = findViewById(R.id.tv_cancel_fucntion);
        cancelFunctionView.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        editBottomLayout = findViewById(R.id.ll_edit_bottom);
        findViewById(R.id.tv_delete_edit).setOnClickListener(this);
        previewEditView = findViewById(R.id.tv_preview_edit);
        previewEditView.setOnClickListener(this);
        editSaveButton = findViewById(R.id.btn_edit_save);
        ViewUtil.preventRepeatedClick(editSaveButton, this);
        findViewById(R.id.handle).setOnClickListener(this);
        loadingLayout = findViewById(R.id.fl_loading);
        tabMaskView = findViewById(R.id.v_tab_mask);
        drawer.setOnStatusChangeListener(drawerStatusListener);
        drawer.setClosedPostionHeight(0);
        pagerTab = findViewById(R.id.pt_scene);
        sceneViewPager = findViewById(R.id.vp_scene);
        // Placeholder adapter so the tab strip has a pager to bind to. showFunctions replaces it
        // with a new adapter for each function list.
        selectAdapter = new LightingSceneSelectAdapter(getSupportFragmentManager());
        sceneViewPager.setAdapter(selectAdapter);
        // Keeps up to ten pages on each side attached, so the fragments found through getFragments
        // stay alive and keep their selections while the user pages.
        sceneViewPager.setOffscreenPageLimit(10);
        pagerTab.setViewPager(sceneViewPager);
        sceneViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the selection on every situation page and disables save. Then it uses the
                // page position as an index into the fragment manager's list, assuming that list
                // is in page order.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LightingSituationFragment) {
                        ((LightingSituationFragment) fragment).rmSelect();
                        enableOrDisableView(false, saveButton);
                    }
                }
                if (fragments.size() > position) {
                    Fragment fragment = fragments.get(position);
                    currentFragment = fragment;
                    // A white/colour page turns save back on only if it already holds a function
                    // with executor properties.
                    if (currentFragment instanceof LightingWhiteColorFragment) {
                        FunctionData functionData = ((LightingWhiteColorFragment) currentFragment).getFunction();
                        if (functionData != null && functionData.getExecutorProperty() != null) {
                            enableOrDisableView(true, saveButton);
                        }
                    } else if (currentFragment instanceof LightingSituationFragment) {
                        for (Fragment fragment1 : fragments) {
                            if (fragment1 instanceof LightingWhiteColorFragment) {
                                ((LightingWhiteColorFragment) fragment1).reset();
                                enableOrDisableView(false, saveButton);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // While the name block is visible (step three or edit mode), each layout change of the
        // finish button scrolls to the bottom and refocuses the name field so it stays in view.
        finishView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (editNameLayout.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    sceneNameEdit.requestFocus();
                }
            }
        });
    }

    /**
     * Shared enable helper. A disabled view is drawn at alpha 0.7, the dimmed look used by every
     * button in this class.
     */
    public void enableOrDisableView(boolean enable, View view) {
        view.setEnabled(enable);
        view.setAlpha(enable ? 1.0f : 0.7f);
    }

    /**
     * Confirming calls super.onBackPressed directly, skipping this class's step handling so the
     * page really closes.
     */
    private void showQuitDialog() {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this,
                getString(R.string.ty_light_scene_edit_quit_tip),
                getString(R.string.ty_light_scene_edit_quit_tip_detail), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        LightingSceneCreateActivity.super.onBackPressed();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    private void showGreyMask() {
        // ARGB 0x7f000000 is black at alpha 127 of 255, roughly half opaque, dimming the content
        // behind the open drawer.
        greyMaskView.setBackgroundColor(0x7f000000);
    }

    private void hideGreyMask() {
        greyMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initData() {
        // The presenter is created first because the adapters' callbacks and afterTextChanged call
        // into it.
        presenter = new LightingSceneCreatePresenter(this, this);
        presenter.requestSituationList();
        // The return value is not used here. The icon lists are read later from
        // SceneDataModelManager in showIconDialog and enterStepThree.
        SceneDataModelManager.getInstance().getLightingSceneIcons();

        roomAdapter = new LightingSceneCreateAdapter(this);
        roomRecycler.setAdapter(roomAdapter);
        roomRecycler.addItemDecoration(new LightingSceneCreateAdapter.LightingSceneCreateDecoration(this,
                DensityUtil.dip2px(this, 10)));
        // Rooms are requested before the click listener is attached; the list arrives through
        // updateRoomList.
        presenter.getRoomBean();
        roomAdapter.setItemClickListener(this);

        deviceAdapter = new LightingSceneDeviceAdapter(this);
        deviceAdapter.setOnItemAddClickListener(this);
        deviceRecycler.setAdapter(deviceAdapter);
        deviceRecycler.addItemDecoration(new LightingSceneDeviceAdapter.LightingSceneDeviceDecoration(this,
                DensityUtil.dip2px(this, 8)));
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so back never leaves a step while the drawer covers it.
        if (drawer.isOpen()) {
            drawer.switchDrawer();
        } else {
            switch (currentStep) {
                case 3:
                    currentStep = 2;
                    returnToStepTwo();
                    break;
                // Going back to step one also clears roomId and all tasks in returnToStepOne.
                case 2:
                    currentStep = 1;
                    //回退到第一步
                    returnToStepOne();
                    break;
                // In create step one and in edit mode, the presenter decides whether unsaved work
                // needs the quit dialog.
                case 1:
                    if (presenter.needShowBackDialog()) {
                        showQuitDialog();
                    } else {
                        super.onBackPressed();
                    }
                    break;
                default:
                    if (presenter.needShowBackDialog()) {
                        showQuitDialog();
                    }
                    break;
            }

        }

    }

    @Override
    public void updateRoomList(List<RoomCheckBean> roomBeans) {
        roomAdapter.setData(roomBeans);
    }

    @Override
    public void showLoading() {
        // The tab mask covers the pager tabs so the user cannot switch pages while a function list
        // is loading.
        loadingLayout.setVisibility(View.VISIBLE);
        tabMaskView.setVisibility(View.VISIBLE);
        ProgressUtils.showLoadViewInPage(this);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        tabMaskView.setVisibility(View.GONE);
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void showFunctions(final List<SituationBean> situationBeans, List<FunctionListBean> functionListBeans) {
        // A fresh adapter per call makes the pager rebuild its pages for the new device or group.
        selectAdapter = new LightingSceneSelectAdapter(getSupportFragmentManager());
        selectAdapter.setData(situationBeans, functionListBeans);
        sceneViewPager.setAdapter(selectAdapter);
        pagerTab.updateIndicator();
        selectAdapter.notifyDataSetChanged();
        // Posted so it runs after the pager has attached its fragments. Fragment index 0 is the
        // white/colour page, and index i ≥ 1 is the situation page for situationBeans.get(i - 1).
        sceneViewPager.post(new Runnable() {
            @Override
            public void run() {
                L.i("onFragmentActivityCreated", getSupportFragmentManager().getFragments().size() + "");
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i == 0) {
                            if (fragments.get(i) instanceof LightingWhiteColorFragment) {
                                // Restores a function the selected row already has into the
                                // white/colour page.
                                if (selectedItem != null) {
                                    ((LightingWhiteColorFragment) fragments.get(i)).setCurrentDa(selectedItem.getFunctionData());
                                }
                            }
                        } else {
                            if (fragments.get(i) instanceof LightingSituationFragment) {
                                if (selectedItem != null && selectedItem.getSituationDataBean() != null) {
                                    SituationDataBean dataBean = selectedItem.getSituationDataBean();
                                    SituationBean situationBean = situationBeans.get(i - 1);
                                    for (SituationDataBean situationDataBean : situationBean.getData()) {
                                        // A situation matches by id or by name. For example, if
                                        // the row's situation is in situationBeans[1], fragment 2
                                        // is shown without animation, preselected, and save is
                                        // enabled.
                                        if (situationDataBean.getId() == dataBean.getId() ||
                                                TextUtils.equals(situationDataBean.getName(), dataBean.getName())) {
                                            sceneViewPager.setCurrentItem(i, false);
                                            ((LightingSituationFragment) fragments.get(i)).setCurrentSituationData(selectedItem.getSituationDataBean(), situationBean);
                                            enableOrDisableView(true, saveButton);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Loading is hidden after a fixed 500 ms, independently of the restore above.
        sceneViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 500);

    }

    @Override
    public void sucFinishView() {
        // Runs after a scene is deleted: shows the success toast and closes the page.
        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.ty_del_scene_succ);
        finish();
    }

    @Override
    public void showDeviceItem(List<LightingActionItem> data) {
        // After new rows arrive, button states and the brightness bar's visibility are recomputed
        // from them.
        deviceAdapter.setData(data);
        notifyButton();
        refreshProgressState();
    }

    @Override
    public void showEditView(String name, String icon, String roomId) {
        setTitle(R.string.ty_light_scene_edit);
        this.roomId = roomId;
        this.sceneIconUri = icon;
        addStepIcon.setVisibility(View.GONE);
        addStepTip.setVisibility(View.GONE);
        sceneIconView.setImageURI(icon);
        stepsLayout.setVisibility(View.GONE);
        sceneNameEdit.setText(name);
        // Puts the cursor at the end of the loaded name.
        sceneNameEdit.setSelection(sceneNameEdit.getText().length());
        sceneNameEdit.clearFocus();
        roomRecycler.setVisibility(View.GONE);
        deviceRecycler.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        nextButtonLayout.setVisibility(View.GONE);
        addSceneNameIconLayout.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.GONE);
        setSceneNameView.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.VISIBLE);
        // Restyles the name block as a card with its own margins and pulls the device list closer
        // to it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deviceRecycler.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        deviceRecycler.setLayoutParams(layoutParams);
        editNameLayout.setBackgroundResource(R.drawable.scene_item_room_bg_12);
        LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) editNameLayout.getLayoutParams();
        nameLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_13);
        nameLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_13);
        nameLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_27);
        nameLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_0);
        editNameLayout.setLayoutParams(nameLayoutParams);
    }

    @Override
    public void hideRoomCheckButton() {
        // Dims and disables the step-one next button.
        nextButton.setAlpha(0.7f);
        nextButton.setEnabled(false);
    }

    @Override
    public void notifyButton() {
        // Enabled when any row has a situation or a function. All four buttons toggle together, so
        // the create and edit layouts stay in step.
        boolean enable = false;
        for (LightingActionItem item : deviceAdapter.getData()) {
            if (item.getSituationDataBean() != null || item.getFunctionData() != null) {
                enable = true;
            }
        }
        // Runs after afterTextChanged. With a non-empty name but no row actions, this switches
        // editSaveButton back off.
        if (enable) {
            editSaveButton.setEnabled(true);
            editSaveButton.setAlpha(1f);
            previewEditView.setEnabled(true);
            previewEditView.setAlpha(1f);
            nextStep2Button.setEnabled(true);
            nextStep2Button.setAlpha(1f);
            previewView.setEnabled(true);
            previewView.setAlpha(1f);
        } else {
            editSaveButton.setEnabled(false);
            editSaveButton.setAlpha(0.7f);
            previewEditView.setEnabled(false);
            previewEditView.setAlpha(0.7f);
            nextStep2Button.setEnabled(false);
            nextStep2Button.setAlpha(0.7f);
            previewView.setEnabled(false);
            previewView.setAlpha(0.7f);
        }
    }

    @Override
    public void showBindDialog() {
        // The delete button calls presenter.checkBind. This dialog and showUnBindDialog both end
        // in presenter.deleteScene and differ only in their detail text.
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this,
                getString(R.string.ty_light_scene_manage_delete_tips),
                getString(R.string.ty_light_scene_manage_delete_scene_tips_detail), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        presenter.deleteScene();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    @Override
    public void showUnBindDialog() {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_manage_delete_tips), "", new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object object) {
                presenter.deleteScene();
                return true;
            }

            @Override
            public boolean onCancel(Object object) {
                return true;
            }
        });
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public DeviceBean getDeviceBean() {
        // Null when no row is selected or the selected row is a group.
        return selectedItem != null && selectedItem.getDeviceBean() != null ? selectedItem.getDeviceBean() : null;
    }

    @Override
    public GroupBean getGroupBean() {
        // Null when no row is selected or the selected row is a single device.
        return selectedItem != null && selectedItem.getGroupBean() != null ? selectedItem.getGroupBean() : null;
    }

    @Override
    public void enableScenesSaveBtn() {
        // Turns the drawer's save button back on.
        enableOrDisableView(true, saveButton);
    }

    @Override
    public void onItemClick(RoomCheckBean roomCheckBean) {
        // A room with no devices and no groups is ignored and can never be checked.
        if (roomCheckBean.getRoomBean().getDeviceList().isEmpty() && roomCheckBean.getRoomBean().getGroupList().isEmpty()) {
            return;
        }
        roomAdapter.updateChecked(roomCheckBean);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.btn_next) {
            // currentStep is updated after the view change, because onBackPressed reads it to
            // choose the reverse transition.
            showDeviceStep(roomAdapter.getSelectRoomCheckBean());
            currentStep = 2;
        } else if (v.getId() == R.id.btn_next_step_2) {
            enterStepThree();
            currentStep = 3;
        } else if (v.getId() == R.id.handle) {
            drawer.switchDrawer();
        } else if (v.getId() == R.id.tv_cancel_fucntion) {
            drawer.switchDrawer();
        } else if (v.getId() == R.id.btn_save) {
            // The drawer is closed before the task is built. previewAndSaveTask can return early
            // and leave it closed.
            drawer.switchDrawer();
            previewAndSaveTask();
        } else if (v.getId() == R.id.fl_add_scene_icon) {
            showIconDialog();
        } else if (v.getId() == R.id.btn_finish) {
            saveScene();
        } else if (v.getId() == R.id.tv_delete_edit) {
            presenter.checkBind();
        } else if (v.getId() == R.id.tv_preview_edit || v.getId() == R.id.tv_preview) {
            presenter.previewSceneArea(roomId);
        } else if (v.getId() == R.id.btn_edit_save) {
            saveScene();
        }
    }

    @Override
    public void updataLightingPercent(int lightPercent) {
        if (lightingItems != null && lightingItems.size() > 0) {
            // The adapter gets the touch-down average and the new value, so it can scale each row
            // from the state at touch-down. It does nothing when the snapshot is empty.
            deviceAdapter.updataLightingPercent(lightingItems, lightingPercent, lightPercent);
        }
    }

    @Override
    public void onLightingPercentUp(int lightingPercent) {
        if (lightingItems != null && lightingItems.size() > 0) {
            // On release, one brightness preview goes from the touch-down average to the final
            // percent.
            presenter.lightingSceneBrightPreview(this.lightingPercent, lightingPercent);
        }
    }

    @Override
    public void updateTasks() {
        // Sends every row's current action to the presenter for the stored room.
        presenter.updateTasks(roomId, deviceAdapter.getData());
    }

    @Override
    public void viewTouchDown() {
        // A copy, so later changes to the adapter list don't alter the drag's starting state.
        lightingItems = new ArrayList<LightingActionItem>(deviceAdapter.getData());
        lightingPercent = calculateAveragePercent(lightingItems);
        lightingProgressView.onShowHeight(lightingPercent);
    }

    private void saveScene() {
        String name = sceneNameEdit.getText().toString();
        presenter.saveScene(name, roomId);
    }

    private void showIconDialog() {
        // Like every user edit handler here, it first calls presenter.isOperate.
        presenter.isOperate();
        // Icon lists are loaded lazily and kept once they are non-empty.
        if (defaultIcons == null || defaultIcons.isEmpty()) {
            defaultIcons = SceneDataModelManager.getInstance().getSceneIconDefault();
        }
        if (clickIcons == null || clickIcons.isEmpty()) {
            clickIcons = SceneDataModelManager.getInstance().getSceneIconClick();
        }
        List<ContentViewPagerBean> pagerBeans = new ArrayList<>();
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        pagerBean.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
        pagerBean.setTitle(getString(R.string.ty_light_scene_icon_select));
        ContentTypeChooseImageBean chooseImageBean = new ContentTypeChooseImageBean();
        // The dialog has a single icon tab and appears only when default icons exist. Both arrays
        // are passed so the dialog can show the plain and selected form of each icon.
        if (defaultIcons != null && !defaultIcons.isEmpty()) {
            String[] uris = new String[defaultIcons.size()];
            String[] dLoclick = new String[clickIcons.size()];
            defaultIcons.toArray(uris);
            clickIcons.toArray(dLoclick);
            chooseImageBean.setImageUris(uris);
            chooseImageBean.setSelectedUris(dLoclick);
            pagerBean.setContentTypeViewBean(chooseImageBean);
            // The shown click URI is passed as the current object, so the dialog can mark the
            // current icon.
            chooseImageBean.setCurrentObject(sceneIconUri);
            pagerBeans.add(pagerBean);
        }
        if (!pagerBeans.isEmpty()) {
            iconDialog = FamilyDialogUtils.showBottomColorfulTabDialog(this, pagerBeans, new FamilyDialogUtils.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position indexes both lists. For example, tapping 3 shows clickIcons[3] and
                    // saves defaultIcons[3].
                    sceneIconUri = clickIcons.get(position);
                    sceneIconView.setImageURI(Uri.parse(sceneIconUri));
                    presenter.saveIcon(defaultIcons.get(position));
                    iconDialog.dismiss();
                }
            }, ThemeColor.BLACK_VIEW_PAGER);
        }
    }

    private void previewAndSaveTask() {
        // Falls back to the first attached fragment when the adapter reports no current page.
        currentFragment = selectAdapter.getCurrentFragment();
        if (currentFragment == null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.size() > 0) {
                currentFragment = fragments.get(0);
            }
        }
        SceneTask sceneTask = new SceneTask();
        // Type 1 marks a single device and type 3 a group; a task's executor name follows the same
        // split.
        int type = 1;
        if (selectedItem.getGroupBean() != null) {
            sceneTask.setEntityId(String.valueOf(selectedItem.getGroupBean().getId()));
            sceneTask.setEntityName(selectedItem.getGroupBean().getName());
            sceneTask.setActionExecutor("lightGroup");
            type = 3;
        } else {
            sceneTask.setEntityId(selectedItem.getDeviceBean().getDevId());
            sceneTask.setEntityName(selectedItem.getDeviceBean().getName());
            sceneTask.setActionExecutor("lightDevice");
        }
        if (currentFragment instanceof LightingSituationFragment) {
            // A situation replaces any function on the row, so the row holds only one kind of
            // action.
            selectedItem.setFunctionData(null);
            SituationDataBean bean = ((LightingSituationFragment) currentFragment).getSelectDataBean();
            selectedItem.setSituationDataBean(bean);
            Map<String, Object> executorMap = new HashMap<>();
            Map<String, Object> extraMap = new HashMap<>();
            // A situation task always switches the light on, sets work mode to scene, and carries
            // the chosen scene data. Its extras keep id, room, cell background and name for
            // display.
            executorMap.put("switch_led", true);
            executorMap.put("work_mode", "scene");
            executorMap.put("scene_data", bean.getSceneData());
            sceneTask.setExecutorProperty(executorMap);
            extraMap.put("sceneId", bean.getId());
            extraMap.put("parentRegionId", roomId);
            extraMap.put("selectCellBackground", bean.getSelectCellBackground());
            extraMap.put("sceneName", bean.getName());
            sceneTask.setExtraProperty(extraMap);
        } else if (currentFragment instanceof LightingWhiteColorFragment) {
            FunctionData data = ((LightingWhiteColorFragment) currentFragment).getFunction();
            // Built as a new object so the row's action is separate from the fragment's working
            // copy.
            FunctionData functionData = new FunctionData();
            // With no function chosen, nothing is previewed or saved and the item keeps its
            // action. The drawer has already been closed by the caller.
            if (data == null) {
                return;
            }
            selectedItem.setSituationDataBean(null);
            functionData.setName(data.getName());
            // HashMap copies are shallow but new maps, so later edits in the fragment don't change
            // the row's stored maps.
            functionData.setExtraProperty(new HashMap<String, Object>(data.getExtraProperty()));
            functionData.setExecutorProperty(new HashMap<String, Object>(data.getExecutorProperty()));
            selectedItem.setFunctionData(functionData);
            sceneTask.setExecutorProperty(functionData.getExecutorProperty());
            sceneTask.setExtraProperty(functionData.getExtraProperty());
            sceneTask.getExtraProperty().put("parentRegionId", roomId);
        }
        List<SceneTask> tasks = new ArrayList<>();
        tasks.add(sceneTask);
        LightingScenePreviewBean sceneBean = new LightingScenePreviewBean();
        sceneBean.setActions(tasks);
        sceneBean.setParentRegionId(roomId);
        sceneBean.setType(type);
        // The single task is previewed on the light first and then stored through
        // presenter.saveTask. The list is redrawn to show the row's new action.
        presenter.previewScene(sceneBean);
        presenter.saveTask(sceneTask);
        deviceAdapter.notifyDataSetChanged();
        refreshProgressState();
    }

    private void refreshProgressState() {
        // The bar appears only when some row has function data. Situation-only rows don't count,
        // since brightness averaging uses function data alone.
        boolean hasFinished = false;
        for (LightingActionItem lightingActionItem : deviceAdapter.getData()) {
            if (lightingActionItem.getFunctionData() != null) {
                hasFinished = true;
                break;
            }
        }
        setProgressVisible(hasFinished);
    }

    private void setProgressVisible(boolean hasFinished) {
        lightingProgressView.setVisibility(hasFinished ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) deviceRecycler.getLayoutParams();
        // A larger bottom margin leaves room for the bar when it is shown.
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(hasFinished ? R.dimen.dp_120 : R.dimen.dp_80);
        deviceRecycler.setLayoutParams(layoutParams);
    }

    /**
     * Averages the brightness of rows that have function data, as a whole percent. Each row's
     * value is brightness × 100 / bright_max, rounded half-up to two places and then to an int.
     * For example, bright_value 500 with bright_max 1000 gives 50.00 and adds 50.
     */
    private int calculateAveragePercent(List<LightingActionItem> data) {
        int totalPercent = 0;
        int percentSum = 0;
        for (LightingActionItem lightingActionItem : data) {
            FunctionData functionData = lightingActionItem.getFunctionData();
            if (functionData != null) {
                // A missing or zero bright_max becomes 1000, so the division can't be by zero. The
                // stored values must be Integer for these casts to work.
                int brightMax = functionData.getExtraProperty().containsKey("bright_max") ?
                        (int) functionData.getExtraProperty().get("bright_max") : 1000;
                if (brightMax == 0) brightMax = 1000;
                int brightness = 0;
                // For colour rows, the brightness is the value component of the HSV parsed from
                // the colour_data string.
                if (functionData.getExecutorProperty().containsKey("colour_data")) {
                    float[] colorHsv = ColorTemperatureUtils.stringToHSV(
                            (String) functionData.getExecutorProperty().get("colour_data"));
                    brightness = (int) colorHsv[2];
                } else if (functionData.getExecutorProperty().containsKey("temp_value")) {
                    brightness = (int) functionData.getExecutorProperty().get("bright_value");
                } else {
                    brightness = (int) functionData.getExecutorProperty().get("bright_value");
                }
                BigDecimal percentDim = new BigDecimal(brightness).multiply(new BigDecimal(100))
                        .divide(new BigDecimal(brightMax), 2, BigDecimal.ROUND_HALF_UP);
                percentSum += LightingSceneDeviceAdapter.getRoundedIntNum(percentDim);
                totalPercent++;
            }
        }
        // With no function rows at all, the average is the default 80.
        int percent = 80;
        if (totalPercent != 0) {
            // The per-row sum is divided by the count with half-up rounding at two places, then
            // turned into an int.
            BigDecimal percentDim = new BigDecimal(percentSum).divide(new BigDecimal(totalPercent), 2, BigDecimal.ROUND_HALF_UP);
            percent = LightingSceneDeviceAdapter.getRoundedIntNum(percentDim);
        }
        return percent;
    }

    /**
     * Grey mask goes on when the drawer opens and is cleared as soon as it starts closing.
     */
    private ClickableSlidingDrawer.OnStatusChangeListener drawerStatusListener = new ClickableSlidingDrawer.OnStatusChangeListener() {
        @Override
        public void onOpen() {
            showGreyMask();
        }

        @Override
        public void onClosing() {
            hideGreyMask();
        }

        @Override
        public void onClosed() {

        }

        @Override
        public void onOpenPartly() {

        }
    };

    private void showDeviceStep(RoomCheckBean rootBean) {
        // Save stays disabled until a drawer choice turns it on.
        enableOrDisableView(false, saveButton);
        roomId = "" + rootBean.getRoomBean().getRoomId();
        nextButton.setVisibility(View.GONE);
        nextButtonLayout.setVisibility(View.GONE);
        roomRecycler.setVisibility(View.GONE);
        deviceRecycler.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        // Marks step one as done and step two as current in the indicator.
        stepOneText.setBackgroundResource(R.drawable.scene_lighting_step_finished);
        stepOneText.setText("");
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoText.setTextColor(0xffffffff);
        stepOneView.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));
        addStepIcon.setImageResource(R.drawable.scene_lighting_add_lamp_center_bg);
        addStepTip.setText(R.string.ty_light_scene_add_device_tip);
        // The presenter builds the rows for the chosen room; they replace any earlier rows.
        List<LightingActionItem> items = presenter.getLightingActions(rootBean);
        deviceAdapter.setData(items);
        notifyButton();
    }

    private void enterStepThree() {
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_step_finished);
        stepTwoText.setText("");
        stepThreeText.setTextColor(0xffffffff);
        stepThreeText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoView.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));
        // Step three hides the device list and the bar, leaving only the name and icon block and
        // the finish button.
        deviceRecycler.setVisibility(View.GONE);
        setProgressVisible(false);
        stepTwoLayout.setVisibility(View.GONE);
        addSceneNameIconLayout.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.VISIBLE);
        addStepIcon.setVisibility(View.GONE);
        addStepTip.setVisibility(View.GONE);
        if (defaultIcons == null || defaultIcons.isEmpty()) {
            defaultIcons = SceneDataModelManager.getInstance().getSceneIconDefault();
        }
        if (clickIcons == null || clickIcons.isEmpty()) {
            clickIcons = SceneDataModelManager.getInstance().getSceneIconClick();
        }
        // With no icon chosen yet, the first click icon and the first default icon whose URIs
        // contain the same fixed substring are used. The shown icon and the saved icon then stay a
        // matching pair.
        if (TextUtils.isEmpty(sceneIconUri)) {
            for (String iconUri : clickIcons) {
                if (iconUri.contains("dianji")) {
                    sceneIconUri = iconUri;
                    sceneIconView.setImageURI(Uri.parse(sceneIconUri));
                    break;
                }
            }
            for (String defUri : defaultIcons) {
                if (defUri.contains("dianji")) {
                    presenter.saveIcon(defUri);
                    break;
                }
            }
        }
        // Entering step three always resets the name to the default string, replacing any name
        // typed before. This fires afterTextChanged, which enables finish.
        sceneNameEdit.setText(R.string.ty_light_scene_default_name);
        sceneNameEdit.setSelection(sceneNameEdit.getText().length());
        sceneNameEdit.clearFocus();

    }

    private void returnToStepTwo() {
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoText.setText("2");
        // 0x66ffffff is white at alpha 0x66 (about 40 %), the dimmed look of a future step;
        // 0xff212121 resets the connector line colour.
        stepThreeText.setTextColor(0x66ffffff);
        stepThreeText.setBackgroundResource(R.drawable.scene_lighting_circle);
        stepTwoLayout.setVisibility(View.VISIBLE);
        stepTwoView.setBackgroundColor(0xff212121);
        deviceRecycler.setVisibility(View.VISIBLE);
        addSceneNameIconLayout.setVisibility(View.GONE);
        sceneNameEdit.clearFocus();
        finishView.setVisibility(View.GONE);
        addStepIcon.setVisibility(View.VISIBLE);
        addStepTip.setVisibility(View.VISIBLE);
        refreshProgressState();
        // Hides the keyboard that the step-three name field may have opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(sceneNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void returnToStepOne() {
        // Going back to step one drops the room and all tasks in the presenter. The old device
        // rows stay in the adapter but hidden until showDeviceStep replaces them.
        roomId = "";
        nextButton.setVisibility(View.VISIBLE);
        nextButtonLayout.setVisibility(View.VISIBLE);
        roomRecycler.setVisibility(View.VISIBLE);
        deviceRecycler.setVisibility(View.GONE);
        setProgressVisible(false);
        stepTwoLayout.setVisibility(View.GONE);
        stepOneText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepOneText.setText("1");
        stepTwoText.setTextColor(0x66ffffff);
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle);
        stepOneView.setBackgroundColor(0xff212121);
        addStepIcon.setImageResource(R.drawable.scene_lighting_add_scene_icon);
        addStepTip.setText(R.string.ty_light_scene_add_area_tip);
        presenter.rmAllTasks();
    }

    @Override
    public void onItemAddClick(LightingActionItem item) {
        // The row's button toggles. A row with an action loses it and its task is removed by group
        // id or device id. An empty row becomes selectedItem, opens the drawer and requests its
        // functions.
        presenter.isOperate();
        if (item.getSituationDataBean() != null || item.getFunctionData() != null) {
            item.setSituationDataBean(null);
            item.setFunctionData(null);
            deviceAdapter.notifyDataSetChanged();
            if (item.getGroupBean() != null) {
                presenter.rmTask(String.valueOf(item.getGroupBean().getId()));
            } else {
                presenter.rmTask(item.getDeviceBean().getDevId());
            }
            refreshProgressState();
        } else {
            enableOrDisableView(false, saveButton);
            // selectedItem is set before the request, because showFunctions reads it when the list
            // arrives.
            selectedItem = item;
            drawer.switchDrawer();
            if (item.getGroupBean() != null) {
                presenter.requestFunctionListByGroup(item.getGroupBean());
            } else {
                presenter.requestFunctionList(item.getDeviceBean());
            }
            showLoading();
        }
    }

    @Override
    public void onItemClick(LightingActionItem item) {
        // Only rows that already have an action reopen the drawer, to edit that action. Taps on
        // empty rows are ignored here and go through the add button.
        presenter.isOperate();
        if (item.getFunctionData() != null) {
            enableOrDisableView(false, saveButton);
            showLoading();
            selectedItem = item;
            drawer.switchDrawer();
            if (item.getGroupBean() != null) {
                presenter.requestFunctionListByGroup(item.getGroupBean());
            } else {
                presenter.requestFunctionList(item.getDeviceBean());
            }
        } else if (item.getSituationDataBean() != null) {
            enableOrDisableView(false, saveButton);
            showLoading();
            selectedItem = item;
            drawer.switchDrawer();
            if (item.getGroupBean() != null) {
                presenter.requestFunctionListByGroup(item.getGroupBean());
            } else {
                presenter.requestFunctionList(item.getDeviceBean());
            }
        }
    }

    @Override
    public void onItemSeekBarChange(LightingActionItem item) {
        // Recomputes the average over all rows and moves the bar to it.
        selectedItem = item;
        int percent = calculateAveragePercent(deviceAdapter.getData());
        lightingProgressView.updateProgressView(percent);
    }

    @Override
    public String getPageName() {
        return "LightingSceneCreateActivity";
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null on the first text change in edit mode, when the presenter sets the name before its
        // field is assigned.
        if (presenter != null) {
            presenter.isOperate();
        }

        // An empty name disables saving and finishing in both modes. For example, clearing the
        // field dims the finish button until a character is typed.
        if (TextUtils.isEmpty(s.toString())) {
            saveButton.setAlpha(0.7f);
            editSaveButton.setAlpha(0.7f);
            saveButton.setEnabled(false);
            editSaveButton.setEnabled(false);
            finishView.setAlpha(0.7f);
            finishView.setEnabled(false);
        } else {
            saveButton.setAlpha(1f);
            editSaveButton.setAlpha(1f);
            saveButton.setEnabled(true);
            editSaveButton.setEnabled(true);
            finishView.setAlpha(1f);
            finishView.setEnabled(true);
            // The presenter fills the name in edit mode before initData creates the adapter.
            if (deviceAdapter != null) {
                notifyButton();
            }
        }
    }

    @Override
    public void onSeekBarFocusChange(boolean hasFocus) {
        // Stops list scrolling while a row's seek bar has focus, so dragging the bar doesn't
        // scroll the list.
        LightingLinearLayoutManager layoutManager = (LightingLinearLayoutManager) deviceRecycler.getLayoutManager();
        layoutManager.setScrollEnabled(!hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the page goes away.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
