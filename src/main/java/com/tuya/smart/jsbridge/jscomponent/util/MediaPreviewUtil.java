/*
 * Opens the media preview route for a URL and type by packing both into a Bundle and executing the
 * router on the UI thread.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class MediaPreviewUtil {

    public static void previewMedia(HybridContext context, String url, String type){
            Bundle bundle = new Bundle();
            bundle.putString("message_media_url", url);
            bundle.putString("message_media_type", type);
            // With a null context nothing happens, and the bundle built above is dropped.
            if (context != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "video_or_pic", bundle));
                    }
                });
            }
    }

}
