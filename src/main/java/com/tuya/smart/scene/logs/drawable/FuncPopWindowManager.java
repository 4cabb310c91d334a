/*
 * Manages a drop-down popup that lists function entries in a RecyclerView backed by FuncAdapter.
 * The constructor inflates the content view and wires the adapter to the funcItems list once. Each
 * show() creates the PopupWindow on first use, rebuilds funcItems in place from FuncAdapter's
 * parallel name and icon arrays, and leaves out the last entry for low roles. Clicks go either to
 * a caller-supplied listener or to the default one, which routes by the clicked view's tag index
 * and then hides the popup.
 */
package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.logs.adapter.FuncAdapter;
import com.tuya.smart.scene.logs.bean.Style;

import java.util.ArrayList;
import java.util.List;

public final class FuncPopWindowManager {

    private Context context;
    private PopupWindow popupWindow;
    private FuncAdapter adapter;
    private View contentView;
    /**
     * This same list instance is handed to the adapter, so show() can refill it in place and then
     * notify the adapter.
     */
    List<FuncAdapter.FuncItemBean> funcItems = null;

    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // The index comes from the clicked view's tag; values 0 to 4 each open a route, and
            // any other value only hides the popup.
            Integer index = (Integer) v.getTag();
            Bundle bundle = new Bundle();
            switch (index) {
                case 0://添加设备
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "add_device"));
                    break;
                case 1://添加区域
                    // The area and member routes get the current home id in a bundle; the other
                    // routes get no extras.
                    bundle.putLong("homeId", SceneUtil.getHomeId());
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "add_area", bundle));
                    break;
                case 2://添加灯控情景
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "addLightingScene"));
                    break;
                case 3://添加灯控日程
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "addLightingSchedule"));
                    break;
                case 4://添加成员
                    bundle.putLong("homeId", SceneUtil.getHomeId());
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "add_member", bundle));
                    break;

            }
            // Runs after every click, including unmatched indexes.
            hide();
        }
    };

    public FuncPopWindowManager(Context context, View.OnClickListener clickListener) {
        this.context = context;
        // The field initializer has already run, so the default listener exists here. A caller's
        // listener replaces it completely, and then clicks no longer hide the popup by themselves.
        if (clickListener == null) {
            clickListener = defaultClickListener;
        }
        funcItems = new ArrayList<>();
        adapter = new FuncAdapter(context, funcItems, clickListener);
        // Inflated without a parent, because the view becomes the PopupWindow's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.scene_pop_window_func, null);
        RecyclerView list = contentView.findViewById(R.id.recycler_func);
        list.addItemDecoration(new DividerItemDecoration());
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    public void setShowData(List<FuncAdapter.FuncItemBean> datas) {
        if (adapter != null) {
            adapter.setData(datas);
        }
    }

    public void show(View view, Style style) {
        if (popupWindow == null) {
            // Created once and reused; the last argument makes it focusable.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The negative y offset, one dp_12 dimension, pulls the popup up to overlap the anchor
        // view.
        popupWindow.showAsDropDown(view, 0, -view.getResources().getDimensionPixelOffset(R.dimen.dp_12));
        adapter.updateStyle(style);

        // The role is read from the current home each time the popup is shown, so a role change
        // applies on the next show.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        funcItems.clear();

        int length = FuncAdapter.RES_FUNC_NAME_STYLE_MULTI.length;
        // the last entry (add member) is only offered to roles above 1
        if (homeBean == null || homeBean.getRole() <= 1) {
            // For example, with five names and a role of 1 or a missing home, only indexes 0 to 3
            // are listed.
            length = FuncAdapter.RES_FUNC_NAME_STYLE_MULTI.length - 1;
        }
        for (int i = 0; i < length; i++) {
            FuncAdapter.FuncItemBean bean = new FuncAdapter.FuncItemBean();
            bean.index = i;
            bean.funcName = FuncAdapter.RES_FUNC_NAME_STYLE_MULTI[i];
            // The icon array is indexed in step with the name array, so it must be at least as
            // long as the name array.
            bean.funcIcon = FuncAdapter.RES_FUNC_ICON_STYLE_MULTI[i];
            funcItems.add(bean);
        }
        // The popup is already showing, and this refresh makes the rebuilt list appear in it.
        adapter.notifyDataSetChanged();

    }

    /**
     * Does nothing if show() was never called, because the window is created lazily.
     */
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
