/*
 * Serves resources to the Mist engine by routing each request on its type string to a nested
 * template or image provider. Requests of any other type are dropped without a callback. Templates
 * are read from an app-private directory, where a file overrides the asset of the same name, and
 * remote template requests only report which names load locally. Local image requests resolve
 * drawable resources. Remote image requests show a default drawable in an ImageView and replace it
 * once Fresco delivers the decoded bitmap.
 */
package com.tuya.smart.mistbase.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.android.mist.api.Config;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.Template;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.api.TemplateStatus;
import com.tuya.android.mist.util.FileUtil;
import com.tuya.android.mist.util.KbdLog;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateResProvider implements Config.ResProvider {

    private static Map<String, String> resMap = new HashMap<>();

    /**
     * Type-to-provider routing table filled in the constructor. Its keys, template and image, are
     * the only types this class answers.
     */
    Map<String, Config.ResProvider> providers = new HashMap<>();

    TemplateResProvider() {
        providers.put("template", new TemplateProvider());
        providers.put("image", new ImageProvider());
    }

    /**
     * An unrecognised type leaves the callback uncalled, so the caller gets no result for it.
     * obtainRemote below behaves the same way.
     */
    @Override
    public void obtainLocal(String type, ResParam resParam, Callback callback, boolean sync) {
        Config.ResProvider provider = providers.get(type);
        if (provider != null) {
            provider.obtainLocal(type, resParam, callback, sync);
        }
    }

    @Override
    public void obtainRemote(String type, ResParam resParam, Callback callback, boolean sync) {
        Config.ResProvider provider = providers.get(type);
        if (provider != null) {
            provider.obtainRemote(type, resParam, callback, sync);
        }
    }

    /**
     * Returns an empty array rather than a size. Only the image provider echoes the requested
     * size.
     */
    @Override
    public int[] obtainCdnSize(int width, int height) {
        return new int[0];
    }

    @Override
    public void saveResource(String type, ResParam resParam, Callback callback, boolean sync) {

    }

    static class TemplateProvider implements Config.ResProvider {

        /**
         * Looks in the private tuya_dev_templates directory first and tags a found template with
         * version dev and its file path. Otherwise it reads the asset of the same name and tags it
         * preset. Any read or parse error is logged and yields null, which obtainRemote reports as
         * FAIL.
         */
        static Template loadTemplate(Context context, String name) {
            File dir = context.getDir("tuya_dev_templates", Context.MODE_PRIVATE);
            File file = new File(dir, name);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    String data = FileUtil.readInputStream(fis);
                    Template tplInfo = parseTemplate(data, name, "dev", false);
                    tplInfo.file = file.getPath();
                    return tplInfo;
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + file.getPath(), e);
                }
            } else {
                try {
                    String asset = FileUtil.readAssetFile(context.getResources(), name);
                    return parseTemplate(asset, name, "preset", false);
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + file.getPath(), e);
                }
            }
            return null;
        }

        /**
         * The string is always parsed first, so invalid JSON throws even when only the raw text is
         * kept, and loadTemplate catches that. With parseData false, as in both calls from
         * loadTemplate, the whole raw string becomes data. With parseData true and both tplVersion
         * and time present, data, engine version and publish version are copied out, and an empty
         * version takes time: version null with time t1 gives t1. tplVersion without time leaves
         * data null.
         */
        static Template parseTemplate(String data, String cacheKey, String version, boolean parseData) {
            Template tplInfo = new Template();
            tplInfo.id = cacheKey;
            JSONObject dataObject = JSON.parseObject(data);
            if (!parseData || !dataObject.containsKey("tplVersion")) {
                tplInfo.data = data;
            } else if (dataObject.containsKey("time")) {
                if (TextUtils.isEmpty(version)) {
                    version = dataObject.getString("time");
                }
                tplInfo.data = dataObject.getString("data");
                tplInfo.engineVersion = dataObject.getString("tplVersion");
                tplInfo.publishVersion = dataObject.getString("publishVersion");
            }
            tplInfo.version = version;
            return tplInfo;
        }

        /**
         * resParam.value maps template names to Env. Only the first name the map iterates is
         * loaded, and the callback fires exactly once. Its value is null for an empty map or a
         * template that failed to load, and the Env values are never read.
         */
        @Override
        public void obtainLocal(String type, ResParam resParam, Callback callback, boolean sync) {
            ResResult result = new ResResult();
            Map<String, Env> map = (Map<String, Env>) resParam.value;
            for (String name : map.keySet()) {
                Template template = loadTemplate(TuyaSdk.getApplication(), name);
                result.value = template;
                callback.onCallback(result);
                return;
            }
            callback.onCallback(result);
        }

        /**
         * Nothing is downloaded. Each requested name is checked with loadTemplate and marked EXIST
         * or FAIL, and the whole status map is delivered in one callback. Repeated names collapse
         * into one entry.
         */
        @Override
        public void obtainRemote(String type, ResParam resParam, Callback callback, boolean sync) {
            List<TemplateModel> models = (List<TemplateModel>) resParam.value;
            Map<String, Object> result = new HashMap<>();
            for (TemplateModel model : models) {
                Template template = loadTemplate(TuyaSdk.getApplication(), model.getName());
                if (template != null) {
                    result.put(model.getName(), TemplateStatus.EXIST);
                } else {
                    result.put(model.getName(), TemplateStatus.FAIL);
                }
            }
            ResResult r = new ResResult();
            r.value = result;
            callback.onCallback(r);
        }

        @Override
        public int[] obtainCdnSize(int width, int height) {
            return new int[0];
        }

        @Override
        public void saveResource(String type, ResParam resParam, Callback callback, boolean sync) {

        }
    }

    static class ImageProvider implements Config.ResProvider {

        /**
         * Resolves the name as a drawable, first in env.packageName and then in that name with
         * .build appended. The callback fires on every path, with a null value when the name is
         * empty, resources are unavailable, neither lookup matches, or loading throws.
         */
        @Override
        public void obtainLocal(String type, ResParam resParam, Callback callback, boolean sync) {
            ResResult result = new ResResult();
            String resourcesName = (String) resParam.value;
            if (TextUtils.isEmpty(resourcesName)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(result);
                return;
            }

            Env env = (Env) resParam.get("env");
            Resources resources = TuyaSdk.getApplication().getResources();
            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:" + resourcesName + " bundleName:" + env.bundleName);
                callback.onCallback(result);
                return;
            }
            try {
                int resId = resources.getIdentifier(resourcesName, "drawable", env.packageName);
                // getIdentifier returns 0 when no resource matches, so only a positive id is a
                // hit.
                if (resId > 0) {
                    result.value = resources.getDrawable(resId);
                } else {
                    resId = resources.getIdentifier(resourcesName, "drawable", env.packageName + ".build");
                    if (resId > 0) {
                        result.value = resources.getDrawable(resId);
                    }
                }
            } catch (Throwable e) {
                KbdLog.e("Error occur while get resourcesId:" + resourcesName, e);
            }
            callback.onCallback(result);
        }

        /**
         * Width and height default to 0 when absent, which turns off resizing in loadImage. Only
         * an ImageView target is served: the default drawable is shown at once and later replaced
         * by the fetched bitmap. The callback is never invoked on any path.
         */
        @Override
        public void obtainRemote(String type, ResParam resParam, Callback callback, boolean sync) {
            String url = (String) resParam.value;
            int width = resParam.containsKey("width") ? (int) resParam.get("width") : 0;
            int height = resParam.containsKey("height") ? (int) resParam.get("height") : 0;
            Drawable def = (Drawable) resParam.get("defaultRes");
            Env env = (Env) resParam.get("env");
            boolean origin = (boolean) resParam.get("origin");
            String bizId = (String) resParam.get("bizId");

            View view = (View) resParam.get("view");
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(def);
                loadImage(width, height, url, (ImageView) view);
            }
        }

        /**
         * Resize options are set only when both sizes are positive. For example, 120 by 80
         * requests a downsampled decode, while 0 by 80 decodes at full size. FULL_FETCH as the
         * lowest level lets the request reach the network. The subscriber runs on the UI-thread
         * executor, so the view is updated on the main thread.
         */
        private void loadImage(int width, int height, String url, ImageView imageView) {
            Uri uri = Uri.parse(url);

            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

            ImageRequest imageRequest = imageRequestBuilder
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(false)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .setResizeOptions(width > 0 && height > 0 ? new ResizeOptions(width, height) : null)
                    .build();

            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results are skipped, so only the finished result is drawn.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> bitmapReference = dataSource.getResult();
                    if (bitmapReference != null) {
                        CloseableImage image = bitmapReference.get();
                        // A decoded image that is not a bitmap leaves the default drawable in
                        // place.
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    dataSource.getFailureCause();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }

        /**
         * Echoes the requested size unchanged, while the outer and template providers return empty
         * arrays.
         */
        @Override
        public int[] obtainCdnSize(int width, int height) {
            return new int[]{width, height};
        }

        @Override
        public void saveResource(String type, ResParam resParam, Callback callback, boolean sync) {

        }
    }
}
