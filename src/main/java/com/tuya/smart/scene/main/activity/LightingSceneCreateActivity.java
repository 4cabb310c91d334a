/*
 * Runs a three-step wizard for a lighting scene and also serves as its edit screen. In step one
 * the user picks a room, in step two gives each device in it a white/colour function or a preset
 * situation, and in step three names the scene, picks an icon and saves. The presenter fetches
 * rooms, functions and situations, keeps the per-device tasks, and saves, previews or deletes the
 * scene, answering through the ILightingSceneCreateView callbacks here. Tapping a device row opens
 * the sliding drawer and requests its function list. showFunctions then fills the drawer's pager,
 * and the drawer's save button turns the chosen page into a SceneTask via buildAndPreviewTask.
 * Shared state is currentStep, roomId, sceneIconUri, currentActionItem and currentFragment.
 */
package com.tuya.smart.scene.main.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.LightingScenePreviewBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FunctionData;
import com.tuya.smart.scene.base.bean.LightingActionItem;
import com.tuya.smart.scene.base.bean.RoomCheckBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.main.adapter.LightingSceneCreateAdapter;
import com.tuya.smart.scene.main.adapter.LightingSceneDeviceAdapter;
import com.tuya.smart.scene.main.adapter.LightingSceneSelectAdapter;
import com.tuya.smart.scene.main.fragment.LightingSituationFragment;
import com.tuya.smart.scene.main.fragment.LightingWhiteColorFragment;
import com.tuya.smart.scene.main.presenter.LightingSceneCreatePresenter;
import com.tuya.smart.scene.main.view.ILightingSceneCreateView;
import com.tuya.smart.sdk.bean.DeviceBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;

/**
 * Listens to scene-name edits, view clicks, room-row clicks and device-row clicks, and receives
 * the presenter's view callbacks.
 */
public class LightingSceneCreateActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LightingSceneCreateAdapter.OnRoomItemClickListener, LightingSceneDeviceAdapter.OnItemAddClickListener, ILightingSceneCreateView {
    private NestedScrollView scroll;
    private PagerTab tabRoadTypeCnTitle;
    private ViewPager viewSceneType;

    private View cancelFunctionButton;
    /**
     * Drawer save button: disabled whenever the drawer opens or the page changes, and re-enabled
     * once the visible page holds a choice.
     */
    private View saveButton;
    private View editSaveButton;
    private View nextButtonLayout;

    private SimpleDraweeView sceneIconView;

    private View previewButton;

    /**
     * Leads from step two to step three and, like the preview button, is enabled by notifyButton
     * only while some device row has an action.
     */
    private View nextStep2Button;

    /**
     * Shown only in step three; saves the scene under the typed name, so it is disabled while the
     * name is empty.
     */
    private View finishButton;

    /**
     * Edit-mode counterpart of previewButton; both call previewSceneArea with the current roomId.
     */
    private View editPreviewButton;

    private EditText sceneNameEdit;

    private View nextButton;
    private View loadingLayout;
    private View tabMaskView;

    /**
     * Holds the pager of function and situation pages for the device row in currentActionItem.
     */
    private ClickableSlidingDrawer slidingDrawer;
    /**
     * Dimmed while the drawer is open and cleared once it starts closing.
     */
    private View greyMaskLayout;

    private View sceneNameIconLayout;

    private View setSceneNameText;
    private View editNameLayout;

    private ImageView stepIconView;
    private TextView stepTipText;
    private View stepsLayout;

    private View stepOneLine;
    private View stepTwoLine;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private View editBottomLayout;

    private RecyclerView roomRecyclerView;
    private LightingSceneCreateAdapter roomAdapter;

    private View stepTwoLayout;

    private RecyclerView deviceRecyclerView;
    private LightingSceneDeviceAdapter deviceAdapter;

    /**
     * Replaced by showFunctions each time a device's functions arrive, so it only reflects the
     * latest device.
     */
    private LightingSceneSelectAdapter selectAdapter;

    private LightingSceneCreatePresenter presenter;

    /**
     * Set from the picked room in showDeviceStep or from the scene in showEditView, and reset to
     * empty in showStepOne. It goes to the presenter for save and preview and into each task's
     * parentRegionId.
     */
    private String roomId;
    /**
     * Holds a URI from clickIcons, the selected look of an icon. The presenter is given the
     * defaultIcons entry at the same index.
     */
    private String sceneIconUri;

    /**
     * Device row whose drawer is open; buildAndPreviewTask writes the confirmed function or
     * situation into it.
     */
    private LightingActionItem currentActionItem;

    /**
     * Wizard step from 1 to 3; onBackPressed walks it backwards. showEditView leaves it at 1, so
     * in edit mode back uses the step-one exit logic.
     */
    private int currentStep = 1;

    /**
     * defaultIcons and clickIcons are parallel lists read with the same index, the first as the
     * plain image and the second as the selected image.
     */
    private List<String> defaultIcons;
    private List<String> clickIcons;

    /**
     * Kept so the icon item listener can dismiss the dialog that created it.
     */
    private Dialog iconDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are found before initData, because the presenter and adapters created there write
        // straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_lighting_activity_scene_create);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        initToolbar();
        initViews();
        initData();
    }

    private void initViews() {
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        setTitle(R.string.ty_light_scene_add);
        scroll = (NestedScrollView) findViewById(R.id.scroll);


        stepsLayout = (View) findViewById(R.id.ll_steps);
        stepOneText = (TextView) findViewById(R.id.tv_one_step);
        stepTwoText = (TextView) findViewById(R.id.tv_two_step);
        stepThreeText = (TextView) findViewById(R.id.tv_three_step);
        stepOneLine = (View) findViewById(R.id.v_step_one);
        stepTwoLine = (View) findViewById(R.id.v_step_two);
        stepIconView = (ImageView) findViewById(R.id.iv_add_step_icon);
        stepTipText = (TextView) findViewById(R.id.tv_add_step_tip);
        sceneNameIconLayout = (View) findViewById(R.id.ll_add_scene_name_icon);
        editNameLayout = (View) findViewById(R.id.ll_edit_name);
        setSceneNameText = (View) findViewById(R.id.tv_set_scene_name);

        findViewById(R.id.fl_add_scene_icon).setOnClickListener(this);
        sceneIconView = (SimpleDraweeView) findViewById(R.id.iv_sceneIcon);
        sceneNameEdit = (EditText) findViewById(R.id.et_scene_name);
        sceneNameEdit.addTextChangedListener(this);

        roomRecyclerView = (RecyclerView) findViewById(R.id.rcv_rooms);
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomRecyclerView.setFocusable(false);
        nextButton = (View) findViewById(R.id.btn_next);
        nextButtonLayout = (View) findViewById(R.id.fl_btn_next);
        nextButton.setOnClickListener(this);
        stepTwoLayout = (View) findViewById(R.id.ll_step_2);


        previewButton = (View) findViewById(R.id.tv_preview);
        previewButton.setOnClickListener(this);
        nextStep2Button = (View) findViewById(R.id.btn_next_step_2);
        nextStep2Button.setOnClickListener(this);
        // Starts dimmed and disabled, the same look enableOrDisableView gives, until notifyButton
        // finds a device with an action.
        nextStep2Button.setAlpha(0.7f);
        nextStep2Button.setEnabled(false);
        previewButton.setAlpha(0.7f);
        previewButton.setEnabled(false);

        finishButton = findViewById(R.id.btn_finish);
        // No other listener is set on finishButton, so its clicks reach onClick through this
        // helper.
        ViewUtil.preventRepeatedClick(finishButton, this);

        deviceRecyclerView = (RecyclerView) findViewById(R.id.rcv_devices);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setFocusable(false);

        slidingDrawer = (ClickableSlidingDrawer) findViewById(R.id.slidingdrawer);
        greyMaskLayout = findViewById(R.id.fl_grey);
        cancelFunctionButton = findViewById(R.id.tv_cancel_fucntion);
        cancelFunctionButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        editBottomLayout = findViewById(R.id.ll_edit_bottom);
        findViewById(R.id.tv_delete_edit).setOnClickListener(this);
        editPreviewButton = findViewById(R.id.tv_preview_edit);
        editPreviewButton.setOnClickListener(this);
        editSaveButton = findViewById(R.id.btn_edit_save);
        ViewUtil.preventRepeatedClick(editSaveButton, this);
        findViewById(R.id.handle).setOnClickListener(this);

        loadingLayout = findViewById(R.id.fl_loading);
        tabMaskView = findViewById(R.id.v_tab_mask);

        slidingDrawer.setOnStatusChangeListener(statusChangeListener);
        // A closed height of zero hides the drawer entirely until switchDrawer opens it.
        slidingDrawer.setClosedPostionHeight(0);

        tabRoadTypeCnTitle = (PagerTab) findViewById(R.id.pt_scene);
        viewSceneType = (ViewPager) findViewById(R.id.vp_scene);
        selectAdapter = new LightingSceneSelectAdapter(getSupportFragmentManager());
        viewSceneType.setAdapter(selectAdapter);
        // Keeps up to ten pages on each side alive, so fragments and their selections survive
        // swiping and appear in the fragment manager's list.
        viewSceneType.setOffscreenPageLimit(10);
        tabRoadTypeCnTitle.setViewPager(viewSceneType);

        viewSceneType.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // On every page change, clears all situation selections and disables save. It then
            // treats the fragment at the same index in the manager's list as the page shown. A
            // white/colour page re-enables save if it already holds a function with executor
            // properties, while a situation page resets every white/colour fragment, so only one
            // kind of choice stays live.
            @Override
            public void onPageSelected(int position) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LightingSituationFragment) {
                        ((LightingSituationFragment) fragment).rmSelect();
                        enableOrDisableView(false, saveButton);
                    }
                }

                if (fragments.size() > position) {
                    Fragment frag = (Fragment) fragments.get(position);
                    currentFragment = frag;
                    if (currentFragment instanceof LightingWhiteColorFragment) {
                        FunctionData mData = ((LightingWhiteColorFragment) currentFragment).getFunction();
                        if (mData != null && mData.getExecutorProperty()!=null) {
                            enableOrDisableView(true, saveButton);
                        }
                    } else if (currentFragment instanceof LightingSituationFragment) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof LightingWhiteColorFragment) {
                                ((LightingWhiteColorFragment) fragment).reset();
                                enableOrDisableView(false, saveButton);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Pairs the enabled flag with alpha: 1.0 when enabled, 0.7 when disabled, the dimmed look used
     * across this screen.
     */
    public void enableOrDisableView(boolean enable, View view) {
        view.setEnabled(enable);
        view.setAlpha(enable ? 1.0F : 0.7F);
    }

    /**
     * Confirming calls the superclass onBackPressed directly, skipping the step handling in the
     * override so the activity really closes.
     */
    private void showExitDialog() {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_edit_quit_tip), getString(R.string.ty_light_scene_edit_quit_tip_detail), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                LightingSceneCreateActivity.super.onBackPressed();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    /**
     * Only opening and the start of closing change the mask; the closed and partly open states do
     * nothing.
     */
    private ClickableSlidingDrawer.OnStatusChangeListener statusChangeListener = new ClickableSlidingDrawer.OnStatusChangeListener() {

        @Override
        public void onOpen() {
            showGreyMask();
        }

        @Override
        public void onClosed() {
        }

        @Override
        public void onOpenPartly() {

        }

        @Override
        public void onClosing() {
            hideGreyMask();
        }
    };


    private void showGreyMask() {
        // Alpha 0x7f over black gives a roughly half-opaque dark overlay.
        greyMaskLayout.setBackgroundColor(0x7f000000);
    }

    private void hideGreyMask() {
        greyMaskLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Creates the presenter before any request, since its answers arrive through the view
     * callbacks. Situations and room data are requested here, and scene icons are fetched early so
     * the icon lists are filled by step three.
     */
    private void initData() {
        presenter = new LightingSceneCreatePresenter(this, this);
        presenter.requestSituationList();
        //提前获取场景图标
        SceneDataModelManager.getInstance().getLightingSceneIcons();


        roomAdapter = new LightingSceneCreateAdapter(this);
        roomRecyclerView.setAdapter(roomAdapter);
        roomRecyclerView.addItemDecoration(new LightingSceneCreateAdapter.LightingSceneCreateDecoration(this, DensityUtil.dip2px(this, 10)));
        presenter.getRoomBean();
        roomAdapter.setItemClickListener(this);


        deviceAdapter = new LightingSceneDeviceAdapter(this);
        deviceAdapter.setOnItemAddClickListener(this);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceRecyclerView.addItemDecoration(new LightingSceneDeviceAdapter.LightingSceneDeviceDecoration(this, DensityUtil.dip2px(this, 8)));
    }

    /**
     * An open drawer is closed first. Otherwise step 1 exits, behind a confirm dialog if the
     * presenter asks for one, while steps 2 and 3 go back one step. Any other step value only
     * shows the dialog when asked, and otherwise ignores the press.
     */
    @Override
    public void onBackPressed() {
        if (slidingDrawer.isOpen()) {
            slidingDrawer.switchDrawer();
        } else {
            switch (currentStep) {
                case 1:
                    if (presenter.needShowBackDialog()) {
                        showExitDialog();
                    } else {
                        super.onBackPressed();
                    }
                    break;
                case 2:
                    currentStep = 1;
                    showStepOne();
                    break;
                case 3:
                    currentStep = 2;
                    showStepTwo();
                    break;
                default:
                    if (presenter.needShowBackDialog()) {
                        showExitDialog();
                    }

                    break;
            }
        }
    }

    @Override
    public void updateRoomList(List<RoomCheckBean> data) {
        roomAdapter.setData(data);
    }

    @Override
    public void showLoading() {
        // The tab mask covers the pager tabs so pages can't be switched while functions load.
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

    /**
     * Rebuilds the pager with a fresh adapter for the device that was just tapped. After layout,
     * page 0 is taken as the white/colour page and is given the row's saved function. Page i ≥ 1
     * maps to situationData[i - 1], and a match on id or name jumps to that page without
     * animation, marks the situation and enables save. Example: a saved situation found in
     * situationData[1] selects page 2.
     */
    @Override
    public void showFunctions(final List<SituationBean> situationData, List<FunctionListBean> functionData) {

        selectAdapter = new LightingSceneSelectAdapter(getSupportFragmentManager());
        selectAdapter.setData(situationData, functionData);
        viewSceneType.setAdapter(selectAdapter);
        tabRoadTypeCnTitle.updateIndicator();
        selectAdapter.notifyDataSetChanged();
        viewSceneType.post(new Runnable() {
            @Override
            public void run() {
                L.i("onFragmentActivityCreated", "" + getSupportFragmentManager().getFragments().size());
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);

                        if (i == 0) {

                            if (fragment instanceof LightingWhiteColorFragment && currentActionItem != null) {
                                ((LightingWhiteColorFragment) fragment).setCurrentDa(currentActionItem.getFunctionData());
                            }
                        } else {
                            if (currentActionItem != null) {
                                if (currentActionItem.getSituationDataBean() != null) {
                                    SituationDataBean situationDataBean = currentActionItem.getSituationDataBean();
                                    SituationBean situationBean = situationData.get(i - 1);
                                    List<SituationDataBean> itemDatas = situationBean.getData();
                                    for (SituationDataBean situationDataBean1 : itemDatas) {
                                        if (situationDataBean1.getId() == situationDataBean.getId() || TextUtils.equals(situationDataBean1.getName(), situationDataBean.getName())) {
                                            viewSceneType.setCurrentItem(i,false);
                                            ((LightingSituationFragment) fragment).setCurrentSituationData(currentActionItem.getSituationDataBean(), situationBean);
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
        // Loading stays visible for 500 ms so the posted page setup above runs first.
        viewSceneType.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 500);
    }

    @Override
    public void sucFinishView() {
        // Shows the scene-deleted toast, then closes the screen.
        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.ty_del_scene_succ);
        finish();
    }

    @Override
    public void showDeviceItem(List<LightingActionItem> data) {
        // Supplies the device rows in edit mode, where showDeviceStep is never reached.
        deviceAdapter.setData(data);
    }

    @Override
    public void showEditView(String sceneName, String imageUrl, String roomId) {
        setTitle(R.string.ty_light_scene_edit);
        this.roomId = roomId;
        sceneIconUri = imageUrl;
        stepIconView.setVisibility(View.GONE);
        stepTipText.setVisibility(View.GONE);
        sceneIconView.setImageURI(imageUrl);
        stepsLayout.setVisibility(View.GONE);
        sceneNameEdit.setText(sceneName);
        sceneNameEdit.clearFocus();

        roomRecyclerView.setVisibility(View.GONE);
        deviceRecyclerView.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        nextButtonLayout.setVisibility(View.GONE);

        sceneNameIconLayout.setVisibility(View.VISIBLE);
        setSceneNameText.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams deviceParams = (LinearLayout.LayoutParams) deviceRecyclerView.getLayoutParams();
        deviceParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        deviceRecyclerView.setLayoutParams(deviceParams);

        editNameLayout.setBackgroundResource(R.drawable.scene_item_room_bg_12);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) editNameLayout.getLayoutParams();
        nameParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);
        nameParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_16);
        nameParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_27);

        editNameLayout.setLayoutParams(nameParams);
    }

    @Override
    public void hideRoomCheckButton() {
        nextButton.setAlpha(0.7F);
        nextButton.setEnabled(false);
    }

    @Override
    public void notifyButton() {
        boolean enable = false;
        for (LightingActionItem data : deviceAdapter.getData()) {
            if (data.getSituationDataBean() != null || data.getFunctionData() != null) {
                enable = true;
            }
        }
        if (enable) {
            editSaveButton.setEnabled(true);
            editSaveButton.setAlpha(1.0F);
            editPreviewButton.setEnabled(true);
            editPreviewButton.setAlpha(1.0F);
            nextStep2Button.setEnabled(true);
            nextStep2Button.setAlpha(1.0F);
            previewButton.setEnabled(true);
            previewButton.setAlpha(1.0F);
        } else {
            editSaveButton.setEnabled(false);
            editSaveButton.setAlpha(0.7F);
            editPreviewButton.setEnabled(false);
            editPreviewButton.setAlpha(0.7F);
            nextStep2Button.setEnabled(false);
            nextStep2Button.setAlpha(0.7F);
            previewButton.setEnabled(false);
            previewButton.setAlpha(0.7F);
        }
    }

    @Override
    public void showBindDialog() {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_manage_delete_tips), getString(R.string.ty_light_scene_manage_delete_scene_tips_detail), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object userData) {
                presenter.deleteScene();
                return true;
            }

            @Override
            public boolean onCancel(Object userData) {
                return true;
            }
        });
    }

    @Override
    public void showUnBindDialog() {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(this, getString(R.string.ty_light_scene_manage_delete_tips), "", new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object userData) {
                presenter.deleteScene();
                return true;
            }

            @Override
            public boolean onCancel(Object userData) {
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
        if (currentActionItem != null) {
            return currentActionItem.getDeviceBean();
        }
        return null;
    }

    @Override
    public void enableScenesSaveBtn() {
        enableOrDisableView(true, saveButton);
    }

    @Override
    public void onItemClick(RoomCheckBean data) {
        if (!data.getRoomBean().getDeviceList().isEmpty()) {
            roomAdapter.updateChecked(data);
        }
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        // currentStep is updated after the step view changes, so onBackPressed sees the new step.
        if (view.getId() == R.id.btn_next) {
            showDeviceStep(roomAdapter.getSelectRoomCheckBean());
            currentStep = 2;
        } else if (view.getId() == R.id.btn_next_step_2) {
            showStepThree();
            currentStep = 3;
        } else if (view.getId() == R.id.handle) {
            slidingDrawer.switchDrawer();
        } else if (view.getId() == R.id.tv_cancel_fucntion) {
            slidingDrawer.switchDrawer();
        } else if (view.getId() == R.id.btn_save) {
            // The drawer closes before the task is built; the choice is read from the pager
            // fragments, which stay alive.
            slidingDrawer.switchDrawer();
            buildAndPreviewTask();
        } else if (view.getId() == R.id.fl_add_scene_icon) {
            showIconDialog();
        } else if (view.getId() == R.id.btn_finish) {
            saveScene();
        } else if (view.getId() == R.id.tv_delete_edit) {
            presenter.checkBind();
        } else if (view.getId() == R.id.tv_preview_edit || view.getId() == R.id.tv_preview) {
            presenter.previewSceneArea(roomId);

        } else if (view.getId() == R.id.btn_edit_save) {
            saveScene();
        }
    }

    private void saveScene() {
        // The name is passed as typed; the buttons that reach here are disabled while it is empty.
        String sceneName = sceneNameEdit.getText().toString();
        presenter.saveScene(sceneName, roomId);
    }

    private void showIconDialog() {
        // Refills the icon lists if the early fetch gave nothing. The dialog is shown only when
        // defaultIcons is non-empty, with the current sceneIconUri marked. A tap at position p
        // shows clickIcons[p], hands defaultIcons[p] to the presenter and closes the dialog.
        presenter.isOperate();
        if (defaultIcons == null || defaultIcons.isEmpty()) {
            defaultIcons = SceneDataModelManager.getInstance().getSceneIconDefault();
        }
        if (clickIcons == null || clickIcons.isEmpty()) {
            clickIcons = SceneDataModelManager.getInstance().getSceneIconClick();
        }

        List<ContentViewPagerBean> mViewPagerDatas = new ArrayList<>();

        ContentViewPagerBean itemBean = new ContentViewPagerBean();
        itemBean.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
        itemBean.setTitle(getString(R.string.ty_light_scene_icon_select));

        ContentTypeChooseImageBean dataBean = new ContentTypeChooseImageBean();

        if (defaultIcons != null && !defaultIcons.isEmpty()) {
            String[] un = new String[defaultIcons.size()];
            String[] sel = new String[clickIcons.size()];
            defaultIcons.toArray(un);
            clickIcons.toArray(sel);

            dataBean.setImageUris(un);
            dataBean.setSelectedUris(sel);

            itemBean.setContentTypeViewBean(dataBean);
            dataBean.setCurrentObject(sceneIconUri);
            mViewPagerDatas.add(itemBean);
        }


        if (!mViewPagerDatas.isEmpty()) {
            iconDialog = FamilyDialogUtils.showBottomColorfulTabDialog(this, mViewPagerDatas, new FamilyDialogUtils.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    sceneIconUri = clickIcons.get(position);
                    sceneIconView.setImageURI(Uri.parse(sceneIconUri));
                    presenter.saveIcon(defaultIcons.get(position));
                    iconDialog.dismiss();
                }
            }, ThemeColor.BLACK_VIEW_PAGER);
        }

    }

    /**
     * Set by page changes and by buildAndPreviewTask.
     */
    private Fragment currentFragment;

    private void buildAndPreviewTask() {
        // Falls back to the first fragment in the manager when the adapter reports no current
        // page.
        currentFragment = selectAdapter.getCurrentFragment();
        if (null == currentFragment) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.size() > 0) {
                currentFragment = fragments.get(0);
            }
        }
        // One task per device, keyed by device id, with executor "lightDevice". Its properties
        // depend on the active page, and the result is previewed and handed to the presenter.
        SceneTask task = new SceneTask();
        task.setEntityId(currentActionItem.getDeviceBean().getDevId());
        task.setEntityName(currentActionItem.getDeviceBean().getName());
        task.setActionExecutor("lightDevice");
        // A situation replaces any function on the row. Its executor turns the light on in scene
        // mode with the situation's scene data. The extras carry id, room, background and name so
        // the row and later edits can show it.
        if (currentFragment instanceof LightingSituationFragment) {
            currentActionItem.setFunctionData(null);
            SituationDataBean situation = ((LightingSituationFragment) currentFragment).getSelectDataBean();
            currentActionItem.setSituationDataBean(situation);
            Map<String, Object> executorMap = new HashMap<>();
            Map<String, Object> extraMap = new HashMap<>();
            executorMap.put("switch_led", true);
            executorMap.put("work_mode", "scene");
            executorMap.put("scene_data", situation.getSceneData());
            task.setExecutorProperty(executorMap);
            extraMap.put("sceneId", situation.getId());
            extraMap.put("parentRegionId", roomId);
            extraMap.put("selectCellBackground", situation.getSelectCellBackground());
            extraMap.put("sceneName", situation.getName());
            task.setExtraProperty(extraMap);

        } else if (currentFragment instanceof LightingWhiteColorFragment) {
            FunctionData functionData = ((LightingWhiteColorFragment) currentFragment).getFunction();
            // Copies the fragment's maps into a new FunctionData, so later changes in the fragment
            // don't alter what the row and task hold.
            FunctionData functionDataNew = new FunctionData();
            if (functionData != null) {
                currentActionItem.setSituationDataBean(null);
                functionDataNew.setName(functionData.getName());
                functionDataNew.setExtraProperty(new HashMap<>(functionData.getExtraProperty()));
                functionDataNew.setExecutorProperty(new HashMap<>(functionData.getExecutorProperty()));
                currentActionItem.setFunctionData(functionDataNew);
                task.setExecutorProperty(functionDataNew.getExecutorProperty());
                task.setExtraProperty(functionDataNew.getExtraProperty());
            }else {
                // With no function chosen, nothing is previewed or saved and the item keeps its
                // action.
                return;
            }
            task.getExtraProperty().put("parentRegionId", roomId);

        }
        List<SceneTask> tasks = new ArrayList<>();
        tasks.add(task);
        LightingScenePreviewBean previewBean = new LightingScenePreviewBean();
        previewBean.setActions(tasks);
        previewBean.setParentRegionId(roomId);
        // Previews just this one task in the room before storing it; the row list is refreshed so
        // the row shows its new action.
        previewBean.setType(1);
        presenter.previewScene(previewBean);
        presenter.saveTask(task);
        deviceAdapter.notifyDataSetChanged();
    }

    private void showDeviceStep(RoomCheckBean roomBean) {
        // Converts the room id to a string for roomId and builds one empty action row per device.
        // notifyButton then leaves step-two next and preview disabled until a row gets an action.
        enableOrDisableView(false, saveButton);
        roomId = roomBean.getRoomBean().getRoomId() + "";
        nextButton.setVisibility(View.GONE);
        nextButtonLayout.setVisibility(View.GONE);
        roomRecyclerView.setVisibility(View.GONE);
        deviceRecyclerView.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        stepOneText.setBackgroundResource(R.drawable.scene_lighting_step_finished);
        stepOneText.setText("");
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoText.setTextColor(Color.WHITE);
        stepOneLine.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));
        stepIconView.setImageResource(R.drawable.scene_lighting_add_lamp_center_bg);
        stepTipText.setText(R.string.ty_light_scene_add_device_tip);

        if (roomBean.getRoomBean().getDeviceList() != null) {
            List<DeviceBean> deviceBeans = roomBean.getRoomBean().getDeviceList();
            List<LightingActionItem> items = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeans) {
                LightingActionItem actionItem = new LightingActionItem();
                actionItem.setDeviceBean(deviceBean);
                items.add(actionItem);
            }
            deviceAdapter.setData(items);
        }
        notifyButton();
    }

    private void showStepThree() {
        // Marks step two done and shows the name and icon block. If no icon is chosen and more
        // than five exist, index 5 is used. Example: with eight icons, the sixth is set. The
        // default name fires afterTextChanged, which enables the finish button.
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_step_finished);
        stepTwoText.setText("");
        stepThreeText.setTextColor(Color.WHITE);
        stepThreeText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoLine.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));

        deviceRecyclerView.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        sceneNameIconLayout.setVisibility(View.VISIBLE);
        sceneNameEdit.clearFocus();

        finishButton.setVisibility(View.VISIBLE);

        stepIconView.setVisibility(View.GONE);
        stepTipText.setVisibility(View.GONE);

        if (defaultIcons == null || defaultIcons.isEmpty()) {
            defaultIcons = SceneDataModelManager.getInstance().getSceneIconDefault();
        }
        if (clickIcons == null || clickIcons.isEmpty()) {
            clickIcons = SceneDataModelManager.getInstance().getSceneIconClick();
        }

        if (TextUtils.isEmpty(sceneIconUri)) {
            if (clickIcons != null && clickIcons.size() > 5) {
                sceneIconUri = clickIcons.get(5);
                sceneIconView.setImageURI(Uri.parse(sceneIconUri));
                presenter.saveIcon(defaultIcons.get(5));
            }
        }

        sceneNameEdit.setText(R.string.ty_light_scene_default_name);

    }

    private void showStepTwo() {
        // Undoes the step-three styling, restores the device list and hides the keyboard left open
        // by name editing.
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepTwoText.setText("2");
        stepThreeText.setTextColor(0x66ffffff);
        stepThreeText.setBackgroundResource(R.drawable.scene_lighting_circle);
        stepTwoLayout.setVisibility(View.VISIBLE);
        stepTwoLine.setBackgroundColor(0xff212121);

        deviceRecyclerView.setVisibility(View.VISIBLE);
        sceneNameIconLayout.setVisibility(View.GONE);
        sceneNameEdit.clearFocus();

        finishButton.setVisibility(View.GONE);

        stepIconView.setVisibility(View.VISIBLE);
        stepTipText.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(sceneNameEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }

    private void showStepOne() {
        // Clears roomId and restores the room list. rmAllTasks drops every device task, so going
        // back to room choice discards the actions set in step two.
        roomId = "";
        nextButton.setVisibility(View.VISIBLE);
        nextButtonLayout.setVisibility(View.VISIBLE);
        roomRecyclerView.setVisibility(View.VISIBLE);
        deviceRecyclerView.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);

        stepOneText.setBackgroundResource(R.drawable.scene_lighting_circle_selector);
        stepOneText.setText("1");
        stepTwoText.setTextColor(0x66ffffff);
        stepTwoText.setBackgroundResource(R.drawable.scene_lighting_circle);
        stepOneLine.setBackgroundColor(0xff212121);
        stepIconView.setImageResource(R.drawable.scene_lighting_add_scene_icon);
        stepTipText.setText(R.string.ty_light_scene_add_area_tip);
        presenter.rmAllTasks();
    }

    @Override
    public void onItemAddClick(LightingActionItem data) {
        presenter.isOperate();
        if (data.getSituationDataBean() == null && data.getFunctionData() == null) {

            enableOrDisableView(false, saveButton);
            currentActionItem = data;
            slidingDrawer.switchDrawer();
            presenter.requestFunctionList(data.getDeviceBean());
            showLoading();
        } else {
            data.setSituationDataBean(null);
            data.setFunctionData(null);
            deviceAdapter.notifyDataSetChanged();
            presenter.rmTask(data.getDeviceBean().getDevId());
        }
    }

    @Override
    public void onItemClick(LightingActionItem data) {
        presenter.isOperate();
        if (data.getFunctionData() != null) {
            enableOrDisableView(false, saveButton);
            showLoading();
            currentActionItem = data;
            slidingDrawer.switchDrawer();
            presenter.requestFunctionList(data.getDeviceBean());
        } else if (data.getSituationDataBean() != null) {
            enableOrDisableView(false, saveButton);
            showLoading();
            currentActionItem = data;
            slidingDrawer.switchDrawer();
            presenter.requestFunctionList(data.getDeviceBean());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (presenter != null) {
            presenter.isOperate();
        }
        if (TextUtils.isEmpty(editable.toString())) {
            saveButton.setAlpha(0.7f);
            editSaveButton.setAlpha(0.7f);
            saveButton.setEnabled(false);
            editSaveButton.setEnabled(false);
            finishButton.setAlpha(0.7f);
            finishButton.setEnabled(false);
        } else {
            saveButton.setAlpha(1.0f);
            editSaveButton.setAlpha(1.0f);
            saveButton.setEnabled(true);
            editSaveButton.setEnabled(true);
            finishButton.setAlpha(1.0f);
            finishButton.setEnabled(true);
            // The presenter fills the name in edit mode before initData creates the adapter.
            if (deviceAdapter != null) {
                notifyButton();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public String getPageName() {
        return "LightingSceneCreateActivity";
    }
}
