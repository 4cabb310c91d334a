/*
 * Exposes a native top bar to React Native. createViewInstance inflates a RelativeLayout from
 * panel_tabs_toolbar, and the @ReactProp setters show, hide and fill its left button, title and
 * right text or image. Every tap goes through sendEvent, which wraps an action name as
 * clickedAction and passes it to onChange. onChange emits a topChange event on the tapped layout's
 * view id. The stored React context is shared by all views this manager creates;
 * createViewInstance sets it, and React runs that before it applies props.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.utils.DensityUtil;

public class TYRCTNewTopBar extends SimpleViewManager<RelativeLayout> implements ITYRCTNewTopBarSpec<RelativeLayout> {
    /**
     * Holds the context of the most recently created view and is null until the first view exists.
     * It is read for dp conversion, drawable lookup and event emission.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(RelativeLayout layout, boolean isLeftBack) {
        ViewGroup leftBtn = layout.findViewById(R.id.left_button);
        View title = layout.findViewById(R.id.title);
        //2.设置返回按钮，动态处理
        if (isLeftBack) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    sendEvent(layout,"leftBtn");
                }
            });
            title.setPadding(DensityUtil.dip2px(mReactContext, 5f), 0, 0, 0);
        } else {
            leftBtn.setVisibility(View.GONE);
            title.setPadding(DensityUtil.dip2px(mReactContext, 16f), 0, 0, 0);
        }
    }

    @Override
    @ReactProp(name = "centerText")
    public void setCenterText(RelativeLayout layout, String centerText) {
        TextView title = layout.findViewById(R.id.title);
        title.setText(centerText);
        // The listener is set again on every text change and replaces the previous one, so one tap
        // still sends a single centerBtn event.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(layout,"centerBtn");
            }
        });
    }

    @Override
    @ReactProp(name = "rightText")
    public void setRightText(RelativeLayout layout, String rightText) {
        //3.显示右侧按钮
        TextView rightBtn = layout.findViewById(R.id.right_text);
        rightBtn.setText(rightText);
        // Any right text makes the text button visible. The tap listener sits on the shared
        // right_button container, so the text and image variants both report rightBtn.
        layout.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(layout,"rightBtn");
            }
        });

    }

    @Override
    @ReactProp(name = "rightImage")
    public void setRightImage(RelativeLayout layout, String rightImage) {
        // An empty or null name only hides the image; the right button and its listener stay as
        // they were.
        if(TextUtils.isEmpty(rightImage)){
            layout.findViewById(R.id.right_image).setVisibility(View.GONE);
        }
        else if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            String uri = "panel_" + rightImage;
            // Names are prefixed before lookup, so rightImage "setting" resolves the drawable
            // panel_setting in the app package. getIdentifier returns 0 when no such drawable
            // exists.
            int resourceId = mReactContext.getResources().getIdentifier(uri, "drawable", mReactContext.getPackageName());

            ImageView view = layout.findViewById(R.id.right_image);
            view.setImageResource(resourceId);
            layout.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    sendEvent(layout,"rightBtn");
                }
            });
        }
    }

    @Override
    public void onChange(View view, WritableMap param) {
        if (getReactApplicationContext() != null && view != null) {
            // The event is addressed to the JS view that matches view.getId(). JS handlers
            // subscribe to it by the name topChange.
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", param);
        }
    }

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected RelativeLayout createViewInstance(final ThemedReactContext reactContext) {
        this.mReactContext = reactContext;
        //1.获取顶导视图
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(reactContext)
                .inflate(R.layout.panel_tabs_toolbar, null);
        ImageView rightImage = layout.findViewById(R.id.right_image);
        // The image gets its own listener here, so taps on it report rightBtn whether or not
        // setRightImage has run.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(layout,"rightBtn");
            }
        });
        return layout;
    }

    private void sendEvent(RelativeLayout view, String action) {
        // Each tap builds a new map, e.g. {clickedAction: "leftBtn"}, and hands it to onChange
        // with the layout that was tapped.
        WritableMap event = Arguments.createMap();
        event.putString("clickedAction", action);
        onChange(view, event);
    }
}
