// Stand-in for the OPPO push SDK (a phone maker's push service; no registry serves it): the base of a push callback.
package unnamed;

import com.coloros.mcssdk.callback.PushCallback;

public abstract class OppoPushCallbackAdapter implements PushCallback {
}
