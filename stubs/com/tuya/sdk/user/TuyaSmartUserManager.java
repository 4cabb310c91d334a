// Stand-in for the vendor's SDK: com.tuya.sdk.user.TuyaSmartUserManager (the user session behind TuyaHomeSdk.getUserInstance()), over the in-memory cloud.
package com.tuya.sdk.user;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.Calls;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TuyaSmartUserManager {
    private static final TuyaSmartUserManager INSTANCE = new TuyaSmartUserManager();

    public static TuyaSmartUserManager getInstance() {
        return INSTANCE;
    }

    private static User user(JSONObject account) {
        User u = TuyaCloud.toBean(account, User.class);
        if (u != null) u.setRegionCode(account.getString("regionCode"));
        return u;
    }

    public User getUser() {
        JSONObject a = TuyaCloud.get().getCurrentUser();
        return a == null ? null : user(a);
    }

    public boolean isLogin() {
        return TuyaCloud.get().isLogin();
    }

    /** Stores the user's changed fields in the cloud's account (the session stays). */
    public void saveUser(User user) {
        if (user == null) return;
        TuyaCloud.get().setSession(TuyaCloud.toJson(user));
    }

    /** Takes a user that logged in elsewhere (e.g. a QR log-in) as the session. */
    public void loginSuccess(User user) {
        saveUser(user);
    }

    private void login(java.util.function.Supplier<JSONObject> op, ILoginCallback callback) {
        Calls.answer(() -> user(op.get()), callback::onSuccess, callback::onError);
    }

    /**
     * countryCode is ignored here, and the account is matched by name and password alone, whereas
     * the SDK sends the country code with the log-in request.
     */
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        login(() -> TuyaCloud.get().loginWithPassword(email, password), callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        login(() -> TuyaCloud.get().loginWithPassword(phone, password), callback);
    }

    public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        login(() -> TuyaCloud.get().loginWithPassword(uid, password), callback);
    }

    /** Log-in with the code that sendVerifyCodeWithUserName sent. */
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        login(() -> TuyaCloud.get().loginWithCode(phone, code), callback);
    }

    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        login(() -> {
            if (token == null || token.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no facebook token");
            return TuyaCloud.get().loginWithThirdParty("facebook", countryCode, token);
        }, callback);
    }

    /**
     * The secret is ignored here, whereas the SDK passes the Twitter token secret on with the
     * log-in.
     */
    public void loginByTwitter(String countryCode, String token, String secret, ILoginCallback callback) {
        login(() -> {
            if (token == null || token.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no twitter token");
            return TuyaCloud.get().loginWithThirdParty("twitter", countryCode, token);
        }, callback);
    }

    /**
     * Only userId reaches the cloud here, and accessToken is checked for presence and then
     * dropped, whereas the SDK sends the QQ access token with the log-in.
     */
    public void loginByQQ(String countryCode, String userId, String accessToken, ILoginCallback callback) {
        login(() -> {
            if (userId == null || userId.isEmpty() || accessToken == null || accessToken.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no qq account");
            return TuyaCloud.get().loginWithThirdParty("qq", countryCode, userId);
        }, callback);
    }

    /** A region given (the data region chosen) is the new account's. */
    public void registerWithUserName(String userName, String region, String countryCode, String code, String password, IRegisterCallback callback) {
        Calls.answer(() -> {
            JSONObject account = TuyaCloud.get().register(userName, countryCode, code, password);
            if (region != null && !region.isEmpty()) account.put("regionCode", region);
            return user(account);
        }, callback::onSuccess, callback::onError);
    }

    /** Sends a code to the account name (the cloud keeps it; see TuyaCloud.getSentVerifyCode). */
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().sendVerifyCode(userName), callback);
    }

    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().sendVerifyCode(phone), callback);
    }

    public void sendBindVerifyCode(Context context, String phone, IResultCallback callback) {
        sendBindVerifyCode("", phone, callback);
    }

    public void checkCodeWithUserName(String countryCode, String userName, String code, String region, int type, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().checkVerifyCode(userName, code), callback);
    }

    public void bindMobile(String countryCode, String mobile, String code, IResultCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().checkVerifyCode(mobile, code);
            java.util.Map<String, Object> f = new java.util.HashMap<>();
            f.put("mobile", mobile);
            f.put("phoneCode", countryCode);
            TuyaCloud.get().updateUser(f);
        }, callback);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String password, IResetPasswordCallback callback) {
        Calls.run(() -> TuyaCloud.get().resetPassword(email, code, password), callback::onSuccess, callback::onError);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String password, IResetPasswordCallback callback) {
        Calls.run(() -> TuyaCloud.get().resetPassword(phone, code, password), callback::onSuccess, callback::onError);
    }

    public void reRickName(String nickName, IReNickNameCallback callback) {
        Calls.run(() -> {
            if (nickName == null || nickName.trim().isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "nick name is empty");
            TuyaCloud.get().updateUser(Collections.singletonMap("nickName", nickName));
        }, callback::onSuccess, callback::onError);
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().updateUser(Collections.singletonMap("timezoneId", timezoneId)), callback);
    }

    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        Calls.run(() -> TuyaCloud.get().updateUser(Collections.singletonMap("tempUnit", unit.getType())), callback);
    }

    /** Uploads the picture as a member's avatar goes (the cloud's sign call, a PUT to the signed address) and keeps that address as the user's head picture. */
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        Calls.answer(() -> {
            if (file == null || !file.isFile()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no picture file");
            ApiParams params = new ApiParams("tuya.m.storage.upload.sign", "3.0");
            params.putPostData("uploadFileName", file.getName());
            params.putPostData("type", "image");
            params.putPostData("method", "PUT");
            params.putPostData("biz", "avatar");
            return (JSONObject) TuyaCloud.get().call(params);
        }, sign -> TuyaSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(sign.getString("url"))
                .put(RequestBody.create(MediaType.parse(sign.getJSONObject("headers").getString("Content-Type")), file)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TuyaCloud.get().post(() -> callback.onError("UPLOAD_FAILED", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                Calls.run(() -> TuyaCloud.get().updateUser(Collections.singletonMap("headPic", sign.getString("endUri") + sign.getString("cloudkey"))),
                        callback::onSuccess, callback::onError);
            }
        }), callback::onError);
    }

    public void switchUserRegion(String regionCode, ILoginCallback callback) {
        Calls.answer(() -> user(TuyaCloud.get().updateUser(Collections.singletonMap("regionCode", regionCode))), callback::onSuccess, callback::onError);
    }

    /** The regions of the cloud: "AY" for China (86), else "AZ" and "EU", the default by country code. */
    public void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback) {
        // The list is fixed here and needs neither a session nor the network, unlike the SDK,
        // which fetches the regions from the server.
        Calls.answer(() -> {
            Region region = new Region();
            List<Region.Server> servers = new ArrayList<>();
            for (String code : new String[]{"AY", "AZ", "EU"}) {
                Region.Server s = new Region.Server();
                s.setRegionCode(code);
                s.setRegionName(code);
                servers.add(s);
            }
            region.setServerList(servers);
            region.setDefaultServer("86".equals(countryCode) ? "AY" : "AZ");
            return region;
        }, callback::onSuccess, callback::onError);
    }

    /** The app's legal and help links, from the cloud's "tuya.m.app.common.services" record. */
    public void getCommonServices(ICommonConfigCallback callback) {
        Calls.answer(() -> {
            List<JSONObject> r = TuyaCloud.get().getRecords("tuya.m.app.common.services");
            if (r.isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no common services configured");
            return TuyaCloud.toBean(r.get(0), CommonConfigBean.class);
        }, callback::onSuccess, callback::onError);
    }

    /** A help-domain URL from the cloud's "tuya.m.app.domain" records (fields bizCode, key, url). */
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        Calls.answer(() -> {
            for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.app.domain")) {
                if (bizCode.equals(r.getString("bizCode")) && key.equals(r.getString("key"))) return r.getString("url");
            }
            throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no domain for " + bizCode + "/" + key);
        }, callback::onSuccess, callback::onError);
    }

    public void logout(ILogoutCallback callback) {
        Calls.run(() -> {
            TuyaCloud.get().requireLogin();
            TuyaCloud.get().logout();
        }, callback::onSuccess, callback::onError);
    }
}
