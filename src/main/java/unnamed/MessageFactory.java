package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Builds the Messages that models hand to their presenters' handlers: what, with an arg1 status
 * (0 success, 1 failure...), a plain object, or a Result (a cloud error's code and text, or a
 * success value).
 */
public class MessageFactory {

    public static Message createMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message createMessage(int what, int arg1) {
        Message msg = createMessage(what);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message createMessage(int what, int arg1, Object obj) {
        Message msg = createMessage(what, arg1);
        msg.obj = obj;
        return msg;
    }

    public static Message createMessage(int what, Object obj) {
        Message msg = createMessage(what);
        msg.obj = obj;
        return msg;
    }

    /** obj: a failed Result with the error's code and text. */
    public static Message createMessage(int what, String errorCode, String errorMsg) {
        return createMessage(what, new Result(errorCode, errorMsg));
    }

    /** obj: a failed Result with the error's code and text, and the object it concerns. */
    public static Message createMessage(int what, String errorCode, String errorMsg, Object obj) {
        Result result = new Result(errorCode, errorMsg);
        result.setObj(obj);
        return createMessage(what, result);
    }

    /** obj: a failed Result with the cloud answer's error code and text. */
    public static Message createMessage(int what, BusinessResponse response) {
        return createMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message createMessage(int what, BusinessResponse response, Object obj) {
        return createMessage(what, response.getErrorCode(), response.getErrorMsg(), obj);
    }

    /** The form the Kotlin models call: what with an arg1 status. */
    public static <T> Message create(int what, int arg1) {
        return createMessage(what, arg1);
    }

    /** The form the Kotlin models call: what with an arg1 status and an object. */
    public static <T> Message create(int what, int arg1, T obj) {
        return createMessage(what, arg1, obj);
    }

    /** obj: a successful Result holding the value. */
    public static Message createResultMessage(int what, Object value) {
        Result result = new Result(value);
        result.success = true;
        return createMessage(what, result);
    }
}
