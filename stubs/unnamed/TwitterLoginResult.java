// Stand-in for Twitter Kit's result (the app names it unnamed.TwitterLoginResult): what a sign-in gave.
package unnamed;

public class TwitterLoginResult<T> {
    public final T data;

    public TwitterLoginResult(T data) {
        this.data = data;
    }
}
