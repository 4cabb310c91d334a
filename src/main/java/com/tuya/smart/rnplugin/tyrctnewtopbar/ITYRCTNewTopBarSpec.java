package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

/**
 * The props and the change event of the panel's top bar as JS sets them.
 */
public interface ITYRCTNewTopBarSpec<T extends View> {
    void setIsLeftBack(T view, boolean isLeftBack);

    void setCenterText(T view, String centerText);

    void setRightText(T view, String rightText);

    void setRightImage(T view, String rightImage);

    void onChange(View view, WritableMap param);
}
