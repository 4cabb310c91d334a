/*
 * Holds process-wide widget state: scene items, title, tip, a layout-change flag, icon records and
 * decoded bitmaps. Items are persisted to CacheStore as JSON together with their count, and are
 * restored from there when the in-memory list is empty. Icon records map the Base64 MD5 of a URL
 * to a local PNG path and a status, and are persisted in PreferenceCache. A missing icon is
 * fetched through Fresco on a TuyaExecutor thread and written to disk. Then its record is marked
 * DONE and an icon-update broadcast to SceneControlWidgetProvider is scheduled on the main thread.
 * Decoded and rounded bitmaps are kept in an LruCache measured in kilobytes.
 */
package com.tuya.smart.scenewidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scenewidget.bean.IconPathBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;
import com.tuya.smart.scenewidget.utils.SceneUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.PathUtils;
import unnamed.CacheStore;
import unnamed.PreferenceCache;

public class SceneDataManager {
    /**
     * Static and initially true, so the first render is treated as a layout change; updateData and
     * setIsGridLayout change it.
     */
    private static AtomicBoolean layoutChanged = new AtomicBoolean(true);
    /**
     * Title and tip are static, so they are shared by every caller no matter which instance is
     * used.
     */
    private static String widgetTitle;
    private static String widgetTip;
    private static SceneDataManager instance;
    private List<WidgetItemBean> widgetItems = new CopyOnWriteArrayList<>();
    private List<IconPathBean> iconPaths = new CopyOnWriteArrayList<>();
    private Handler mainHandler;
    private LruCache<String, Bitmap> bitmapCache;

    public static synchronized SceneDataManager getInstance() {
        if (instance == null) {
            instance = new SceneDataManager();
        }
        return instance;
    }

    /**
     * The handler is bound to the main looper, so the singleton can be built on any thread and
     * still post UI work to the main thread.
     */
    private SceneDataManager() {
        mainHandler = new Handler(Looper.getMainLooper());

        // maxMemory is turned into kilobytes to match sizeOf. For example, a 256 MB heap gives
        // 262144 KB, so the cache holds 32768 KB; heaps below 32 MB fall back to the 4096 KB
        // floor.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = Math.max(maxMemory / 8, 4096);

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in kilobytes so they use the same unit as cacheSize.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * A null list is treated as empty and still replaces and persists the current items.
     */
    public void updateData(List<WidgetItemBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        // The flag is only raised when the list switches between empty and non-empty. For example,
        // 3 items to 0 sets it, but 3 to 5 leaves it as it was.
        if (widgetItems.size() > 0 && data.size() == 0) {
            layoutChanged.set(true);
        }
        if (widgetItems.size() == 0 && data.size() > 0) {
            layoutChanged.set(true);
        }

        widgetItems.clear();
        widgetItems.addAll(data);

        saveCache(data);
    }

    /**
     * The count is stored separately so checkAndRestoreData can test for saved items without
     * parsing the JSON.
     */
    public void saveCache(List<WidgetItemBean> items) {
        String beanString = JSON.toJSONString(items);
        CacheStore.putInt("key_pre_cache_beans_scene.size", items.size());
        CacheStore.putString("key_pre_cache_beans_scene", beanString);
    }

    /**
     * Only restores when memory is empty and the saved count is positive. The field is replaced by
     * the parsed list, and a null parse falls back to an empty CopyOnWriteArrayList.
     */
    public void checkAndRestoreData() {
        if (widgetItems.size() == 0 && CacheStore.getInt("key_pre_cache_beans_scene.size") > 0) {
            widgetItems = JSONArray.parseArray(CacheStore.getString("key_pre_cache_beans_scene"), WidgetItemBean.class);
            if (widgetItems == null) {
                widgetItems = new CopyOnWriteArrayList<>();
            }
        }
    }

    public List<WidgetItemBean> getData() {
        checkAndRestoreData();
        return widgetItems;
    }

    /**
     * getData runs first so items restored from cache get their status too. Items whose id has no
     * entry keep their old status. The change is made in place and is not written back to the
     * cache.
     */
    public void updateExecuteStatus(HashMap<String, SceneWidgetPresenter.ExecuteStatus> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        getData();
        for (WidgetItemBean di: widgetItems) {
            SceneWidgetPresenter.ExecuteStatus status = data.get(di.getId());
            if (status != null) {
                di.status = status;
            }
        }
    }

    public boolean isLayoutChanged() {
        return layoutChanged.get();
    }

    /**
     * Stores the negation: passing true clears the flag, and passing false sets it.
     */
    public void setIsGridLayout(boolean layoutChanged) {
        SceneDataManager.layoutChanged.set(!layoutChanged);
    }

    public void updateWidgetTitle(String title) {
        SceneDataManager.widgetTitle = title;
    }

    public void updateWidgetTip(String tip) {
        SceneDataManager.widgetTip = tip;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public String getWidgetTip() {
        return widgetTip;
    }

    /**
     * An empty stored string leaves iconPaths as it is; a string that parses to null resets it to
     * an empty list.
     */
    private void loadIconPathConfig() {
        String json = PreferenceCache.getString("preferance_scene_widget_icon_config");
        if (!TextUtils.isEmpty(json)) {
            List<IconPathBean> parsed = JSONArray.parseArray(json, IconPathBean.class);
            if (parsed != null) {
                iconPaths = new CopyOnWriteArrayList<>(parsed);
            } else {
                iconPaths = new CopyOnWriteArrayList<>();
            }
        }
    }

    private void saveIconPathConfig() {
        PreferenceCache.set("preferance_scene_widget_icon_config", JSONArray.toJSONString(iconPaths));
    }

    /**
     * Every addition rewrites the whole list to PreferenceCache.
     */
    private void addIconPath(IconPathBean bean) {
        iconPaths.add(bean);
        saveIconPathConfig();
    }

    /**
     * Records are matched by the Base64 MD5 of the url. A match whose file exists is marked DONE.
     * No match, or a missing file, starts a new download and appends a new record; an older
     * record with a missing file is dropped from the list. An empty url returns a fresh, unsaved bean.
     */
    public IconPathBean getIconPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return new IconPathBean();
        }
        // The config is loaded lazily, and only while the in-memory list is empty.
        if (iconPaths.isEmpty()) {
            loadIconPathConfig();
        }
        IconPathBean iconPath = null;
        for (IconPathBean bean: iconPaths) {
            if (TextUtils.equals(bean.getIdMd5(), MD5Util.md5AsBase64(url))) {
                iconPath = bean;
                break;
            }
        }
        if (iconPath == null) {
            iconPath = downloadIcon(url);
        } else {
            File file = new File(iconPath.getPath());
            if (file.exists()) {
                iconPath.setStatus(IconPathBean.STATUS.DONE);
            } else {
                // The removal is persisted by the save inside downloadIcon's addIconPath.
                iconPaths.remove(iconPath);
                iconPath = downloadIcon(url);
            }
        }

        return iconPath;
    }

    /**
     * Returns at once with a DOWNLOADING record whose path is dir + MD5 + ".png". The record is
     * saved before the fetch finishes, so callers must check the status before reading the file.
     */
    private IconPathBean downloadIcon(final String url) {
        L.d("SceneDataManager", "downloadIcon() called with: url = [" + url + "], id = [" + MD5Util.md5AsBase64(url) + "]");
        IconPathBean bean = new IconPathBean();
        bean.setIdMd5(MD5Util.md5AsBase64(url));
        bean.setStatus(IconPathBean.STATUS.DOWNLOADING);

        final String dir = PathUtils.getIconDir();
        final String filePath = dir + bean.getIdMd5() + ".png";
        bean.setPath(filePath);

        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                fetchIconToFile(url, dir, filePath);
            }
        });

        addIconPath(bean);

        return bean;
    }

    /**
     * The cache key joins the URL's MD5, show and bitmapShow's hash code; for example "abc" + 1 +
     * 42 gives "abc142". While the icon is still downloading this returns null and caches nothing,
     * so a later call decodes the file once it exists.
     */
    public  Bitmap getBitmap(String url, int radius, int roundNum, int show, Bitmap bitmapShow) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int key1 = bitmapShow.hashCode();
        Bitmap key = bitmapCache.get(MD5Util.md5AsBase64(url) + show + key1);
        if (key != null) {
            return key;
        }
        IconPathBean bean = getIconPath(url);
        if (bean.getStatus() == IconPathBean.STATUS.DONE) {
            Bitmap bitmap = SceneUtils.decodeSampledBitmapFrom(bean.getPath(), radius, roundNum, show, bitmapShow);
            if (bitmap != null) {
                bitmapCache.put(MD5Util.md5AsBase64(url) + show + key1, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * The leading "" makes the + a string join rather than integer addition; for example show 1
     * and hash 23 give the key "123".
     */
    public  Bitmap getBitmap(int radius, int roundNum, int show, Bitmap bitmapShow) {
        if (bitmapShow == null) {
            return null;
        }
        int key1 = bitmapShow.hashCode();
        Bitmap key = bitmapCache.get("" + show + key1);
        if (key != null) {
            return key;
        }

        Bitmap bitmap = SceneUtils.roundBitmapByShader(radius, radius, roundNum, show, bitmapShow);
        if (bitmap != null) {
            bitmapCache.put("" + show + key1, bitmap);
        }
        return bitmap;
    }

    /**
     * radius is not part of the key, so the first bitmap decoded for a URL is returned for every
     * later radius.
     */
    public  Bitmap getBitmapNoCrop(String url, int radius) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap key = bitmapCache.get(MD5Util.md5AsBase64(url));
        if (key != null) {
            return key;
        }

        IconPathBean bean = getIconPath(url);
        if (bean.getStatus() == IconPathBean.STATUS.DONE) {
            Bitmap bitmap = SceneUtils.decodeSampledBitmapFromNoCrop(bean.getPath(), radius);
            if (bitmap != null) {
                bitmapCache.put(MD5Util.md5AsBase64(url), bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * SRC_ATOP with white paints every non-transparent pixel white and keeps its alpha, giving a
     * white silhouette in a new ARGB_8888 bitmap. The source bitmap is only read.
     */
    public Bitmap getBitmapWithColorFilter(Bitmap bitmap) {
        Bitmap bmpMonochrome = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpMonochrome);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmpMonochrome;
    }

    /**
     * Runs on the Fresco result thread and marks only the first record with that id.
     */
    private void markIconDone(String id) {
        for (IconPathBean bean: iconPaths) {
            if (bean.getIdMd5().equals(id)) {
                bean.setStatus(IconPathBean.STATUS.DONE);
                break;
            }
        }
    }

    /**
     * An empty list counts as all done.
     */
    private boolean isAllIconsDone() {
        for (IconPathBean bean: iconPaths) {
            if (bean.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                return false;
            }
        }
        return true;
    }

    private void fetchIconToFile(final String url, final String dir, final String filePath) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(false)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // If the fetch fails, the record stays DOWNLOADING and no file is written. The next
        // getIconPath then drops it and starts a new download.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest,
                MicroContext.getApplication());

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                L.d("SceneDataManager", "onNewResultImpl() called with: url = [" + url + "]");
                if (bitmap != null) {
                    if (saveBitmap(bitmap, dir, filePath)) {
                        markIconDone(MD5Util.md5AsBase64(url));
                        L.d("SceneDataManager", "notify update list!!!");
                        saveIconPathConfig();

                        scheduleUiUpdate();
                    } else {
                        L.e("SceneDataManager", "load icon fail. save fail. ");
                    }
                } else {
                    L.e("SceneDataManager", "load icon fail. bitmap fail. ");
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                L.e("SceneDataManager", "load icon fail.");
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Removing all pending posts means each completed download replaces the broadcast still
     * waiting. Once the last icon is done the broadcast fires immediately; otherwise it waits 1000
     * ms, so closely spaced downloads collapse into fewer widget refreshes.
     */
    private void scheduleUiUpdate() {
        mainHandler.removeCallbacksAndMessages(null);
        long delay = isAllIconsDone() ? 0 : 1000;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.w("SceneDataManager", "run: real update UI");
                Intent action = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
                action.setClass(MicroContext.getApplication(), SceneControlWidgetProvider.class);
                action.putExtra(Constant.WIDGET_UI_UPDATE_KEY, Constant.WIDGET_UI_UPDATE_ICON);
                MicroContext.getApplication().sendBroadcast(action);
            }
        }, delay);
    }

    /**
     * Synchronized on the instance so concurrent callbacks do not write at the same time. An
     * existing file at filePath returns true without being rewritten.
     */
    public synchronized Boolean saveBitmap(Bitmap bmp, String dir, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(filePath);
        if (file.exists()) {
            return true;
        }

        // The PNG is written to a .tmp file and then renamed, so the final path, whose mere
        // existence getIconPath treats as done, never holds a half-written image.
        File fileTmp = new File(filePath + ".tmp");
        try {
            fileTmp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream out = new FileOutputStream(fileTmp);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            fileTmp.renameTo(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
