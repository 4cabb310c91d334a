package unnamed;

/**
 * The web call that a plugin answers (the page's callback id).
 */
public class WebCallbackContext {
    private final String callbackId;

    public WebCallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }
}
