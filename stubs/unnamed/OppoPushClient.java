// Stand-in for the OPPO push SDK (a phone maker's push service; no registry serves it): registers
// the app and answers with a registration id that it makes, on the main looper.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class OppoPushClient {
    private static OppoPushClient instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PushCallback callback;
    private String registerId;

    public static synchronized OppoPushClient getInstance() {
        if (instance == null) {
            instance = new OppoPushClient();
        }
        return instance;
    }

    /** Code 0 with the registration id (the stand-in has no push server to check the key with). */
    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.callback = callback;
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        String id = registerId;
        main.post(() -> callback.onRegister(0, id));
    }

    public void unRegister() {
        registerId = null;
        if (callback != null) {
            PushCallback c = callback;
            main.post(() -> c.onUnRegister(0));
        }
    }
}
