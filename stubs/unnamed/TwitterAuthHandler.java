// Stand-in for Twitter Kit's sign-in flow (the app names it unnamed.TwitterAuthHandler): the user's sign-in gives a session with a token made here.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.UUID;

public class TwitterAuthHandler {
    /** The user signs in (no Twitter app on the host): the session becomes the active one. */
    public void authorize(Activity activity, final TwitterResultCallback<TwitterUserSession> callback) {
        String id = UUID.randomUUID().toString().replace("-", "");
        final TwitterUserSession session = new TwitterUserSession(new TwitterAuthToken("tw" + id, id.substring(0, 16)), "twitter-user");
        TwitterSdkCore.getInstance().getSessionManager().setActiveSession(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new TwitterLoginResult<>(session));
            }
        });
    }

    /** The sign-in has no screen of its own here, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
