// Stand-in for the vendor's cloud: one in-memory store (accounts, session, homes, rooms, devices and their dps, groups, scenes, timers, messages, name-based API records), seeded from cloud_seed.json.
package com.tuya.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.bean.LoginOutBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one cloud that every SDK call of the stand-in reads and changes. Answers are computed from
 * what is stored; callbacks run on the main looper (see {@link #post}), so a Robolectric test runs
 * them with {@code shadowOf(Looper.getMainLooper()).idle()}.
 *
 * <p>Seed (cloud_seed.json beside this file, read from the class path or from the working
 * directory): "accounts" (uid, username, email/mobile, password, phoneCode, regionCode...),
 * "products" by id (name, category, schema JSON), "homes" (homeId, name, ownerUid, rooms, members),
 * "devices" (devId, name, homeId, roomId, productId, isOnline, dps, and meshId/nodeId/parentId/
 * protocol for mesh, Zigbee and Bluetooth devices), "groups" (id, name, homeId, productId, devIds),
 * "scenes", "timers", "messages", "session" (uid of an account logged in from the start), and "records": named lists that the name-based APIs and the
 * managers use, e.g. "tuya.m.light.schedule", "activator.pending" (devices waiting to be paired),
 * "ble.nearby" (unpaired Bluetooth devices in range), "ota.offer" (firmware offers).
 *
 * <p>Tests: {@code TuyaCloud.reset(null)} re-reads the seed ({@code reset(json)} takes another),
 * {@code loginWithPassword("demo@example.com", "demo1234")} opens the seeded session.
 */
public final class TuyaCloud {
    public static final String SEED_RESOURCE = "/com/tuya/sdk/cloud/cloud_seed.json";
    public static final String SEED_FILE = "stubs/com/tuya/sdk/cloud/cloud_seed.json";

    public static final String ERR_NOT_LOGIN = "USER_SESSION_INVALID";
    public static final String ERR_API_UNKNOWN = "API_NOT_SUPPORTED";
    public static final String ERR_NOT_FOUND = "NOT_FOUND";
    public static final String ERR_PARAM = "PARAM_ILLEGAL";
    public static final String ERR_PASSWORD = "USER_PASSWD_WRONG";
    public static final String ERR_USER_EXISTS = "USER_NAME_IS_EXIST";
    public static final String ERR_USER_UNKNOWN = "USER_NOT_EXISTS";
    public static final String ERR_CODE = "ILLEGAL_VERIFICATION_CODE";

    private static TuyaCloud instance;

    private final Random random = new Random();
    private long nextId = 100000;

    private JSONArray accounts = new JSONArray();
    private JSONObject products = new JSONObject();
    private final Map<Long, JSONObject> homes = new LinkedHashMap<>();
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private final Map<Long, JSONObject> groups = new LinkedHashMap<>();
    private final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    private final List<JSONObject> timers = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();

    private JSONObject currentUser;
    private long currentHomeId;
    private INeedLoginWithTypeListener needLoginListener;
    private boolean needLoginTold;
    private final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    private final Map<Long, List<IGroupListener>> groupListeners = new HashMap<>();

    private TuyaCloud() {
    }

    /** The cloud, seeded from cloud_seed.json on first use. */
    public static synchronized TuyaCloud get() {
        if (instance == null) {
            instance = new TuyaCloud();
            instance.load(readSeed());
        }
        return instance;
    }

    /** Drops everything (session included) and seeds the cloud again from the given JSON, or the seed file when null. */
    public static synchronized TuyaCloud reset(String seedJson) {
        instance = new TuyaCloud();
        instance.load(seedJson != null ? seedJson : readSeed());
        return instance;
    }

    private static String readSeed() {
        try (InputStream in = TuyaCloud.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                byte[] buf = in.readAllBytes();
                return new String(buf, StandardCharsets.UTF_8);
            }
        } catch (IOException ignored) {
        }
        File f = new File(SEED_FILE);
        if (!f.isFile()) f = new File(System.getProperty("user.dir"), SEED_FILE);
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cloud seed not found: " + SEED_FILE, e);
        }
    }

    private void load(String json) {
        JSONObject seed = JSON.parseObject(json);
        if (seed.containsKey("accounts")) accounts = seed.getJSONArray("accounts");
        if (seed.containsKey("products")) products = seed.getJSONObject("products");
        for (JSONObject h : list(seed, "homes")) {
            if (!h.containsKey("rooms")) h.put("rooms", new JSONArray());
            if (!h.containsKey("members")) h.put("members", new JSONArray());
            homes.put(h.getLongValue("homeId"), h);
        }
        for (JSONObject d : list(seed, "devices")) {
            if (!d.containsKey("dps")) d.put("dps", new JSONObject());
            devices.put(d.getString("devId"), d);
        }
        for (JSONObject g : list(seed, "groups")) groups.put(g.getLongValue("id"), g);
        for (JSONObject s : list(seed, "scenes")) scenes.put(s.getString("id"), s);
        timers.addAll(list(seed, "timers"));
        messages.addAll(list(seed, "messages"));
        JSONObject recs = seed.getJSONObject("records");
        if (recs != null) {
            for (String key : recs.keySet()) {
                List<JSONObject> l = new ArrayList<>();
                for (Object o : recs.getJSONArray(key)) l.add((JSONObject) o);
                records.put(key, l);
            }
        }
        if (!homes.isEmpty()) currentHomeId = homes.keySet().iterator().next();
        // "session": the uid of an account that is already logged in when the app starts.
        String session = seed.getString("session");
        if (session != null) {
            for (Object o : accounts) if (session.equals(((JSONObject) o).getString("uid"))) startSession((JSONObject) o);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (Object o : a) out.add((JSONObject) o);
        return out;
    }

    // ---------------------------------------------------------------- threading

    /** Runs r on the main looper (callbacks of the SDK are delivered there). */
    public void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** The setting (system property) naming this machine's upload endpoint, where signed uploads are put. */
    public static final String UPLOAD_URL_SETTING = "cloud.upload.url";

    /** This machine's upload endpoint (setting {@link #UPLOAD_URL_SETTING}, default http://localhost:8080), no trailing slash. */
    public static String uploadEndpoint() {
        return System.getProperty(UPLOAD_URL_SETTING, "http://localhost:8080").replaceAll("/+$", "");
    }

    /** A copy of a stored object, typed as the caller's bean (a decimal in an untyped field, such as a place's latitude, as a Double). */
    public static <T> T toBean(Object json, Class<T> clazz) {
        if (json == null) return null;
        return JSON.parseObject(JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect), clazz,
                JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask);
    }

    /** A stored form of a bean or map. */
    public static JSONObject toJson(Object bean) {
        if (bean instanceof JSONObject) return (JSONObject) bean;
        return JSON.parseObject(JSON.toJSONString(bean, SerializerFeature.DisableCircularReferenceDetect));
    }

    // ---------------------------------------------------------------- accounts and session

    /** Raised by the store when a call cannot be answered; code and message go to the caller's onError. */
    public static class CloudException extends RuntimeException {
        public final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public synchronized JSONObject getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLogin() {
        return currentUser != null;
    }

    public synchronized String getRegion() {
        return currentUser == null ? "" : currentUser.getString("regionCode");
    }

    public synchronized boolean isForeignAccount() {
        return currentUser != null && !"86".equals(currentUser.getString("phoneCode"));
    }

    private JSONObject findAccount(String userName) {
        for (Object o : accounts) {
            JSONObject a = (JSONObject) o;
            if (userName != null && (userName.equals(a.getString("username")) || userName.equals(a.getString("email"))
                    || userName.equals(a.getString("mobile")))) {
                return a;
            }
        }
        return null;
    }

    /** Makes a 6-digit code for the account name, as the SMS or mail would carry it. */
    public synchronized String sendVerifyCode(String userName) {
        if (userName == null || userName.isEmpty()) throw new CloudException(ERR_PARAM, "user name is empty");
        // The code stays in this in-memory map and is handed back to the caller. No SMS or mail is
        // sent, unlike the vendor's cloud, which delivers the code to the user.
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(userName, code);
        return code;
    }

    /** The last code sent to that account name (what the user reads from the SMS or mail). */
    public synchronized String getSentVerifyCode(String userName) {
        return verifyCodes.get(userName);
    }

    public synchronized void checkVerifyCode(String userName, String code) {
        String sent = verifyCodes.get(userName);
        if (sent == null || !sent.equals(code)) throw new CloudException(ERR_CODE, "verification code is wrong");
    }

    public synchronized JSONObject register(String userName, String countryCode, String code, String password) {
        if (findAccount(userName) != null) throw new CloudException(ERR_USER_EXISTS, "account already exists");
        checkVerifyCode(userName, code);
        verifyCodes.remove(userName);
        JSONObject a = new JSONObject();
        a.put("uid", "ay" + newId());
        a.put("username", userName);
        if (userName.contains("@")) a.put("email", userName); else a.put("mobile", userName);
        a.put("password", password);
        a.put("countryCode", countryCode);
        a.put("phoneCode", countryCode);
        a.put("nickName", userName);
        a.put("regionCode", "86".equals(countryCode) ? "AY" : "AZ");
        a.put("tempUnit", 1);
        accounts.add(a);
        return startSession(a);
    }

    public synchronized JSONObject loginWithPassword(String userName, String password) {
        JSONObject a = findAccount(userName);
        if (a == null) throw new CloudException(ERR_USER_UNKNOWN, "account does not exist");
        if (password == null || !password.equals(a.getString("password"))) throw new CloudException(ERR_PASSWORD, "wrong password");
        return startSession(a);
    }

    public synchronized JSONObject loginWithCode(String userName, String code) {
        JSONObject a = findAccount(userName);
        if (a == null) throw new CloudException(ERR_USER_UNKNOWN, "account does not exist");
        checkVerifyCode(userName, code);
        verifyCodes.remove(userName);
        return startSession(a);
    }

    /** Log-in by a third-party account id (Facebook, Twitter): the account is made on first use. */
    public synchronized JSONObject loginWithThirdParty(String type, String countryCode, String thirdId) {
        String userName = type + ":" + thirdId;
        JSONObject a = findAccount(userName);
        if (a == null) {
            a = new JSONObject();
            a.put("uid", "ay" + newId());
            a.put("username", userName);
            a.put("countryCode", countryCode);
            a.put("phoneCode", countryCode);
            a.put("nickName", type);
            a.put("regionCode", "86".equals(countryCode) ? "AY" : "AZ");
            a.put("tempUnit", 1);
            accounts.add(a);
        }
        return startSession(a);
    }

    public synchronized void resetPassword(String userName, String code, String newPassword) {
        JSONObject a = findAccount(userName);
        if (a == null) throw new CloudException(ERR_USER_UNKNOWN, "account does not exist");
        checkVerifyCode(userName, code);
        verifyCodes.remove(userName);
        a.put("password", newPassword);
    }

    private JSONObject startSession(JSONObject account) {
        account.put("sid", "sid" + newId());
        needLoginTold = false;
        currentUser = account;
        return account;
    }

    /** Takes the session of a user the app already holds (loginSuccess/saveUser). */
    public synchronized void setSession(JSONObject user) {
        if (user == null) {
            currentUser = null;
            return;
        }
        JSONObject a = findAccount(user.getString("username"));
        if (a == null) {
            for (Object o : accounts) if (((JSONObject) o).getString("uid").equals(user.getString("uid"))) a = (JSONObject) o;
        }
        if (a == null) {
            a = new JSONObject();
            accounts.add(a);
        }
        for (Map.Entry<String, Object> e : user.entrySet()) if (e.getValue() != null && !"password".equals(e.getKey())) a.put(e.getKey(), e.getValue());
        currentUser = a;
        needLoginTold = false;
    }

    public synchronized void logout() {
        currentUser = null;
    }

    /** Updates fields of the logged-in account (nick name, time zone, temp unit...). */
    public synchronized JSONObject updateUser(Map<String, Object> fields) {
        requireLogin();
        currentUser.putAll(fields);
        return currentUser;
    }

    public synchronized void requireLogin() {
        if (currentUser == null) throw new CloudException(ERR_NOT_LOGIN, "session invalid, please log in");
    }

    public synchronized void setNeedLoginListener(INeedLoginWithTypeListener listener) {
        needLoginListener = listener;
    }

    public synchronized INeedLoginWithTypeListener getNeedLoginListener() {
        return needLoginListener;
    }

    /**
     * Ends the session from the cloud's side (expired, password changed elsewhere, another device
     * logged in) and tells the app's need-login listener on the main looper.
     */
    public void expireSession(String from) {
        INeedLoginWithTypeListener l;
        synchronized (this) {
            // Told once per lost session, however many calls fail before the next log-in; none before a log-in.
            if (needLoginTold || currentUser == null) return;
            currentUser = null;
            needLoginTold = true;
            l = needLoginListener;
        }
        if (l != null) {
            LoginOutBean bean = new LoginOutBean();
            bean.setFrom(from);
            post(() -> l.onNeedLogin(bean));
        }
    }

    // ---------------------------------------------------------------- homes and rooms

    public synchronized List<JSONObject> getHomes() {
        requireLogin();
        List<JSONObject> out = new ArrayList<>();
        String uid = currentUser.getString("uid");
        for (JSONObject h : homes.values()) {
            if (isMember(h, uid)) out.add(h);
        }
        return out;
    }

    private boolean isMember(JSONObject home, String uid) {
        return uid.equals(home.getString("ownerUid")) || memberOf(home) != null;
    }

    /** The logged-in user's member record in the home (by uid, or by account while invited), else null. */
    private JSONObject memberOf(JSONObject home) {
        JSONArray members = home.getJSONArray("members");
        if (members == null || currentUser == null) return null;
        for (Object o : members) {
            JSONObject m = (JSONObject) o;
            if (currentUser.getString("uid").equals(m.getString("uid")) || currentUser.getString("username").equals(m.getString("account"))) return m;
        }
        return null;
    }

    public synchronized JSONObject getHome(long homeId) {
        JSONObject h = homes.get(homeId);
        if (h == null) throw new CloudException(ERR_NOT_FOUND, "home " + homeId + " does not exist");
        return h;
    }

    public synchronized JSONObject findHome(long homeId) {
        return homes.get(homeId);
    }

    public synchronized long getCurrentHomeId() {
        return currentHomeId;
    }

    public synchronized void setCurrentHomeId(long homeId) {
        currentHomeId = homeId;
    }

    /** The home with its rooms, devices and groups filled in from the store. */
    public synchronized JSONObject getHomeDetail(long homeId) {
        JSONObject h = (JSONObject) getHome(homeId).clone();
        // The user's answer to the home: 1 invited, 2 joined, 3 refused; an invited user sees who invited.
        JSONObject me = memberOf(h);
        h.put("homeStatus", me == null || !me.containsKey("memberStatus") ? 2 : me.getIntValue("memberStatus"));
        for (Object o : accounts) if (h.getString("ownerUid") != null && h.getString("ownerUid").equals(((JSONObject) o).getString("uid"))) h.put("inviteName", ((JSONObject) o).getString("nickName"));
        JSONArray devs = new JSONArray();
        for (JSONObject d : devices.values()) if (d.getLongValue("homeId") == homeId) devs.add(deviceView(d));
        JSONArray grps = new JSONArray();
        for (JSONObject g : groups.values()) if (g.getLongValue("homeId") == homeId) grps.add(g);
        h.put("deviceList", devs);
        h.put("groupList", grps);
        JSONArray rooms = new JSONArray();
        for (Object o : h.getJSONArray("rooms")) {
            JSONObject r = (JSONObject) ((JSONObject) o).clone();
            JSONArray rd = new JSONArray();
            for (Object d : devs) if (((JSONObject) d).getLongValue("roomId") == r.getLongValue("roomId")) rd.add(d);
            JSONArray rg = new JSONArray();
            for (Object g : grps) if (((JSONObject) g).getLongValue("roomId") == r.getLongValue("roomId")) rg.add(g);
            r.put("deviceList", rd);
            r.put("groupList", rg);
            rooms.add(r);
        }
        h.put("rooms", rooms);
        return h;
    }

    public synchronized JSONObject createHome(String name, double lon, double lat, String geoName, List<String> roomNames) {
        requireLogin();
        if (name == null || name.trim().isEmpty()) throw new CloudException(ERR_PARAM, "home name is empty");
        JSONObject h = new JSONObject();
        long id = newId();
        h.put("homeId", id);
        h.put("name", name);
        h.put("lon", lon);
        h.put("lat", lat);
        h.put("geoName", geoName);
        h.put("admin", true);
        h.put("role", 2);
        h.put("ownerUid", currentUser.getString("uid"));
        JSONArray rooms = new JSONArray();
        int order = 0;
        if (roomNames != null) for (String rn : roomNames) rooms.add(newRoom(rn, order++));
        h.put("rooms", rooms);
        JSONArray members = new JSONArray();
        JSONObject me = new JSONObject();
        me.put("memberId", newId());
        me.put("uid", currentUser.getString("uid"));
        me.put("nickName", currentUser.getString("nickName"));
        me.put("account", currentUser.getString("username"));
        me.put("admin", true);
        me.put("role", 2);
        me.put("memberStatus", 2);
        members.add(me);
        h.put("members", members);
        homes.put(id, h);
        if (currentHomeId == 0) currentHomeId = id;
        return h;
    }

    public synchronized JSONObject updateHome(long homeId, Map<String, Object> fields) {
        JSONObject h = getHome(homeId);
        for (Map.Entry<String, Object> e : fields.entrySet()) if (e.getValue() != null) h.put(e.getKey(), e.getValue());
        return h;
    }

    public synchronized void dismissHome(long homeId) {
        getHome(homeId);
        homes.remove(homeId);
        devices.values().removeIf(d -> d.getLongValue("homeId") == homeId);
        groups.values().removeIf(g -> g.getLongValue("homeId") == homeId);
        if (currentHomeId == homeId) currentHomeId = homes.isEmpty() ? 0 : homes.keySet().iterator().next();
    }

    private JSONObject newRoom(String name, int order) {
        JSONObject r = new JSONObject();
        r.put("roomId", newId());
        r.put("name", name);
        r.put("displayOrder", order);
        return r;
    }

    public synchronized JSONObject addRoom(long homeId, String name) {
        if (name == null || name.trim().isEmpty()) throw new CloudException(ERR_PARAM, "room name is empty");
        JSONArray rooms = getHome(homeId).getJSONArray("rooms");
        JSONObject r = newRoom(name, rooms.size());
        rooms.add(r);
        return r;
    }

    public synchronized void removeRoom(long homeId, long roomId) {
        JSONArray rooms = getHome(homeId).getJSONArray("rooms");
        if (!rooms.removeIf(o -> ((JSONObject) o).getLongValue("roomId") == roomId)) throw new CloudException(ERR_NOT_FOUND, "room " + roomId + " does not exist");
        for (JSONObject d : devices.values()) if (d.getLongValue("roomId") == roomId) d.remove("roomId");
        for (JSONObject g : groups.values()) if (g.getLongValue("roomId") == roomId) g.remove("roomId");
    }

    /** The room and the home that holds it. */
    public synchronized JSONObject getRoom(long roomId) {
        for (JSONObject h : homes.values()) {
            for (Object o : h.getJSONArray("rooms")) if (((JSONObject) o).getLongValue("roomId") == roomId) return (JSONObject) o;
        }
        throw new CloudException(ERR_NOT_FOUND, "room " + roomId + " does not exist");
    }

    public synchronized long homeIdOfRoom(long roomId) {
        for (JSONObject h : homes.values()) {
            for (Object o : h.getJSONArray("rooms")) if (((JSONObject) o).getLongValue("roomId") == roomId) return h.getLongValue("homeId");
        }
        return 0;
    }

    /** Room ids in the new order. */
    public synchronized void sortRooms(long homeId, List<Long> roomIds) {
        JSONArray rooms = getHome(homeId).getJSONArray("rooms");
        for (Object o : rooms) {
            JSONObject r = (JSONObject) o;
            int i = roomIds.indexOf(r.getLong("roomId"));
            if (i >= 0) r.put("displayOrder", i);
        }
        rooms.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("displayOrder"), ((JSONObject) b).getIntValue("displayOrder")));
    }

    public synchronized List<JSONObject> getRooms(long homeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : getHome(homeId).getJSONArray("rooms")) out.add((JSONObject) o);
        return out;
    }

    /** Moves a device (devId) or group (groupId != 0) into a room; roomId 0 takes it out of any room. */
    public synchronized void moveToRoom(long roomId, String devId, long groupId) {
        JSONObject target = devId != null ? getDevice(devId) : getGroup(groupId);
        if (roomId == 0) target.remove("roomId"); else {
            getRoom(roomId);
            target.put("roomId", roomId);
        }
    }

    // ---------------------------------------------------------------- members

    public synchronized List<JSONObject> getMembers(long homeId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : getHome(homeId).getJSONArray("members")) out.add((JSONObject) o);
        return out;
    }

    private static final List<com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener> HOME_CHANGE_LISTENERS = new CopyOnWriteArrayList<>();

    public void registerHomeChangeListener(com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener l) {
        if (!HOME_CHANGE_LISTENERS.contains(l)) HOME_CHANGE_LISTENERS.add(l);
    }

    public void unregisterHomeChangeListener(com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener l) {
        HOME_CHANGE_LISTENERS.remove(l);
    }

    /** A member joins the home; an invitation of the logged-in user's account is pushed to the home-change listeners. */
    public synchronized JSONObject addMember(long homeId, Map<String, Object> fields) {
        JSONObject m = new JSONObject(new LinkedHashMap<>(fields));
        m.put("memberId", newId());
        m.put("homeId", homeId);
        getHome(homeId).getJSONArray("members").add(m);
        if (currentUser != null && currentUser.getString("username").equals(m.getString("account")) && m.getIntValue("memberStatus") == 1) {
            String name = getHome(homeId).getString("name");
            post(() -> {
                for (com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener l : HOME_CHANGE_LISTENERS) l.onHomeInvite(homeId, name);
            });
        }
        return m;
    }

    public synchronized JSONObject findMember(long memberId) {
        for (JSONObject h : homes.values()) {
            for (Object o : h.getJSONArray("members")) if (((JSONObject) o).getLongValue("memberId") == memberId) return (JSONObject) o;
        }
        throw new CloudException(ERR_NOT_FOUND, "member " + memberId + " does not exist");
    }

    public synchronized void removeMember(long memberId) {
        for (JSONObject h : homes.values()) {
            if (h.getJSONArray("members").removeIf(o -> ((JSONObject) o).getLongValue("memberId") == memberId)) return;
        }
        throw new CloudException(ERR_NOT_FOUND, "member " + memberId + " does not exist");
    }

    // ---------------------------------------------------------------- products and devices

    public synchronized JSONObject getProduct(String productId) {
        return productId == null ? null : products.getJSONObject(productId);
    }

    public synchronized JSONObject findDevice(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    public synchronized JSONObject getDevice(String devId) {
        JSONObject d = findDevice(devId);
        if (d == null) throw new CloudException(ERR_NOT_FOUND, "device " + devId + " does not exist");
        return d;
    }

    /** The device as callers see it: stored fields plus its product's schema and product bean. */
    public synchronized JSONObject deviceView(JSONObject d) {
        JSONObject v = (JSONObject) d.clone();
        v.put("dps", new JSONObject(new LinkedHashMap<>(d.getJSONObject("dps"))));
        if (!v.containsKey("isShare")) v.put("isShare", false);
        JSONObject p = getProduct(d.getString("productId"));
        if (p != null) {
            if (!v.containsKey("schema")) v.put("schema", p.getString("schema"));
            if (!v.containsKey("category")) v.put("category", p.getString("category"));
            v.put("productBean", p);
        }
        return v;
    }

    public synchronized List<JSONObject> getDevices(long homeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : devices.values()) if (homeId == 0 || d.getLongValue("homeId") == homeId) out.add(deviceView(d));
        return out;
    }

    public synchronized JSONObject addDevice(JSONObject device) {
        if (device.getString("devId") == null) device.put("devId", "dev" + newId());
        if (!device.containsKey("dps")) device.put("dps", new JSONObject());
        devices.put(device.getString("devId"), device);
        return device;
    }

    public synchronized void updateDevice(String devId, Map<String, Object> fields) {
        getDevice(devId).putAll(fields);
    }

    /**
     * A device command: the dps (JSON object of dp id to value) go into the device's stored dps,
     * then every listener the app registered for that device gets onDpUpdate on the main looper.
     */
    public void publishDps(String devId, String dps) {
        JSONObject sent;
        List<IDevListener> listeners;
        synchronized (this) {
            JSONObject d = getDevice(devId);
            if (!d.getBooleanValue("isOnline")) throw new CloudException("DEVICE_OFFLINE", "device " + devId + " is offline");
            try {
                sent = JSON.parseObject(dps);
            } catch (RuntimeException e) {
                throw new CloudException(ERR_PARAM, "dps are not a JSON object: " + dps);
            }
            if (sent == null || sent.isEmpty()) throw new CloudException(ERR_PARAM, "no dps");
            // The stored dps change at once, and the listeners are told with no device involved.
            // With the vendor's cloud, the command goes to the device, and onDpUpdate follows the
            // device's own report.
            d.getJSONObject("dps").putAll(sent);
            listeners = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
            // Devices linked to this one take the data points mapped to theirs.
            for (Map.Entry<String, JSONObject> e : LinkageApis.follow(this, devId, sent).entrySet()) {
                String id = e.getKey(), followed = e.getValue().toJSONString();
                for (IDevListener l : devListeners.getOrDefault(id, new ArrayList<>())) post(() -> l.onDpUpdate(id, followed));
            }
        }
        String report = sent.toJSONString();
        post(() -> {
            for (IDevListener l : listeners) l.onDpUpdate(devId, report);
        });
    }

    /** A change reported by the device itself (its online state). */
    public void setDeviceOnline(String devId, boolean online) {
        List<IDevListener> listeners;
        synchronized (this) {
            getDevice(devId).put("isOnline", online);
            listeners = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
        }
        post(() -> {
            for (IDevListener l : listeners) l.onStatusChanged(devId, online);
        });
    }

    public void renameDevice(String devId, String name) {
        if (name == null || name.trim().isEmpty()) throw new CloudException(ERR_PARAM, "device name is empty");
        List<IDevListener> listeners;
        synchronized (this) {
            getDevice(devId).put("name", name);
            listeners = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
        }
        post(() -> {
            for (IDevListener l : listeners) l.onDevInfoUpdate(devId);
        });
    }

    public void removeDevice(String devId) {
        List<IDevListener> listeners;
        synchronized (this) {
            getDevice(devId);
            devices.remove(devId);
            for (JSONObject g : groups.values()) {
                JSONArray ids = g.getJSONArray("devIds");
                if (ids != null) ids.remove(devId);
            }
            listeners = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
            devListeners.remove(devId);
        }
        post(() -> {
            for (IDevListener l : listeners) l.onRemoved(devId);
        });
    }

    public synchronized void registerDevListener(String devId, IDevListener listener) {
        List<IDevListener> l = devListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
        if (!l.contains(listener)) l.add(listener);
    }

    public synchronized void unRegisterDevListener(String devId, IDevListener listener) {
        List<IDevListener> l = devListeners.get(devId);
        if (l == null) return;
        if (listener == null) l.clear(); else l.remove(listener);
    }

    // ---------------------------------------------------------------- groups

    public synchronized JSONObject findGroup(long groupId) {
        return groups.get(groupId);
    }

    public synchronized JSONObject getGroup(long groupId) {
        JSONObject g = groups.get(groupId);
        if (g == null) throw new CloudException(ERR_NOT_FOUND, "group " + groupId + " does not exist");
        return g;
    }

    public synchronized List<JSONObject> getGroups(long homeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups.values()) if (homeId == 0 || g.getLongValue("homeId") == homeId) out.add(g);
        return out;
    }

    public synchronized JSONObject createGroup(long homeId, String name, String productId, List<String> devIds) {
        if (name == null || name.trim().isEmpty()) throw new CloudException(ERR_PARAM, "group name is empty");
        JSONObject g = new JSONObject();
        long id = newId();
        g.put("id", id);
        g.put("name", name);
        g.put("homeId", homeId);
        g.put("productId", productId);
        g.put("devIds", new JSONArray(new ArrayList<>(devIds == null ? new ArrayList<>() : devIds)));
        g.put("dps", new JSONObject());
        groups.put(id, g);
        return g;
    }

    public synchronized void updateGroup(long groupId, Map<String, Object> fields) {
        getGroup(groupId).putAll(fields);
    }

    public synchronized void setGroupDevices(long groupId, List<String> devIds) {
        for (String id : devIds) getDevice(id);
        getGroup(groupId).put("devIds", new JSONArray(new ArrayList<>(devIds)));
    }

    public void dismissGroup(long groupId) {
        List<IGroupListener> listeners;
        synchronized (this) {
            getGroup(groupId);
            groups.remove(groupId);
            listeners = new ArrayList<>(groupListeners.getOrDefault(groupId, new ArrayList<>()));
            groupListeners.remove(groupId);
        }
        post(() -> {
            for (IGroupListener l : listeners) l.onGroupRemoved(groupId);
        });
    }

    /** A group command: every online member device takes the dps, and the group keeps them as its state. */
    public void publishGroupDps(long groupId, String dps) {
        List<String> ids;
        synchronized (this) {
            JSONObject g = getGroup(groupId);
            JSONObject sent = JSON.parseObject(dps);
            if (sent == null || sent.isEmpty()) throw new CloudException(ERR_PARAM, "no dps");
            g.getJSONObject("dps").putAll(sent);
            ids = new ArrayList<>();
            JSONArray a = g.getJSONArray("devIds");
            if (a != null) for (Object o : a) ids.add((String) o);
        }
        for (String id : ids) {
            JSONObject d = findDevice(id);
            if (d != null && d.getBooleanValue("isOnline")) publishDevDpsOnly(id, dps);
        }
        notifyGroupDps(groupId, dps);
    }

    private void publishDevDpsOnly(String devId, String dps) {
        List<IDevListener> listeners;
        synchronized (this) {
            getDevice(devId).getJSONObject("dps").putAll(JSON.parseObject(dps));
            listeners = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
        }
        post(() -> {
            for (IDevListener l : listeners) l.onDpUpdate(devId, dps);
        });
    }

    private void notifyGroupDps(long groupId, String dps) {
        List<IGroupListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(groupListeners.getOrDefault(groupId, new ArrayList<>()));
        }
        post(() -> {
            for (IGroupListener l : listeners) l.onDpUpdate(groupId, dps);
        });
    }

    public synchronized void registerGroupListener(long groupId, IGroupListener listener) {
        List<IGroupListener> l = groupListeners.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>());
        if (!l.contains(listener)) l.add(listener);
    }

    public synchronized void unRegisterGroupListener(long groupId, IGroupListener listener) {
        List<IGroupListener> l = groupListeners.get(groupId);
        if (l == null) return;
        if (listener == null) l.clear(); else l.remove(listener);
    }

    private final Map<Long, List<com.tuya.smart.home.sdk.api.IWarningMsgListener>> warnListeners = new HashMap<>();

    public synchronized void registerWarnListener(long homeId, com.tuya.smart.home.sdk.api.IWarningMsgListener l) {
        List<com.tuya.smart.home.sdk.api.IWarningMsgListener> list = warnListeners.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(l)) list.add(l);
    }

    public synchronized void unRegisterWarnListener(long homeId, com.tuya.smart.home.sdk.api.IWarningMsgListener l) {
        List<com.tuya.smart.home.sdk.api.IWarningMsgListener> list = warnListeners.get(homeId);
        if (list != null) list.remove(l);
    }

    /** The cloud warns about a device's product (e.g. a recall): it becomes the device's latest warning record, and the home's warning listeners are told. */
    public void warnProduct(String devId, int level) {
        List<com.tuya.smart.home.sdk.api.IWarningMsgListener> list;
        com.tuya.smart.home.sdk.bean.WarnMessageBean b = new com.tuya.smart.home.sdk.bean.WarnMessageBean();
        synchronized (this) {
            JSONObject d = getDevice(devId);
            b.setDevId(devId);
            b.setLastProdWarnId(newId());
            b.setLatestWarnTime(System.currentTimeMillis());
            b.setWarnLevel(level);
            List<JSONObject> records = getRecords("tuya.m.device.latest.product.warn");
            records.removeIf(r -> devId.equals(r.getString("devId")));
            records.add(new JSONObject().fluentPut("id", b.getLastProdWarnId()).fluentPut("devId", devId).fluentPut("gid", d.getLongValue("homeId"))
                    .fluentPut("latestWarnTime", b.getLatestWarnTime()).fluentPut("warnLevel", level));
            list = new ArrayList<>(warnListeners.getOrDefault(d.getLongValue("homeId"), new ArrayList<>()));
        }
        post(() -> {
            for (com.tuya.smart.home.sdk.api.IWarningMsgListener l : list) l.onWarnMessageArrived(b);
        });
    }

    // ---------------------------------------------------------------- scenes, timers, messages

    public synchronized List<JSONObject> getScenes(long homeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : scenes.values()) if (homeId == 0 || s.getLongValue("homeId") == homeId) out.add(s);
        return out;
    }

    public synchronized JSONObject getScene(String sceneId) {
        JSONObject s = scenes.get(sceneId);
        if (s == null) throw new CloudException(ERR_NOT_FOUND, "scene " + sceneId + " does not exist");
        return s;
    }

    public synchronized JSONObject saveScene(long homeId, JSONObject scene) {
        if (scene.getString("id") == null || scene.getString("id").isEmpty()) scene.put("id", String.valueOf(newId()));
        scene.put("homeId", homeId);
        if (!scene.containsKey("enabled")) scene.put("enabled", true);
        scenes.put(scene.getString("id"), scene);
        return scene;
    }

    public synchronized void deleteScene(String sceneId) {
        getScene(sceneId);
        scenes.remove(sceneId);
    }

    /** Runs a scene: each device action with executorProperty dps is sent to its device. The run is logged ("scene.log", one "scene.log.detail" per action). */
    public void executeScene(String sceneId) {
        JSONObject scene;
        synchronized (this) {
            scene = getScene(sceneId);
        }
        runActions(scene.getJSONArray("actions"));
        logRun(scene);
    }

    /** A run's log: an action fails when its device is missing or offline; the run succeeds (execResult 1) when none fails. */
    private synchronized void logRun(JSONObject scene) {
        String eventId = String.valueOf(newId());
        long now = System.currentTimeMillis();
        int failed = 0;
        JSONArray actions = scene.getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject a = actions.getJSONObject(i);
            JSONObject device = findDevice(a.getString("entityId"));
            boolean ok = "deviceGroupDpIssue".equals(a.getString("actionExecutor")) || device != null && device.getBooleanValue("isOnline");
            JSONObject detail = new JSONObject();
            detail.put("eventId", eventId);
            detail.put("actionId", eventId + "_" + i);
            detail.put("actionEntityId", a.getString("entityId"));
            detail.put("actionEntityName", device != null ? device.getString("name") : a.getString("entityName"));
            detail.put("actionExecutor", a.getString("actionExecutor"));
            detail.put("execStatus", ok ? "1" : "0");
            detail.put("executeTime", String.valueOf(now));
            if (!ok) {
                failed++;
                detail.put("errorCode", "1001");
                detail.put("errorMsg", "Device offline");
                JSONObject d = new JSONObject();
                d.put("detailId", a.getString("entityId"));
                d.put("detailName", detail.getString("actionEntityName"));
                d.put("msg", "Device offline");
                d.put("status", 0);
                JSONArray ds = new JSONArray();
                ds.add(d);
                detail.put("detail", ds);
            }
            getRecords("scene.log.detail").add(detail);
        }
        JSONObject log = new JSONObject();
        log.put("eventId", eventId);
        log.put("gid", scene.getLongValue("homeId"));
        log.put("ruleId", scene.getString("id"));
        log.put("ruleName", scene.getString("name"));
        log.put("execResult", failed == 0 ? 1 : 0);
        log.put("execTime", now);
        log.put("failureCause", failed == 0 ? "" : failed + " action(s) failed");
        log.put("uid", currentUser == null ? "" : currentUser.getString("uid"));
        getRecords("scene.log").add(log);
    }

    /** Sends each action's dps (executorProperty) to its online device ("dpIssue") or group ("deviceGroupDpIssue"). */
    public void runActions(JSONArray actions) {
        if (actions == null) return;
        for (Object o : actions) {
            JSONObject a = (JSONObject) o;
            JSONObject dps = a.getJSONObject("executorProperty");
            String entityId = a.getString("entityId");
            if (dps == null || dps.isEmpty() || entityId == null) continue;
            if ("deviceGroupDpIssue".equals(a.getString("actionExecutor"))) {
                try {
                    publishGroupDps(Long.parseLong(entityId), dps.toJSONString());
                } catch (NumberFormatException ignored) {
                }
            } else if (findDevice(entityId) != null && findDevice(entityId).getBooleanValue("isOnline")) {
                publishDps(entityId, dpsById(entityId, dps).toJSONString());
            }
        }
    }

    /** The dps with those named by their codes (as light scene actions name them) put under their ids, by the device's product schema. */
    private synchronized JSONObject dpsById(String devId, JSONObject dps) {
        JSONObject product = getProduct(getDevice(devId).getString("productId"));
        JSONArray schema = product == null ? null : JSON.parseArray(product.getString("schema"));
        JSONObject out = new JSONObject();
        for (Map.Entry<String, Object> e : dps.entrySet()) {
            String id = e.getKey();
            for (int i = 0; schema != null && i < schema.size(); i++) {
                if (id.equals(schema.getJSONObject(i).getString("code"))) id = schema.getJSONObject(i).getString("id");
            }
            out.put(id, e.getValue());
        }
        return out;
    }

    public synchronized List<JSONObject> getTimers(String ownerId, String category) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : timers) {
            if ((ownerId == null || ownerId.equals(t.getString("ownerId"))) && (category == null || category.equals(t.getString("category")))) out.add(t);
        }
        return out;
    }

    public synchronized JSONObject addTimer(JSONObject timer) {
        timer.put("timerId", String.valueOf(newId()));
        if (!timer.containsKey("status")) timer.put("status", 1);
        timers.add(timer);
        return timer;
    }

    public synchronized JSONObject getTimer(String timerId) {
        for (JSONObject t : timers) if (timerId != null && timerId.equals(t.getString("timerId"))) return t;
        throw new CloudException(ERR_NOT_FOUND, "timer " + timerId + " does not exist");
    }

    public synchronized void removeTimer(String timerId) {
        timers.remove(getTimer(timerId));
    }

    public synchronized List<JSONObject> getMessages() {
        requireLogin();
        return new ArrayList<>(messages);
    }

    public synchronized JSONObject addMessage(JSONObject msg) {
        if (!msg.containsKey("id")) msg.put("id", newId());
        if (!msg.containsKey("hasNotRead")) msg.put("hasNotRead", true);
        messages.add(0, msg);
        return msg;
    }

    public synchronized void removeMessages(List<Long> ids) {
        messages.removeIf(m -> ids.contains(m.getLong("id")));
    }

    public synchronized void readMessages(List<Long> ids) {
        for (JSONObject m : messages) if (ids == null || ids.contains(m.getLong("id"))) m.put("hasNotRead", false);
    }

    // ---------------------------------------------------------------- name-based APIs

    private static final List<String> ADD = Arrays.asList("add", "save", "create", "set", "merge", "bind", "alloc", "register", "generate", "confirm");
    private static final List<String> UPDATE = Arrays.asList("update", "edit", "rename", "enable", "enabled", "disable", "change", "sort", "setting");
    private static final List<String> READ = Arrays.asList("get", "list", "query", "detail", "info", "find", "devices", "status", "count", "search", "path");
    private static final List<String> DELETE = Arrays.asList("delete", "remove", "del");

    /** The records that a name-based API resource holds (e.g. "tuya.m.light.schedule"). */
    public synchronized List<JSONObject> getRecords(String resource) {
        return records.computeIfAbsent(resource, k -> new ArrayList<>());
    }

    /**
     * Answers a cloud API by its name. Names are "resource.verb[.vN]": add/save/create... store the
     * post data as a record of the resource (an id is given when it has none), update/edit/enable...
     * change the record with the same id, get/list/query... return the records whose fields match
     * the post data, delete/remove drop them. Other names, and session APIs without a logged-in
     * user, fail with an error code.
     */
    public Object call(ApiParams params) {
        String name = params.getApiName();
        if (name == null) throw new CloudException(ERR_API_UNKNOWN, "no API name");
        synchronized (this) {
            if (params.isSessionRequire() && currentUser == null) {
                throw new CloudException(ERR_NOT_LOGIN, "session invalid, please log in");
            }
        }
        Object special = CloudApis.answer(this, params);
        if (special != CloudApis.UNHANDLED) return special;
        List<String> parts = new ArrayList<>(Arrays.asList(name.split("\\.")));
        if (parts.size() > 1 && parts.get(parts.size() - 1).matches("v\\d+")) parts.remove(parts.size() - 1);
        String verb = parts.get(parts.size() - 1);
        String resource = String.join(".", parts.subList(0, parts.size() - 1));
        Map<String, Object> data = postData(params);
        synchronized (this) {
            List<JSONObject> list = getRecords(resource);
            if (ADD.contains(verb)) {
                JSONObject rec = new JSONObject(data);
                // Only a record naming itself ("id" or "code") replaces one; other "...Id" fields relate it to others.
                String idKey = rec.get("id") != null ? "id" : rec.get("code") != null ? "code" : null;
                if (idKey != null) {
                    JSONObject old = byId(list, idKey, rec.get(idKey));
                    if (old != null) {
                        old.putAll(rec);
                        return old;
                    }
                } else {
                    rec.put("id", String.valueOf(newId()));
                }
                list.add(rec);
                return rec;
            }
            if (UPDATE.contains(verb)) {
                JSONObject rec = new JSONObject(data);
                String idKey = idKey(rec);
                JSONObject old = idKey == null ? null : byId(list, idKey, rec.get(idKey));
                if (old == null) throw new CloudException(ERR_NOT_FOUND, name + ": no record to change");
                old.putAll(rec);
                return old;
            }
            if (DELETE.contains(verb)) {
                int before = list.size();
                list.removeIf(r -> matches(r, data));
                if (list.size() == before) throw new CloudException(ERR_NOT_FOUND, name + ": no record to remove");
                return Boolean.TRUE;
            }
            if (READ.contains(verb)) {
                JSONArray out = new JSONArray();
                for (JSONObject r : list) if (matches(r, data)) out.add(r);
                return out;
            }
        }
        throw new CloudException(ERR_API_UNKNOWN, "API " + name + " is not supported");
    }

    /** The post data as JSON values; a bean sent whole ("sceneExpr", "scheduleExpr"...) gives its own fields. */
    static Map<String, Object> postData(ApiParams params) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.getPostData().entrySet()) {
            Object v = JSON.toJSON(e.getValue());
            if (e.getKey().endsWith("Expr") && v instanceof JSONObject) data.putAll((JSONObject) v);
            else data.put(e.getKey(), v);
        }
        if (params.getGid() != 0 && !data.containsKey("gid")) data.put("gid", params.getGid());
        return data;
    }

    /** Fields that relate a record to others; never its own id. */
    private static final List<String> RELATION_KEYS = Arrays.asList("devId", "gid", "homeId", "productId", "groupId", "ownerId",
            "parentRegionId", "parentId", "roomId", "meshId", "nodeId", "cityId", "sceneId", "memberId", "localId", "gwId",
            "timeZoneId", "timezoneId", "regionId", "uid", "msgSrcId");

    /** The field naming a record: "id", else "code", else another "...Id" field that is not a relation. */
    private static String idKey(JSONObject rec) {
        if (rec.get("id") != null) return "id";
        if (rec.get("code") != null) return "code";
        for (String k : rec.keySet()) {
            if (k.endsWith("Id") && !RELATION_KEYS.contains(k) && rec.get(k) != null) return k;
        }
        return null;
    }

    private static JSONObject byId(List<JSONObject> list, String key, Object id) {
        for (JSONObject r : list) if (id != null && String.valueOf(id).equals(r.getString(key))) return r;
        return null;
    }

    /** A record matches a query when every queried field it holds has the same value. */
    private static boolean matches(JSONObject rec, Map<String, Object> query) {
        for (Map.Entry<String, Object> e : query.entrySet()) {
            if (!rec.containsKey(e.getKey()) || e.getValue() == null) continue;
            if (!String.valueOf(rec.get(e.getKey())).equals(String.valueOf(e.getValue()))) return false;
        }
        return true;
    }
}
