// Stand-in for the vivo push SDK (a phone maker's push service; no registry serves it): the push
// switch, a registration id that it makes, and the alias bound to it. Answers on the main looper.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private boolean initialized;
    private String regId;
    private String alias;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /** The stand-in needs no manifest entries. */
    public void checkManifest() throws VivoPushException {
    }

    public void initialize() {
        initialized = true;
    }

    /** Turns push on (after initialize) and makes this phone's registration id. */
    public void turnOnPush(IPushActionListener listener) {
        if (initialized && regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        answer(listener, initialized ? 0 : 1);
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (regId != null && alias != null && !alias.isEmpty()) {
            this.alias = alias;
            answer(listener, 0);
        } else {
            answer(listener, 1);
        }
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        boolean bound = alias != null && alias.equals(this.alias);
        if (bound) {
            this.alias = null;
        }
        answer(listener, bound ? 0 : 1);
    }

    private static void answer(IPushActionListener listener, int state) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(state));
    }
}
