/*
 * Renders the scene widget's RemoteViews and keeps a persisted record of the widget ids that are
 * placed. Each render path picks one of two layouts on the same view tree: a tip text with the
 * grid hidden, or a grid whose rows come from SceneGridWidgetService and whose cell clicks reach
 * SceneControlWidgetProvider. Every path first records the chosen layout in SceneDataManager
 * through setIsGridLayout. The stored id list, kept in CacheStore as numbers joined by "S", is
 * compared with the ids AppWidgetManager reports, so updateAllAppWidget can choose between a cheap
 * data refresh and a full rebuild of the views.
 */
package com.tuya.smart.scenewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.CacheStore;

public class SceneWidgetHelper {

    /**
     * Builds the full view for the given widget ids, whatever was shown before; a null or empty id
     * list does nothing. The start-app click is bound first, so it is present in both branches.
     */
    public static void initRequestAppWidget(Context context, List<Integer> appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.size() == 0) return;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        L.i("SceneWidgetHelper", "initRequestAppWidget: " + appWidgetIds);
        setStartAppClickIntent(context, remoteViews);
        // With no scene data the tip layout is pushed and no remote adapter is set, so the grid
        // service is not started for these widgets.
        if (SceneDataManager.getInstance().getData().isEmpty()) {
            SceneDataManager.getInstance().setIsGridLayout(false);
            remoteViews.setViewVisibility(R.id.gridview, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
            AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
        } else {
            SceneDataManager.getInstance().setIsGridLayout(true);
            remoteViews.setViewVisibility(R.id.gridview, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
            Intent gridIntent = new Intent(context, SceneGridWidgetService.class);
            // The grid cells are produced by SceneGridWidgetService through this intent, not by
            // this class.
            remoteViews.setRemoteAdapter(R.id.gridview, gridIntent);
            Intent clickIntent = new Intent();
            clickIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
            clickIntent.setClass(context, SceneControlWidgetProvider.class);
            // Collection items cannot carry their own PendingIntents, so one broadcast template
            // goes to the provider and each cell adds its fill-in extras. Request code 0 is shared
            // with the start-app intent, but the two actions differ, so they remain separate
            // PendingIntents; FLAG_UPDATE_CURRENT keeps the existing one and replaces its extras.
            PendingIntent clickPendingIntent =
                    PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.gridview, clickPendingIntent);
            int[] arg = convertCollections(appWidgetIds);
            // Marks the grid data stale so the adapter reloads it, then pushes the rebuilt views.
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(arg,R.id.gridview);
            AppWidgetManager.getInstance(context).updateAppWidget(arg, remoteViews);
        }
    }

    /**
     * Replaces the grid with the tip text that SceneDataManager currently holds; a null or empty
     * id list does nothing.
     */
    public static void updateTextTip(Context context,List<Integer> idList) {
        L.d("SceneWidgetHelper", "updateTextTip() called with: context = [" + context + "], idList = [" + idList + "]");
        if (idList == null || idList.size() == 0) {
            return;
        }
        SceneDataManager.getInstance().setIsGridLayout(false);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        remoteViews.setViewVisibility(R.id.gridview, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_tip, SceneDataManager.getInstance().getWidgetTip());
        setStartAppClickIntent(context, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(idList), remoteViews);
    }

    /**
     * Chooses the cheapest refresh. Empty scene data shows the no-scene tip. When the stored ids
     * match the live ones and SceneDataManager reports no layout change, only
     * notifyAppWidgetViewDataChanged is sent and the adapter already attached reloads its rows.
     * Otherwise the whole grid view is rebuilt as in initRequestAppWidget.
     */
    public static void updateAllAppWidget(Context context, List<Integer> appWidgetList) {
        L.d("SceneWidgetHelper", "updateAllAppWidget() called with: context = [" + context + "], appWidgetList = [" + appWidgetList + "]");
        if (appWidgetList == null || appWidgetList.size() == 0) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        if (SceneDataManager.getInstance().getData().isEmpty()) {
            SceneDataManager.getInstance().setIsGridLayout(false);
            remoteViews.setViewVisibility(R.id.gridview, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
            setStartAppClickIntent(context, remoteViews);
            AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetList), remoteViews);
        } else {
            // The else branch below is the only place here that attaches a remote adapter again
            // when ids or layout have changed.
            if (!hasWidgetIdsChanged(context)) {
                L.i("SceneWidgetHelper", "updateAllAppWidget: notify data");
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(convertCollections(appWidgetList), R.id.gridview);
            } else {
                L.i("SceneWidgetHelper", "updateAllAppWidget: init grid view");
                SceneDataManager.getInstance().setIsGridLayout(true);
                remoteViews.setViewVisibility(R.id.gridview, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
                Intent gridIntent = new Intent(context, SceneGridWidgetService.class);
                remoteViews.setRemoteAdapter(R.id.gridview, gridIntent);

                setStartAppClickIntent(context, remoteViews);

                Intent clickIntent = new Intent();
                clickIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
                clickIntent.setClass(context, SceneControlWidgetProvider.class);
                PendingIntent clickPendingIntent =
                        PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setPendingIntentTemplate(R.id.gridview, clickPendingIntent);
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(convertCollections(appWidgetList), R.id.gridview);
                AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetList), remoteViews);
            }

        }
    }

    /**
     * Returns the ids the system currently reports for the provider and overwrites the stored list
     * with them when the two differ.
     */
    public static int[] tryRecoveryAppWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SceneControlWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        List<Integer> integerList = getWidgetIdList();
        int index = 0;
        // Only the first minSize live ids are checked for membership, and a size difference counts
        // as a change on its own. Example: stored [4,9], live [4,9,12]: the check over 2 ids finds
        // no mismatch, but the sizes differ, so the list is rewritten.
        int minSize = appWidgetIds.length < integerList.size() ? appWidgetIds.length : integerList.size();
        for (int i = 0; i < minSize; i++) {
            if (!integerList.contains(appWidgetIds[i])) index++;
        }
        if (index != 0 || integerList.size() != appWidgetIds.length) {
            // 有变化，重新更新
            removeAllWidgetIds();
            saveWidgetIdList(appWidgetIds);
        }
        return appWidgetIds;
    }

    /**
     * 判断Ids是否有变化
     */
    private static boolean hasWidgetIdsChanged(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SceneControlWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        List<Integer> integerList = getWidgetIdList();
        // Sizes are equal past this point, so the loop below indexes appWidgetIds with
        // integerList's bounds. Order is ignored: stored [9,4] against live [4,9] counts as
        // unchanged.
        if (appWidgetIds.length != integerList.size()) return true;
        int index = 0;
        for (int i = 0; i < integerList.size(); i++) {
            if (!integerList.contains(appWidgetIds[i])) index++;
        }

        // A matching id set still counts as changed when SceneDataManager reports a layout change,
        // which sends updateAllAppWidget into a full rebuild.
        return index != 0 || SceneDataManager.getInstance().isLayoutChanged();
    }

    /**
     * Shows the not-logged-in tip in place of the grid.
     */
    public static void initNoneLoginAppWidget(Context context, List<Integer> appWidgetIds) {
        showTipWithMessage(context, appWidgetIds, context.getString(R.string.widget_scene_unlogin));
    }

    private static void showTipWithMessage(Context context, List<Integer> appWidgetIds, String msg) {
        if (appWidgetIds == null || appWidgetIds.size() == 0) return;
        SceneDataManager.getInstance().setIsGridLayout(false);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
        remoteViews.setViewVisibility(R.id.gridview, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_tip, msg);
        setStartAppClickIntent(context, remoteViews);
        AppWidgetManager.getInstance(context).updateAppWidget(convertCollections(appWidgetIds), remoteViews);
    }

    /**
     * Binds a tap on the panel container to a broadcast that SceneControlWidgetProvider receives
     * with the start-app action.
     */
    private static void setStartAppClickIntent(Context context, RemoteViews remoteViews) {
        Intent startAppIntent = new Intent().setAction(Constant.WIDGET_ACTION_START_APP);
        startAppIntent.setClass(context, SceneControlWidgetProvider.class);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_switch_panel_content, pendingIntent);
    }

    /**
     * Merges the given ids into the stored set, so duplicates collapse and nothing already stored
     * is dropped; null input changes nothing. Example: stored "3S7" plus [7,12] gives the set
     * {3,7,12}, written as those numbers joined by "S" in HashSet iteration order.
     */
    public static void saveWidgetIdList(int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }
        HashSet<Integer> widgetIdSet = new HashSet<>(getWidgetIdList());
        widgetIdSet.addAll(convertCollections(appWidgetIds));
        StringBuilder sb = new StringBuilder();
        for (Integer widgetId : widgetIdSet) {
            sb.append(widgetId);
            sb.append("S");
        }
        // Drops the trailing separator: "3S7S12S" becomes "3S7S12". An empty set is stored as an
        // empty string, which getWidgetIdList reads back as an empty list.
        if (sb.length() != 0) {
            sb.delete(sb.lastIndexOf("S"), sb.length());
        }
        CacheStore.putString("preferences_scene_widget_ids", sb.toString());
    }

    /**
     * Removes the given ids from the stored set and writes the rest back in the same "S" format;
     * ids that were not stored are ignored.
     */
    public static void deleteIds(int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }
        HashSet<Integer> widgetIdSet = new HashSet<>(getWidgetIdList());
        widgetIdSet.removeAll(convertCollections(appWidgetIds));
        StringBuilder sb = new StringBuilder();
        for (Integer widgetId : widgetIdSet) {
            sb.append(widgetId);
            sb.append("S");
        }
        if (sb.length() != 0) {
            sb.delete(sb.lastIndexOf("S"), sb.length());
        }
        CacheStore.putString("preferences_scene_widget_ids", sb.toString());
    }

    public static void removeAllWidgetIds() {
        CacheStore.remove("preferences_scene_widget_ids");
    }

    /**
     * Parses the stored string back into ids. Empty pieces and pieces that are not integers are
     * skipped, so a damaged value gives a shorter list and does not throw.
     */
    public static List<Integer> getWidgetIdList() {
        List<Integer> result = new ArrayList<>();
        String ids = CacheStore.getString("preferences_scene_widget_ids");
        if (!TextUtils.isEmpty(ids)) {
            String[] strArray = ids.split("S");
            for (String str : strArray) {
                try {
                    if (!TextUtils.isEmpty(str)) {
                        result.add(Integer.valueOf(str));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Boxes an int array into a new list; null or empty input gives an empty list.
     */
    public static List<Integer> convertCollections(int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return new ArrayList<>();
        }
        List<Integer> result = new ArrayList<>(appWidgetIds.length);
        for (int i = 0; i < appWidgetIds.length; i++) {
            result.add(appWidgetIds[i]);
        }
        return result;
    }

    /**
     * Unboxes to a new array; null or empty input gives a zero-length array, which
     * AppWidgetManager receives as "no widgets".
     */
    public static int[] convertCollections(List<Integer> appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.size() == 0) {
            return new int[0];
        }
        int[] result = new int[appWidgetIds.size()];
        for (int i = 0; i < appWidgetIds.size(); i++) {
            // A null element becomes id 0 and does not throw on unboxing.
            result[i] = appWidgetIds.get(i)==null? 0:appWidgetIds.get(i);
        }
        return result;
    }

    private SceneWidgetHelper() {
    }


}
