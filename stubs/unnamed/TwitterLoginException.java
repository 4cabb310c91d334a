// Stand-in for Twitter Kit's exception (the app names it unnamed.TwitterLoginException): a sign-in that failed.
package unnamed;

public class TwitterLoginException extends RuntimeException {
    public TwitterLoginException(String message) {
        super(message);
    }
}
