/*
 * Contract between the personal centre panel and its presenter. The view inflates the panel, shows
 * the menu rows it receives, and shows loading, toasts, the user and nick names and the head
 * picture. The presenter builds the menu lists, reacts to a tap by the row's position, opens the
 * settings and personal info screens, and is handed to the view through setPresenter.
 */
package com.tuya.smart.personal.ui.base.contract;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal centre panel and its presenter.
 */
public interface PersonCenterControllerContract {
    interface View {
        android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState);

        void updateViewWithAdapter(ArrayList<MenuBean> list);

        void setPresenter(Presenter presenter);

        void showLoading();

        void showLoading(int resId);

        void hideLoading();

        void showToast(String text);

        void showToast(int textResource);

        void finishActivity();

        void setUserName(String userName);

        void setNickName(String nickName);

        void updateHeadPic();
    }

    interface Presenter {
        void gotoSettingActivity();

        void gotoPersonalInfoActivity();

        /**
         * Rebuilds the menu for the given target string.
         */
        void updateMenuList(String target);

        ArrayList<MenuBean> getMenuList();

        ArrayList<MenuBean> getAfterClickMenuList();

        void onMenuItemClick(int position);

        void onDestroy();
    }
}
