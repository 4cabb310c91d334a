// Stand-in for the QQ SDK's client (the app names it unnamed.QQAuthClient): the user's sign-in gives a session (openid, token) made here, kept per app id.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QQAuthClient {
    private static final Map<String, JSONObject> SESSIONS = new HashMap<>();
    private final String appId;

    private QQAuthClient(String appId) {
        this.appId = appId;
    }

    public static QQAuthClient createInstance(String appId, Context context) {
        return new QQAuthClient(appId);
    }

    public boolean isSessionValid(String appId) {
        return SESSIONS.containsKey(appId);
    }

    public JSONObject loadSession(String appId) {
        return SESSIONS.get(appId);
    }

    public void restoreSession(JSONObject session) {
        if (session != null) {
            SESSIONS.put(appId, session);
        }
    }

    /** The user signs in (no QQ app on the host): the session is kept and handed to the listener. */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject session = new JSONObject();
        try {
            session.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            session.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            session.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SESSIONS.put(appId, session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(session);
            }
        });
    }

    /** The sign-in has no screen of its own here, so no result is handled. */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        SESSIONS.remove(appId);
    }
}
