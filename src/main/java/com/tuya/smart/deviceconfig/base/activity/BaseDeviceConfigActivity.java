/*
 * Shared base screen for device-pairing flows. Subclasses supply a presenter through getPresenter,
 * and this activity drives it: it loads view data, starts pairing from the main button and opens
 * help. When the current device category offers more than one link mode, a popup lets the user
 * switch modes, which launches the matching pairing activity. Pairing steps are shown as fragments
 * tracked in a map, so back presses can be offered to them and all of them removed on destroy. The
 * activity registers on the SDK event bus in onCreate and closes on panel-close or pairing-failure
 * events, or when a child returns ACTIVITY_BACK.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.LinkModeBean;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEvent;
import com.tuya.smart.deviceconfig.result.eventbus.ConfigFailureEventModel;
import com.tuya.smart.deviceconfig.wifi.view.GifPlayView;
import com.tuya.smart.deviceconfig.wifi.view.SwitchConfigWayWindow;
import com.tuya.smart.deviceconfig.wifi.view.SwitchConfigWayWindow.ConfigMode;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

import unnamed.ActivityNavigator;
import unnamed.BaseFragment;
import androidx.fragment.app.FragmentTransaction;
import unnamed.PanelCloseEvent;
import kotlin.Unit;

public abstract class BaseDeviceConfigActivity extends ConfigBaseActivity implements IDeviceConfigView,
        ConfigFailureEvent, PageCloseEvent {

    /**
     * Result code a launched child activity returns to tell this screen to mark pairing done and
     * close, checked in onActivityResult.
     */
    public static final int ACTIVITY_BACK = 1001;

    public static final String INTENT_DATA_PID = "intent_data_pid";

    protected DeviceConfigPresenter presenter;
    protected LoadingButton loadingButton;
    protected View configTipContent;
    protected TextView tvChange;
    protected ImageView ivChange;
    /**
     * Set true only when a child returns ACTIVITY_BACK; while it is false, onDestroy closes any
     * running full-link trace with config_result not_start.
     */
    protected boolean configDone;

    /**
     * Mode currently in use, set by subclasses and possibly null; it is used only to preselect the
     * matching entry in the switch window.
     */
    private ConfigModeEnum configMode;

    private GifPlayView gifPlayView;
    private TextView tvTip;

    /**
     * Fragments added or replaced here, keyed by their toString, which is also the tag given to
     * the fragment manager, so a key can be looked up with findFragmentByTag.
     */
    private ConcurrentHashMap<String, BaseFragment> fragmentMap = new ConcurrentHashMap<>();

    public void setCurrentConfigMode(ConfigModeEnum configMode) {
        this.configMode = configMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the onEvent handlers below run only while
        // registered.
        TuyaSdk.getEventBus().register(this);
        ConfigConstant.setIsUseNewInterAction(false);
    }

    @Override
    protected void loadData() {
        // presenter must already be set by initPresenter; it reports back through the
        // IDeviceConfigView methods such as showImageGuide and setTvTip.
        presenter.requestViewData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_device_config;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0xFFDCDCDC, true, true);
    }

    @Override
    public void showImageGuide(String imageUrl) {
        // A null or empty URL leaves the gif view showing whatever it already had.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        gifPlayView.setSource(imageUrl);
    }

    @Override
    protected void initListeners() {

        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                onBackPressed();
            }
        });

        // Assigned before the early returns below, since clickListener hides both views whenever
        // pairing starts, even when switching is not offered.
        tvChange = (TextView) findViewById(R.id.tvChange);
        ivChange = (ImageView) findViewById(R.id.ivChange);
        // With no category bean, the switch views keep their layout visibility and get no
        // listeners.
        final CategoryLevelThirdBean  levelThirdBean = ConfigConstant.getLevelThirdBean();
        if(levelThirdBean == null){
            return;
        }
        List<LinkModeBean> linkModes = levelThirdBean.getLinkModes();
        // The switch entry is only offered when more than one link mode exists
        if (linkModes == null || linkModes.size() == 0 || linkModes.size() == 1) {
            return;
        }

        // The text and the icon both open the same window over the captured list.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                showConfigWayWindow(linkModes);
            }
        });

        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                showConfigWayWindow(linkModes);
            }
        });

        // Made visible only after both listeners are set, so a visible switch entry always
        // responds.
        tvChange.setVisibility(View.VISIBLE);
        ivChange.setVisibility(View.VISIBLE);
    }

    /**
     * Entries with link mode 0 are left out of the window, and a null title or description is
     * shown as an empty string. The initial selection is the entry whose type equals the current
     * config mode (its index among the listed entries), and stays 0 if none matches.
     */
    protected void showConfigWayWindow(List<LinkModeBean> linkModes) {
        // Example: for link modes of types [0, A, B] with the current mode of type B, the 0 entry
        // is skipped, modes holds A then B, and initPosition becomes 1.
        int initPosition = 0;
        final List<ConfigMode> modes = new ArrayList<>();
        for (int i = 0; i < linkModes.size(); i++) {
            if (linkModes.get(i).getLinkMode() != 0) {
                modes.add(new ConfigMode(linkModes.get(i).getTitle() == null ? "" : linkModes.get(i).getTitle(), linkModes.get(i).getDesText() == null ? "" : linkModes.get(i).getDesText(), linkModes.get(i).getLinkMode()));
                if (configMode != null && configMode.getType() == linkModes.get(i).getLinkMode()) {
                    initPosition = modes.size() - 1;
                }
            }
        }

        SwitchConfigWayWindow window = new SwitchConfigWayWindow(this, modes, initPosition);
        // The window is anchored to the icon even when it is opened from the text.
        window.show(ivChange);
        window.setOnClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                // position indexes the filtered modes list, not the original linkModes list.
                startConfigByMode(modes, position);
                return Unit.INSTANCE;
            }
        });
    }

    protected void startConfigByMode(List<ConfigMode> modes, int position) {
        if (modes == null) return;
        // A position at or past the end of the list does nothing.
        if (modes.size() <= position) return;

        Intent intent = null;
        int linkMode = modes.get(position).getLinkMode();

        // Each of these five link mode types maps to one pairing activity; any other type leaves
        // intent null and nothing is started.
        if (linkMode == ConfigModeEnum.EZ.getType()) {
            intent = new Intent(this, DeviceEzConfigActivity.class);
        } else if (linkMode == ConfigModeEnum.AP.getType()) {
            intent = new Intent(this, DeviceApConfigActivity.class);
        } else if (linkMode == ConfigModeEnum.QC.getType()) {
            intent = new Intent(this, DeviceCameraConfigActivity.class);
        } else if (linkMode == ConfigModeEnum.BT.getType()) {
            intent = new Intent(this, DeviceBluetoothConfigActivity.class);
        } else if (linkMode == ConfigModeEnum.WN.getType()) {
            intent = new Intent(this, DeviceWcConfigActivity.class);
        }

        if (intent != null) {
            ActivityNavigator.startActivity(this, intent, ActivityNavigator.ANIM_DEFAULT, true);
        }
    }

    @Override
    public void setTvTip(String mainTip, String scrollTip) {
        // Only mainTip reaches the view, as the main button's label.
        loadingButton.setText(mainTip);
    }

    @Override
    public void setScrollBottomTip(String tip) {
        tvTip.setText(tip);
    }

    @Override
    public void addFragment(BaseFragment fragment) {
        // Unlike replaceFragment, this layers the fragment over whatever rl_main already holds. No
        // back stack entry is added, so back handling goes through checkFragmentsBackPressed.
        fragmentMap.put(fragment.toString(), fragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.add(R.id.rl_main, fragment, fragment.toString()).commit();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // The success fragment is layered over the current step; every other fragment replaces the
        // content of rl_main, with -1 selecting that default container.
        if (fragment instanceof BindDeviceSuccessFragment) {
            addFragment(fragment);
        } else {
            replaceFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
        }
    }

    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        L.d("DeviceConfigActivity", "fragment size:" + fm.getFragments().size());
        // Entries whose fragment is missing or detached are skipped here and dropped only by the
        // final clear.
        Iterator<Map.Entry<String, BaseFragment>> iterator = fragmentMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Fragment fragment = fm.findFragmentByTag(iterator.next().getKey());
            if (fragment == null || fragment.isDetached()) {
                continue;
            }
            // commitAllowingStateLoss lets this run from onDestroy after state may already be
            // saved, where a plain commit would throw IllegalStateException.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            iterator.remove();
        }
        // Runs the queued removals now rather than leaving them pending.
        fm.executePendingTransactions();
        fragmentMap.clear();
    }

    public void replaceFragment(BaseFragment fragment, @AnimRes int enterAnimId, @AnimRes int exitAnimId, @AnimRes int enterPopAnimId, @AnimRes int exitPopAnimId, int fragmentId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimId, exitAnimId, enterPopAnimId, exitPopAnimId);
        fragmentMap.put(fragment.toString(), fragment);
        // -1 selects the default rl_main container; any other value is used as the container view
        // id.
        if (fragmentId == -1) {
            fragmentTransaction.replace(R.id.rl_main, fragment, fragment.toString()).commit();
        } else {
            fragmentTransaction.replace(fragmentId, fragment, fragment.toString()).commit();
        }
    }

    @Override
    protected void initViews() {
        configTipContent = findViewById(R.id.config_tip_content);
        gifPlayView = (GifPlayView) findViewById(R.id.status_light_imageview);
        tvTip = (TextView) findViewById(R.id.tv_config_device_tip);

        loadingButton = (LoadingButton) findViewById(R.id.status_light_option);
        // The main button and the help text share clickListener, which branches on the view id.
        loadingButton.setOnClickListener(clickListener);

        TextView configHelp = (TextView) findViewById(R.id.tv_config_device_help);
        configHelp.setOnClickListener(clickListener);
    }

    @Override
    protected void initPresenter() {
        presenter = getPresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same check as a cancel request from the presenter, so tracked
        // fragments can stop it.
        cancelConfigFlow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks each tracked, attached fragment in turn whether back may proceed. The first false from
     * onBackDown returns false at once, and later fragments are not asked. Returns true when the
     * map is empty or every fragment agrees. The map's iteration order is unspecified, so the
     * order of asking is not the order of adding.
     */
    private boolean checkFragmentsBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        L.d("DeviceConfigActivity", "fragment size:" + fm.getFragments().size());
        for (ConcurrentHashMap.Entry<String, BaseFragment> entry : fragmentMap.entrySet()) {
            BaseFragment f = (BaseFragment) fm.findFragmentByTag(entry.getKey());
            if (f == null || f.isDetached()) {
                continue;
            }

            if (!f.onBackDown()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void cancelConfigFlow() {
        if (!checkFragmentsBackPressed()) {
            return;
        }

        L.d("DeviceConfigActivity", "backStackEntryCount: " + getSupportFragmentManager().getBackStackEntryCount());
        // Calls the parent's back handling directly, since this class's onBackPressed would lead
        // straight back into cancelConfigFlow.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A screen left without a child returning ACTIVITY_BACK counts as not started for the
        // full-link trace, if that trace is running.
        if (!configDone) {
            ConfigBusinessLogUpdate traceLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (traceLogUpdate.isUpdateStart()) {
                Map<String, Object> updateMap = new HashMap<>();
                updateMap.put("config_result", "not_start");
                traceLogUpdate.endUpdateBusinessLog(updateMap);
            }
        }

        // The presenter is torn down before fragments are removed and before the activity leaves
        // the event bus.
        presenter.onDestroy();
        clearFragments();
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void exit() {
        finish();
    }

    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView iDeviceConfigView);

    @Override
    public void showButtonLoading(boolean isLoading) {
        loadingButton.setLoading(isLoading);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int flags, boolean slide) {
        ActivityNavigator.startActivityForResult(this, intent, requestCode, flags, slide);
    }

    @Override
    public void onActivityResult(int requestCode, int requestStatus, Intent data) {
        super.onActivityResult(requestCode, requestStatus, data);
        // Compared against the result code, not the request code, so any child returning
        // ACTIVITY_BACK closes this screen.
        if (ACTIVITY_BACK == requestStatus) {
            configDone = true;
            finish();
        }
    }

    @Override
    public void hideConfigTipsView() {
        configTipContent.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        // Closes with the fade animation, unlike exit, which calls a plain finish.
        ActivityNavigator.finishActivity(this, ActivityNavigator.ANIM_FADE);
    }

    /**
     * Both bus events close this screen whatever the event holds.
     */
    @Override
    public void onEvent(PanelCloseEvent event) {
        finish();
    }

    @Override
    public void onEvent(ConfigFailureEventModel configFailureEventModel) {
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // Starting pairing hides the tips and both mode-switch views, so the mode can no
            // longer be switched from this screen.
            if (v.getId() == R.id.status_light_option) {
                presenter.startConfig();
                configTipContent.setVisibility(View.GONE);
                ivChange.setVisibility(View.GONE);
                tvChange.setVisibility(View.GONE);
            } else if (v.getId() == R.id.tv_config_device_help) {
                presenter.gotoHelpActivity(BaseDeviceConfigActivity.this);

                // Logs a fixed event id for the help tap.
                ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("551194ee14a2c54185b0d579b5550d3c");

                ConfigBusinessLogUpdate traceLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                // The help flag is added to the full-link trace only while that trace is running.
                if (traceLogUpdate.isUpdateStart()) {
                    Map<String, Object> updateMap = new HashMap<>();
                    updateMap.put("has_check_help", true);
                    traceLogUpdate.trackUpdateBusinessLog(updateMap);
                }
            }
        }
    };
}
