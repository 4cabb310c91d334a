// Stand-in for the QQ SDK's error (the app names it unnamed.QQLoginError).
package unnamed;

public class QQLoginError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public QQLoginError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
