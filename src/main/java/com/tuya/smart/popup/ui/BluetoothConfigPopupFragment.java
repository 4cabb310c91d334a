/*
 * Lets a presenter drive the shared config popup. onCreate builds a BlePopupConfigPresenter, which
 * hands itself back through setPresenter, and then starts it. onCreateView builds the views
 * through the parent class before calling onRegister. After that, the presenter calls back to set
 * the title, button listeners and device rows. It can also route to "bleScan" with the scanned
 * beans as JSON strings, after which the hosting activity is finished.
 */
package com.tuya.smart.popup.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.popup.bean.NewScanDeviceBean;
import com.tuya.smart.popup.presenter.BlePopupConfigPresenter;
import com.tuya.smart.popup.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class BluetoothConfigPopupFragment extends ConfigPopupFragment implements IPopupConfigContract.PopupView {

    /**
     * Same key string that ConfigPopupWindowsActivity reads from its intent, and the key for the
     * bundle sent to the "bleScan" route.
     */
    private final static String KEY_DATA = "key_device_json";

    private IPopupConfigContract.Presenter presenter;

    /**
     * Stores the given list, which may be null, in the fragment arguments under KEY_DATA.
     */
    public static BluetoothConfigPopupFragment newInstance(ArrayList<String> json) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_DATA, json);
        BluetoothConfigPopupFragment fragment = new BluetoothConfigPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter hands itself back through setPresenter
        new BlePopupConfigPresenter(getActivity(), this, this);
        // The field is non-null here only because the constructor above already called
        // setPresenter; without that callback this line throws NullPointerException.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent's teardown, so the presenter is released last.
        presenter.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Called after super.onCreateView so the title, button and container views exist before
        // the presenter's callbacks touch them.
        presenter.onRegister();
        return view;
    }

    @Override
    public void onActivityFinish() {
        finishActivity();
    }

    @Override
    public void onJumpToConfigPage(List<NewScanDeviceBean> beans) {
        // Each bean becomes one fastjson string, so two scanned beans give a two-element list
        // under KEY_DATA.
        ArrayList<String> config = new ArrayList<>(beans.size());
        for (NewScanDeviceBean bean : beans) {
            config.add(JSON.toJSONString(bean));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_DATA, config);
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "bleScan", bundle));
        // Finishes the popup's activity once the scan page has been routed to.
        onActivityFinish();
    }

    @Override
    public void onUpdateTitle(String text) {
        setPopupTitle(text);
    }

    @Override
    public void onLeftListener(View.OnClickListener listener) {
        setLeftBtnOnClickListener(listener);
    }

    @Override
    public void onRightListener(View.OnClickListener listener) {
        setRightBtnOnOnclickListener(listener);
    }

    @Override
    public void onAddItem(List<Item> items) {
        addItemList(items);
    }

    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
