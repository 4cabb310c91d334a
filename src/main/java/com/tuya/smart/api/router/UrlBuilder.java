package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

/**
 * A route to open: the context it starts from, the target (a target name such as "home", or a
 * whole url "<scheme>://<target>?k=v"), its extras and request code.
 */
public class UrlBuilder {
    public final Context context;
    public final String url;
    public final Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle extras) {
        if (extras != null) {
            params.putAll(extras);
        }
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
