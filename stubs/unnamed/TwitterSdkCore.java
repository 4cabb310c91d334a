// Stand-in for Twitter Kit's core (the app names it unnamed.TwitterSdkCore): holds the active Twitter session.
package unnamed;

public class TwitterSdkCore {
    private static final TwitterSdkCore INSTANCE = new TwitterSdkCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterSdkCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public static class SessionManager {
        private TwitterUserSession activeSession;

        public TwitterUserSession getActiveSession() {
            return activeSession;
        }

        public void setActiveSession(TwitterUserSession session) {
            activeSession = session;
        }
    }
}
