/*
 * Runs a three-step wizard for creating a light group: pick a room, then pick devices and groups
 * from that room, then name the group and choose an icon before the presenter saves it. The step
 * field (1 to 3) drives both the next button in onClick and onBackPressed, which call the showX
 * methods to restyle the step indicator and swap which views are visible. The presenter loads
 * areas and cached icons at startup and reports back through the ILightGroupView methods
 * (showAreas, refreshIcons, showIconDialog, enableButton, disableButton, joinGroup). When
 * presenter.isJoinGroup() is true, step two saves directly and step three is skipped.
 */
package com.tuya.smart.light.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.interior.device.bean.GroupIcon;
import com.tuya.smart.light.group.R;
import com.tuya.smart.light.group.adapter.LightGroupCreateAdapter;
import com.tuya.smart.light.group.adapter.LightGroupDeviceAdapter;
import com.tuya.smart.light.group.base.DevCheckBean;
import com.tuya.smart.light.group.base.GroupCheckBean;
import com.tuya.smart.light.group.presenter.LightGroupCreatePresenter;
import com.tuya.smart.light.group.view.ILightGroupView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.button.ShadowButton;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ThemeColor;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class LightGroupCreateActivity extends BaseActivity implements View.OnClickListener, LightGroupCreateAdapter.OnRoomItemClickListener, LightGroupDeviceAdapter.OnItemClickListener, ILightGroupView {
    /**
     * Current wizard step: 1 is room choice, 2 is device choice, 3 is name and icon. onClick
     * advances it and onBackPressed moves it back, so each showX call must be paired with the
     * matching assignment.
     */
    private int step = 1;
    private RecyclerView roomRecyclerView;
    private RecyclerView deviceRecyclerView;
    private ShadowButton nextButton;
    private LightGroupCreateAdapter roomAdapter;
    private LightGroupDeviceAdapter deviceAdapter;
    private ImageView stepIcon;
    private TextView stepTip;
    private TextView stepTipDesc;
    private View groupNameLayout;
    private EditText groupNameEdit;
    private SimpleDraweeView groupIcon;
    private TextView oneStepText;
    private TextView twoStepText;
    private TextView threeStepText;
    private View stepOneView;
    private View stepTwoView;
    /**
     * URL shown in the group icon view. It stays empty until refreshIcons picks a default or the
     * user picks an icon in the dialog, and refreshIcons only fills it while it is empty.
     */
    private String iconUrl = "";
    /**
     * Held in a field so the dialog's own item click listener can dismiss it.
     */
    private Dialog dialog;
    private LightGroupCreatePresenter presenter;
    private NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_group_activity_create);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color),true,false);
        initToolbar();
        initViews();
        initListeners();
    }

    private void initViews() {
        setToolBarColor(Color.WHITE);
        setTitle(R.string.lighting_group_add_group);
        roomRecyclerView = findViewById(R.id.rcv_rooms);
        deviceRecyclerView = findViewById(R.id.rcv_devices);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        stepIcon = findViewById(R.id.iv_add_step_icon);
        stepTip = findViewById(R.id.tv_add_step_tip);
        stepTipDesc = findViewById(R.id.tv_add_step_tip_desc);
        groupNameLayout = findViewById(R.id.ll_add_group_name_icon);
        groupIcon = findViewById(R.id.iv_groupIcon);
        groupIcon.setImageURI(Uri.parse("res:///" + R.drawable.light_group_step2_icon));
        oneStepText = findViewById(R.id.tv_one_step);
        twoStepText = findViewById(R.id.tv_two_step);
        threeStepText = findViewById(R.id.tv_three_step);
        stepOneView = findViewById(R.id.v_step_one);
        stepTwoView = findViewById(R.id.v_step_two);
        groupNameEdit = findViewById(R.id.et_group_name);
        scrollView = findViewById(R.id.scroll);
    }

    private void initListeners() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomRecyclerView.setFocusable(false);
        // Converts 10dp of item spacing to pixels for the room list; the device list below uses
        // 8dp.
        roomRecyclerView.addItemDecoration(new LightGroupCreateAdapter.LightingSceneCreateDecoration(this, DensityUtil.dip2px(this, 10f)));
        roomAdapter = new LightGroupCreateAdapter(this);
        roomRecyclerView.setAdapter(roomAdapter);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setFocusable(false);
        deviceRecyclerView.addItemDecoration(new LightGroupCreateAdapter.LightingSceneCreateDecoration(this, DensityUtil.dip2px(this, 8f)));
        roomAdapter.setItemClickListener(this);
        deviceAdapter = new LightGroupDeviceAdapter(this);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(this);
        // Created after both adapters and their listeners are set, because the presenter's
        // callbacks (showAreas, refreshIcons) use roomAdapter and groupIcon.
        presenter = new LightGroupCreatePresenter(this, this);
        presenter.getAreas();
        presenter.requestCacheIcons();
        groupIcon.setOnClickListener(this);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name disables the next button. This also runs for programmatic setText
                // calls, such as the default name filled in by showNameStep.
                if (TextUtils.isEmpty(s.toString())) {
                    disableButton();
                } else {
                    enableButton();
                }
            }
        });
        // Each time the button is laid out again while the name layout is visible (step three,
        // after showSaveStep reveals it), scrolls to the bottom and focuses the name field so the
        // input stays in view.
        nextButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (groupNameLayout.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    groupNameEdit.requestFocus();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return LightGroupCreateActivity.class.getName();
    }

    @Override
    public void showAreas(List<GroupCheckBean> areaBeans) {
        roomAdapter.setData(areaBeans);
    }

    @Override
    public void enableButton() {
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0f);
    }

    @Override
    public void disableButton() {
        nextButton.setEnabled(false);
        // A 0.7 alpha marks the disabled state; showDeviceStep applies the same pair of values
        // directly.
        nextButton.setAlpha(0.7f);
    }

    @Override
    public void refreshIcons(List<GroupIcon> dataList) {
        // Runs only while no icon has been chosen. The loop does not break, so when several icons
        // are marked default, the last one with a non-empty URL wins. Its ".png" is replaced with
        // "_open.png", so ".../bulb.png" becomes ".../bulb_open.png".
        if (TextUtils.isEmpty(iconUrl)) {
            for (GroupIcon icon : dataList) {
                if (icon.isDefault() && !TextUtils.isEmpty(icon.getUrl())) {
                    iconUrl = icon.getUrl().replace(".png", "_open.png");
                    groupIcon.setImageURI(Uri.parse(iconUrl));
                }
            }
        }
    }

    @Override
    public void joinGroup(boolean join) {
        // A true value labels the button as joining the group, which matches onClick's step-two
        // branch that saves without a naming step.
        if (join) {
            nextButton.setText(getString(R.string.lighting_group_join_the_group));
        } else {
            nextButton.setText(getString(R.string.next));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only assigned in initListeners, so it is checked before being released.
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // Routes the next button by step. Step 1 shows the device list and moves to 2. Step 2
        // saves at once if the presenter reports a join, otherwise checks the size limit and moves
        // to 3. Step 3 saves.
        if (v.getId() == R.id.btn_next) {
            if (step == 1) {
                showDeviceStep();
                step = 2;
            } else if (step == 2) {
                if (presenter.isJoinGroup()) {
                    saveGroup();
                } else {
                    // Stays on step two when the limit is exceeded; checkGroupSizeLimit has
                    // already shown the warning.
                    if (checkGroupSizeLimit()) return;
                    showSaveStep();
                    step = 3;
                }
            } else if (step == 3) {
                saveGroup();
            }
        } else if (v.getId() == R.id.iv_groupIcon) {
            loadIconData();
        }
    }

    private boolean checkGroupSizeLimit() {
        // Asks the presenter whether the selected room's choice exceeds the group size limit. It
        // reads the room selection without a null check, so it relies on a room having been picked
        // in step one.
        boolean isOverLimit = presenter.groupSizeLimit(roomAdapter.getSelectRoomCheckBean().getRoomBean());
        if (isOverLimit) {
            // The dialog only informs: its confirm listener does nothing, and blocking the advance
            // is left to the caller through the returned flag.
            FamilyThemeDialogUtils
                .newBlackInstance()
                .showConfirmAndCancelDialog(
                    this,
                    getString(R.string.lighting_group_over_limit),
                    "",
                    getString(R.string.ty_confirm),
                    new FamilyThemeDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
        }
        return isOverLimit;
    }

    @Override
    public void onBackPressed() {
        // Back reverses the wizard. Step 1 leaves the activity, step 2 returns to the room list,
        // and step 3 returns to the device list.
        if (step == 1) {
            super.onBackPressed();
        } else if (step == 2) {
            showAreaStep();
            step = 1;
        } else if (step == 3) {
            showNameStep();
            step = 2;
        }
    }

    /**
     * Marks step one finished, swaps the room list for the device list and disables next. It then
     * merges the selected room's devices (type 0) and groups (type 1) into one list sorted by
     * display order ascending. For example, a device with order 3 and a group with order 1 list
     * the group first. Collections.sort is stable, so on equal orders devices stay ahead of
     * groups.
     */
    private void showDeviceStep() {
        oneStepText.setBackgroundResource(R.drawable.light_group_step_finished);
        oneStepText.setText("");
        twoStepText.setBackgroundResource(R.drawable.light_group_create_circle_selector);
        twoStepText.setTextColor(Color.WHITE);
        stepOneView.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));
        stepIcon.setImageResource(R.drawable.light_group_step2_icon);
        deviceRecyclerView.setVisibility(View.VISIBLE);
        roomRecyclerView.setVisibility(View.GONE);
        stepTip.setText(R.string.lighting_group_choose_device);
        stepTipDesc.setText(R.string.lighting_group_choose_device_description);
        // Next stays disabled on entering this step; enableButton is the path that turns it back
        // on.
        nextButton.setEnabled(false);
        nextButton.setAlpha(0.7f);
        // With no room selected, the device adapter keeps whatever data it already had.
        GroupCheckBean selectRoomCheckBean = roomAdapter.getSelectRoomCheckBean();
        if (selectRoomCheckBean != null) {
            List<DeviceBean> deviceList = selectRoomCheckBean.getRoomBean().getDeviceList();
            List<GroupBean> groupList = selectRoomCheckBean.getRoomBean().getGroupList();
            List<DevCheckBean> dataList = new ArrayList<>();


            for (DeviceBean bean : deviceList) {
                DevCheckBean devCheckBean = new DevCheckBean();
                devCheckBean.setDeviceBean(bean);
                devCheckBean.setType(0);
                devCheckBean.setDisplayOrder(bean.getDisplayOrder());
                dataList.add(devCheckBean);
            }
            for (GroupBean bean : groupList) {
                DevCheckBean devCheckBean = new DevCheckBean();
                devCheckBean.setGroupBean(bean);
                devCheckBean.setType(1);
                devCheckBean.setDisplayOrder(bean.getDisplayOrder());
                dataList.add(devCheckBean);
            }
            Collections.sort(dataList, new Comparator<DevCheckBean>() {
                @Override
                public int compare(DevCheckBean oldBean, DevCheckBean newBean) {
                    return oldBean.getDisplayOrder() - newBean.getDisplayOrder();
                }
            });
            deviceAdapter.setData(dataList);
        }
    }

    /**
     * Restores the step-one indicator, including its "1" label. It re-enables next and resets the
     * button text, because joinGroup may have relabelled it during step two.
     */
    private void showAreaStep() {
        oneStepText.setBackgroundResource(R.drawable.light_group_create_circle_selector);
        oneStepText.setText("1");
        // Semi-transparent white and the dark connector colour give the not-yet-reached look,
        // undoing what showDeviceStep applied.
        twoStepText.setTextColor(0x66ffffff);
        twoStepText.setBackgroundResource(R.drawable.light_group_circle);
        stepOneView.setBackgroundColor(0xff212121);
        stepIcon.setImageResource(R.drawable.light_group_add_group_icon);
        deviceRecyclerView.setVisibility(View.GONE);
        roomRecyclerView.setVisibility(View.VISIBLE);
        stepTip.setText(R.string.lighting_group_choose_area);
        stepTipDesc.setText(R.string.lighting_group_choose_area_description);
        nextButton.setEnabled(true);
        nextButton.setAlpha(1f);
        nextButton.setText(getString(R.string.next));
    }

    /**
     * Marks step two finished, hides the device list and the step hints, shows the name and icon
     * layout and relabels the button "Save". The button's enabled state is left as step two set
     * it; the name TextWatcher changes it on the next edit.
     */
    private void showSaveStep() {
        twoStepText.setBackgroundResource(R.drawable.light_group_step_finished);
        twoStepText.setText("");
        threeStepText.setTextColor(Color.WHITE);
        threeStepText.setBackgroundResource(R.drawable.light_group_create_circle_selector);
        stepTwoView.setBackgroundColor(getResources().getColor(R.color.uispecs_primary_color));
        deviceRecyclerView.setVisibility(View.GONE);
        groupNameLayout.setVisibility(View.VISIBLE);
        stepIcon.setVisibility(View.GONE);
        stepTip.setVisibility(View.GONE);
        stepTipDesc.setVisibility(View.GONE);
        nextButton.setText(getString(R.string.save));
    }

    private void showNameStep() {
        // Closes the keyboard opened for the name field before the name layout is hidden.
        hideInput();
        twoStepText.setBackgroundResource(R.drawable.light_group_create_circle_selector);
        twoStepText.setText("2");
        threeStepText.setTextColor(0x66ffffff);
        threeStepText.setBackgroundResource(R.drawable.light_group_circle);
        stepTwoView.setBackgroundColor(0xff212121);
        deviceRecyclerView.setVisibility(View.VISIBLE);
        groupNameLayout.setVisibility(View.GONE);
        stepIcon.setVisibility(View.VISIBLE);
        stepTip.setVisibility(View.VISIBLE);
        stepTipDesc.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.next));
        // Pre-fills a default name when the field is empty, so a later return to step three starts
        // with a name. setText already triggers the TextWatcher, which enables the button as well.
        if (groupNameEdit.getText().toString().isEmpty()) {
            groupNameEdit.setText(R.string.lighting_group_default_name);
            enableButton();
        }
    }

    private void loadIconData() {
        presenter.getIconData();
    }

    @Override
    public void showIconDialog(List<GroupIcon> list) {
        // Builds a single tab of choosable icons for the bottom dialog.
        List<ContentViewPagerBean> dataList = new ArrayList<>();
        ContentViewPagerBean pagerBean = new ContentViewPagerBean();
        pagerBean.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
        pagerBean.setTitle(getString(R.string.lighting_group_choose_icon));
        final ContentTypeChooseImageBean imageBean = new ContentTypeChooseImageBean();

        // With an empty list, a fresh cache request is made, but the dialog below still opens with
        // no icons.
        if (list.isEmpty()) {
            presenter.requestCacheIcons();
        }
        // Keeps one entry per list item, with "" for items without a URL, so a clicked position
        // indexes both iconUris and list. The preselected icon is the last default one, or the
        // first entry if none is default. For example, with three icons and the default at index
        // 1, the preselection is iconUris[1].
        final String[] iconUris = new String[list.size()];
        String icon = "";
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getUrl())) {
                iconUris[i] = list.get(i).getUrl().replace(".png", "_open.png");
                if (list.get(i).isDefault()) {
                    icon = iconUris[i];
                }
            } else {
                iconUris[i] = "";
            }
        }
        if (TextUtils.isEmpty(icon) && iconUris.length > 0) {
            icon = iconUris[0];
        }

        imageBean.setImageUris(iconUris);
        imageBean.setSelectedUris(iconUris);
        imageBean.setBig(true);
        pagerBean.setContentTypeViewBean(imageBean);
        final String iconFinal = icon;
        imageBean.setCurrentObject(iconFinal);
        dataList.add(pagerBean);
        if (!dataList.isEmpty()) {
            dialog = FamilyDialogUtils.showBottomColorfulTabDialog(this, dataList, new FamilyDialogUtils.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Shows the chosen icon and passes that item's cloud key to the presenter.
                    // iconUrl becomes non-empty, so later refreshIcons calls leave this choice
                    // alone.
                    iconUrl = iconUris[position];
                    groupIcon.setImageURI(Uri.parse(iconUrl));
                    presenter.saveIcon(list.get(position).getCloudKey());
                    dialog.dismiss();
                }
            }, ThemeColor.BLACK_VIEW_PAGER);
        }
    }

    private void saveGroup() {
        // Passes the typed name, the adapter's whole device check list and the selected room's id.
        // On the join path from step two, the name field may never have been shown.
        presenter.saveGroup(groupNameEdit.getText().toString(), deviceAdapter.getData(), roomAdapter.getSelectRoomCheckBean().getRoomBean().getRoomId());
    }

    @Override
    public void onItemClick(GroupCheckBean data) {
        // The adapter records which room is checked; showDeviceStep and saveGroup read that
        // selection later.
        roomAdapter.updateChecked(data);
    }

    @Override
    public void onChoose(int position) {
        // The presenter updates the choice inside the adapter's own list, then the whole list is
        // redrawn so every row reflects it.
        presenter.chooseDev(deviceAdapter.getData(), position);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClose(DevCheckBean data) {
        // Forwards the row's close action to the presenter.
        presenter.close(data);
    }

    @Override
    public void onOpen(DevCheckBean data) {
        // Forwards the row's open action to the presenter.
        presenter.open(data);
    }

    public void hideInput() {
        // Uses the name field's window token, which is the view that takes focus in step three,
        // and skips the call if the input service is unavailable.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
        }
    }
}
