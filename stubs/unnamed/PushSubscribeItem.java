// Stand-in for the OPPO push SDK (a phone maker's push service; no registry serves it): a tag or alias of the push subscription.
package unnamed;

public class PushSubscribeItem {
    public final String content;

    public PushSubscribeItem(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
