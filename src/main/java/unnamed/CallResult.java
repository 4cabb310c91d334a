/*
 * Builds a JSON reply whose "ret" field holds a result code, alongside payload fields. status
 * records the outcome: 0 when unset, 1 for success, and -1 for any other code given to setResult.
 * toJson writes "TY_SUCCESS" for 1 and "TY_FAILURE" for 0, and keeps the stored code for -1.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallResult {

    /**
     * Each shared constant owns one mutable data object, so puts or markSuccess on it affect every
     * later use.
     */
    public final static CallResult SUCCESS = new CallResult("TY_SUCCESS");
    public final static CallResult FAILURE = new CallResult("TY_FAILURE");
    public final static CallResult PARAM_ERR = new CallResult("TY_PARAM_ERR");
    public final static CallResult NO_HANDLER = new CallResult("TY_NO_HANDLER");
    public final static CallResult NO_PERMISSION = new CallResult("TY_NO_PERMISSION");
    public final static CallResult CLOSED = new CallResult("TY_CLOSED");

    private int status = 0;
    private JSONObject data = new JSONObject();

    public CallResult() {
    }

    public CallResult(String result) {
        setResult(result);
    }

    /**
     * Null is ignored, so data is never null. A new object drops the earlier "ret", which toJson
     * restores only for status 0 or 1.
     */
    public void setData(JSONObject data) {
        if (data != null) {
            this.data = data;
        }
    }

    /**
     * Null keys or values are skipped silently.
     */
    public void putString(String key, String value) {
        if (key != null && value != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void putObject(String key, JSONObject value) {
        if (key != null && value != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void putArray(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes status only; "ret" becomes "TY_SUCCESS" when toJson runs.
     */
    public void markSuccess() {
        this.status = 1;
    }

    /**
     * For example, "TY_PARAM_ERR" is stored and status becomes -1, so toJson leaves it unchanged.
     */
    public void setResult(String result) {
        try {
            data.put("ret", result);
            if ("TY_SUCCESS".equals(result)) {
                this.status = 1;
            } else {
                this.status = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        try {
            if (status == 1) {
                data.put("ret", "TY_SUCCESS");
            } else if (status == 0) {
                data.put("ret", "TY_FAILURE");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

}
