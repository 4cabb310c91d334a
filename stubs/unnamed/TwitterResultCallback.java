// Stand-in for Twitter Kit's callback (the app names it unnamed.TwitterResultCallback): the outcome of a sign-in.
package unnamed;

public abstract class TwitterResultCallback<T> {
    public abstract void onSuccess(TwitterLoginResult<T> result);

    public abstract void onFailure(TwitterLoginException exception);
}
