// Stand-in for a camera on the device message channel: its answers to the Wi-Fi switch requests (protocol 801), from its
// record in the in-memory cloud ("wifiNetworks" it sees: ssid, pwd, signal; "ssid" it is on).
package com.tuya.sdk.mqtt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CameraWifiReply {
    static final int PROTOCOL = 801;

    private CameraWifiReply() {
    }

    /** The camera's answer ({"data": {"respType", "data"}}) to a request ({"reqType", "data", "tId"}), or null for none. */
    static JSONObject answer(JSONObject device, Map<String, Object> request) {
        JSONObject req = new JSONObject(request);
        JSONArray networks = device.getJSONArray("wifiNetworks");
        if (networks == null) return null;
        JSONObject data = new JSONObject();
        String type = req.getString("reqType");
        switch (String.valueOf(type)) {
            case "wifiList": {
                JSONArray list = new JSONArray();
                for (Object o : networks) {
                    JSONObject n = (JSONObject) o, seen = new JSONObject();
                    seen.put("ssid", n.getString("ssid"));
                    seen.put("signal", n.getIntValue("signal"));
                    seen.put("encrypted", n.getString("pwd") != null && !n.getString("pwd").isEmpty());
                    list.add(seen);
                }
                data.put("list", list);
                break;
            }
            case "wifiInfo":
                for (Object o : networks) {
                    JSONObject n = (JSONObject) o;
                    if (n.getString("ssid").equals(device.getString("ssid"))) {
                        data.put("ssid", n.getString("ssid"));
                        data.put("signal", n.getIntValue("signal"));
                    }
                }
                break;
            case "wifiConnect": {
                // the password comes sealed with the device's local key (AES-128-CBC, Base64) and the iv beside it
                JSONObject body = req.getJSONObject("data");
                int resCode = 2;
                for (Object o : networks) {
                    JSONObject n = (JSONObject) o;
                    if (!n.getString("ssid").equals(body.getString("ssid"))) continue;
                    String pwd = open(body.getString("pwd"), body.getString("iv"), device.getString("localKey"));
                    if (String.valueOf(n.getString("pwd")).equals(pwd)) {
                        resCode = 1;
                        device.put("ssid", n.getString("ssid"));
                        device.put("wifiSignal", n.getIntValue("signal"));
                    }
                }
                data.put("devId", device.getString("devId"));
                data.put("resCode", resCode);
                break;
            }
            default:
                return null;
        }
        JSONObject resp = new JSONObject(), out = new JSONObject();
        resp.put("respType", type);
        resp.put("data", data);
        out.put("data", resp);
        return out;
    }

    private static String open(String sealed, String iv, String localKey) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(localKey.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
