/*
 * Shows the same personal-center panel as a PopupWindow, sliding in from the left over the
 * activity's content. The constructor inflates the layout without a parent, registers on the SDK
 * event bus, then builds the window, wires the views and loads user data, in that order.
 * eventRegistered starts true. Dismissing the window unregisters and destroys the presenter, and
 * showPopupWindow registers again and reloads data before a later show. The context must be an
 * Activity, because showPopupWindow casts it to find the anchor view. TabRedVisibleModel events
 * toggle the red dot, and the presenter calls back through setNickName, setUserName and
 * updateHeadPic.
 */
package com.tuya.smart.personal.weiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.presenter.PersonalCenterFragmentPresenter;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.MenuBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PreferenceCache;

public class PersonalPopupWindow implements PersonCenterControllerContract.View {

    private PopupWindow popupWindow;
    private View rootView;
    private SimpleDraweeView iv_userIcon;
    private ImageView iv_scan;
    private ImageView iv_dot;
    private TextView tv_nickName;
    private TextView tv_phone;
    private RelativeLayout rl_personalInfo;
    private LinearLayout ll_message_center;
    private LinearLayout ll_feedback;
    private LinearLayout ll_more_service;
    private LinearLayout ll_setting;

    private PersonalCenterFragmentPresenter presenter;
    private Context context;
    /**
     * Starts true because the constructor always registers. The dismiss listener sets it to false,
     * and showPopupWindow sets it back to true.
     */
    private boolean eventRegistered = true;

    /**
     * width and heigth size the window as given. The window is built before initViews, and
     * initData runs last because it writes into the views.
     */
    public PersonalPopupWindow(Context context, int width, int heigth) {
        this.context = context;
        // With a null parent the root's XML layout params are not applied, so the window size
        // comes from width and heigth.
        rootView = LayoutInflater.from(context).inflate(R.layout.personal_popup, null);
        TuyaSdk.getEventBus().register(this);
        initPopupWindow(width, heigth);
        initViews(rootView);
        initData();
    }

    private void initPopupWindow(int width, int heigth) {
        popupWindow = new PopupWindow(rootView, width, heigth);
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // Outside-touchable plus focusable lets taps outside close the window, which runs the
        // dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The check stops repeated dismissals from unregistering or destroying the
                // presenter twice.
                if (eventRegistered) {
                    TuyaSdk.getEventBus().unregister(PersonalPopupWindow.this);
                    presenter.onDestroy();
                    eventRegistered = false;
                }
            }
        });
        // With clipping off, the window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        // Let the popup lay out over the whole screen, including the status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, sets PopupWindow's private mLayoutInScreen field through
            // reflection. If the field is missing or inaccessible, the stack trace is printed and
            // the window is still shown without the setting.
            Field field = null;
            try {
                field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives callers the underlying window so they can dismiss it or query its state.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * The handlers read presenter only at click time, so it may be assigned after this method
     * runs.
     */
    private void initViews(View rootView) {
        iv_userIcon = (SimpleDraweeView) rootView.findViewById(R.id.iv_user_icon);
        iv_scan = rootView.findViewById(R.id.iv_scan);
        iv_dot = rootView.findViewById(R.id.iv_dot);
        tv_nickName = rootView.findViewById(R.id.tv_nick_name);
        tv_phone = rootView.findViewById(R.id.tv_phone);
        rl_personalInfo = rootView.findViewById(R.id.rl_person_info);
        ll_message_center = rootView.findViewById(R.id.ll_message_center);
        ll_feedback = rootView.findViewById(R.id.ll_feedback);
        ll_more_service = rootView.findViewById(R.id.ll_more_service);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        rl_personalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler reports the click to ViewTrackerAgent before acting.
                ViewTrackerAgent.onClick(v);
                presenter.gotoPersonalInfoActivity();

            }
        });

        ll_message_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // These three rows open a router target by name with no extras.
                UrlBuilder urlBuilder = new UrlBuilder(context, "messageCenter");
                UrlRouter.execute(urlBuilder);
            }
        });
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                UrlBuilder urlBuilder = new UrlBuilder(context, "helpCenter");
                UrlRouter.execute(urlBuilder);
            }
        });
        ll_more_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                UrlBuilder urlBuilder = new UrlBuilder(context, "more_service");
                UrlRouter.execute(urlBuilder);
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.gotoSettingActivity();
            }
        });

        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Scan is the only route given extras: a Bundle holding "4" under
                // extra_source_from.
                Bundle bundle = new Bundle();
                bundle.putString("extra_source_from", "4");
                UrlBuilder urlBuilder = new UrlBuilder(context, "scan").putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            }
        });
    }

    /**
     * Creates a fresh presenter on each call, replacing the one destroyed at dismiss. The dot
     * comes from the cached flag, defaulting to false.
     */
    private void initData() {
        presenter = new PersonalCenterFragmentPresenter(context, this);
        refreshRedDot(PreferenceCache.getBoolean("personal_tab_has_new", false));

        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no user, the presenter and dot are still set, but the texts and icon keep their
        // earlier values.
        if (user == null) {
            return;
        }
        String nickName = user.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = context.getString(R.string.click_set_neekname);
        }
        tv_nickName.setText(nickName);

        String passWord = user.getMobile();
        if (TextUtils.isEmpty(passWord)) {
            passWord = user.getEmail();
            if (TextUtils.isEmpty(passWord)) {
                passWord = MicroContext.getApplication().getString(R.string.click_bind_phone);
            }
        }
        String phoneCode = user.getPhoneCode();
        String supportStr = context.getString(R.string.is_mobile_register_support);
        // Show the e-mail when the user's phone region does not support mobile registration
        if (!TextUtils.isEmpty(supportStr)) {
            // The resource is a comma-separated list of phone codes. Example: list "86,1" with
            // code "44" replaces even a non-empty mobile with a non-empty e-mail, and code "1"
            // keeps the mobile. An empty resource skips this check.
            List<String> list = Arrays.asList(supportStr.split(","));
            if (!list.contains(phoneCode)) {
                if (!TextUtils.isEmpty(user.getEmail())) {
                    passWord = user.getEmail();
                }
            }
        }

        tv_phone.setText(passWord);

        String headPic = user.getHeadPic();
        // An empty avatar falls back to the default drawable URI.
        if (TextUtils.isEmpty(headPic)) {
            headPic = getDefaultUserIcon();
        }
        setUserIcon(headPic);

    }

    /**
     * GONE rather than INVISIBLE, so a hidden dot takes no space.
     */
    public void refreshRedDot(boolean visible) {
        if (visible) {
            iv_dot.setVisibility(View.VISIBLE);
        } else {
            iv_dot.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null because the content view is inflated in the constructor and held by the window.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return null;
    }

    @Override
    public void updateViewWithAdapter(ArrayList<MenuBean> list) {

    }

    @Override
    public void setPresenter(PersonCenterControllerContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToast(int textResource) {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void setUserName(String userName) {
        // Null or empty clears the text, overwriting the contact shown by initData.
        tv_phone.setText(TextUtils.isEmpty(userName) ? "" : userName);
    }


    @Override
    public void setNickName(String nickName) {
        // Uses the same empty-name fallback as initData.
        tv_nickName.setText(TextUtils.isEmpty(nickName) ? context.getString(R.string.click_set_neekname) : nickName);
    }

    @Override
    public void updateHeadPic() {
        // Reads the avatar from the SDK user again rather than from an argument.
        String url = getHeadPicUrl();
        if (TextUtils.isEmpty(url)) {
            url = getDefaultUserIcon();
        }
        setUserIcon(url);
    }


    private void setUserIcon(String url) {
        // Records a stat event on every icon change, including the default icon.
        StatUtils.event("a9de872a3abc1b8b325d93014dc5c3ad");
        Uri uri = Uri.parse(url);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        iv_userIcon.setController(draweeController);
    }

    /**
     * Returns null both when no user exists and when the avatar is empty.
     */
    private String getHeadPicUrl() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getHeadPic())) {
                return user.getHeadPic();
            }
        }
        return null;
    }

    public void showPopupWindow() {
        // Does nothing while the window is already open. When reopening after a dismiss, it
        // registers again and reloads data with a new presenter, so the header reflects the
        // current user.
        if (!popupWindow.isShowing()) {
            if (!eventRegistered) {
                TuyaSdk.getEventBus().register(this);
                eventRegistered = true;
                initData();
            }
            // Anchors to the activity's content view at the left edge with no offset. A
            // non-Activity context throws ClassCastException here.
            popupWindow.showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Delivered by the SDK event bus only between registration and dismissal.
     */
    public void onEvent(TabRedVisibleModel model) {
        refreshRedDot(model.visible);
    }

    /**
     * Always returns the resource URI of the same fixed default icon.
     */
    private String getDefaultUserIcon() {
        return "res://" + context.getPackageName() + "/" + R.drawable.personal_user_icon_default;
    }
}
