// Stand-in for Twitter Kit's user session (the app names it unnamed.TwitterUserSession): the signed-in account and its token.
package unnamed;

import com.twitter.sdk.android.core.TwitterAuthToken;

public class TwitterUserSession {
    private final TwitterAuthToken authToken;
    private final String userName;

    public TwitterUserSession(TwitterAuthToken authToken, String userName) {
        this.authToken = authToken;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
