/*
 * Supplies the widget's grid items. Each request gets a new GridFactory, which reads the list from
 * the SceneDataManager singleton in onCreate and again on every onDataSetChanged. For each item it
 * builds a RemoteViews with the name, status text, background colour, icon and a fill-in intent
 * for taps. A change to the manager's data shows only after the grid is told its data changed.
 */
package com.tuya.smart.scenewidget.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scenewidget.R;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

/**
 * The grid of the scene widget: one item per scene of SceneDataManager, with its name, cover icon
 * and colour, and what a tap on it runs.
 */
public class SceneGridWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridFactory(getApplicationContext());
    }

    /**
     * Static, so it holds no reference to the service, only the application context passed in.
     */
    static class GridFactory implements RemoteViewsFactory {
        private final Context context;
        /**
         * The manager's list, replaced on each onDataSetChanged. It is null until loaded, which
         * getCount treats as empty.
         */
        private List<WidgetItemBean> items;

        GridFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            // The system calls this before fetching items again, so the next getCount and
            // getViewAt see the manager's current list.
            items = SceneDataManager.getInstance().getData();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            // A null list gives 0, so getViewAt is not asked for any position.
            return items == null ? 0 : items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // The position is below getCount, so items is non-null here.
            WidgetItemBean item = items.get(position);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_grid_item);
            views.setTextViewText(R.id.tv_scene_name, item.getName());
            // Starts as the normal text; any status other than the three checked below keeps it,
            // NORMAL included.
            int status = R.string.widget_scene_status_normal;
            if (item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTING) {
                status = R.string.widget_scene_status_executing;
            } else if (item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTED) {
                status = R.string.widget_scene_status_executed;
            } else if (item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTE_FAIL) {
                status = R.string.widget_scene_status_fail;
            }
            views.setTextViewText(R.id.tv_scene_status, context.getString(status));
            // An empty colour skips the call and keeps the layout's background; for example,
            // "FF8800" becomes "#FF8800".
            if (!TextUtils.isEmpty(item.getDisplayColor())) {
                try {
                    // RemoteViews calls setBackgroundColor by name on the item's root view in the
                    // launcher's process.
                    views.setInt(R.id.fl_scene_item, "setBackgroundColor", Color.parseColor("#" + item.getDisplayColor()));
                } catch (IllegalArgumentException ignored) {
                    // not a colour: the item keeps its default background
                }
            }
            // Decodes the cover icon at the dimension's pixel size; a null bitmap leaves the
            // layout's icon unchanged.
            int size = context.getResources().getDimensionPixelSize(R.dimen.widget_scene_icon_size);
            Bitmap icon = SceneDataManager.getInstance().getBitmapNoCrop(item.getCoverIcon(), size);
            if (icon != null) {
                views.setImageViewBitmap(R.id.iv_scene_icon, SceneDataManager.getInstance().getBitmapWithColorFilter(icon));
            }
            // The tap payload is the scene id as JSON under WIDGET_OPERATE_CLICK_DATA. The fill-in
            // intent is merged with the pending intent template set on the grid.
            ShortcutCommandBean command = new ShortcutCommandBean();
            command.setId(item.getId());
            Intent fillIn = new Intent();
            fillIn.putExtra(Constant.WIDGET_OPERATE_CLICK_DATA, JSON.toJSONString(command));
            views.setOnClickFillInIntent(R.id.fl_scene_item, fillIn);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the launcher use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every item uses the same layout, widget_scene_grid_item.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are not stable, so after a reorder items are matched by
            // position only.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
