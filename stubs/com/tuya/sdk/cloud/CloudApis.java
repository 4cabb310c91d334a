// Stand-in for the vendor's cloud: the named APIs whose answer comes from the store's typed data (devices, messages, account...) rather than from plain records.
package com.tuya.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The named account, device, message and light-scene calls are answered from the in-memory store
 * rather than by a server. CameraApis and then LinkageApis get each call first. Names starting
 * with "tuya.m.light." that match none of these cases go to light, and every other name gives
 * UNHANDLED.
 */
final class CloudApis {
    static final Object UNHANDLED = new Object();

    private CloudApis() {
    }

    private static List<String> csv(Object v) {
        if (v == null || String.valueOf(v).isEmpty()) return Collections.emptyList();
        return Arrays.asList(String.valueOf(v).split(","));
    }

    private static String str(Map<String, Object> data, String key) {
        Object v = data.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static Object answer(TuyaCloud cloud, ApiParams params) {
        Object camera = CameraApis.answer(cloud, params);
        if (camera != UNHANDLED) return camera;
        Object linkage = LinkageApis.answer(cloud, params);
        if (linkage != UNHANDLED) return linkage;
        Map<String, Object> data = params.getPostData();
        switch (params.getApiName()) {
            case "tuya.m.msg.list": {
                JSONArray out = new JSONArray();
                out.addAll(cloud.getMessages());
                return out;
            }
            case "tuya.m.msg.remove":
            case "tuya.m.msg.read.batch":
            case "tuya.m.msg.read.all": {
                // msgType always; ids and msgSrcIds (comma lists) narrow the messages, none given means all of the type.
                List<String> ids = csv(data.get("ids")), srcIds = csv(data.get("msgSrcIds"));
                List<Long> hit = new ArrayList<>();
                for (JSONObject m : cloud.getMessages()) {
                    if (data.get("msgType") != null && !String.valueOf(data.get("msgType")).equals(m.getString("msgType"))) continue;
                    boolean byId = ids.isEmpty() && srcIds.isEmpty() || ids.contains(m.getString("id")) || srcIds.contains(m.getString("msgSrcId"));
                    if (byId) hit.add(m.getLong("id"));
                }
                if (params.getApiName().endsWith("remove")) cloud.removeMessages(hit); else cloud.readMessages(hit);
                return Boolean.TRUE;
            }
            case "tuya.m.device.user.bind":
            case "tuya.m.nb.device.user.bind": {
                // A device shown by a scanned QR code (pending "qr" record whose uuid is the code; "nb" and its hid for NB-IoT) joins the current home.
                boolean nb = params.getApiName().contains(".nb.");
                String code = str(data, nb ? "hid" : "devId");
                synchronized (cloud) {
                    for (JSONObject p : new ArrayList<>(cloud.getRecords("activator.pending"))) {
                        if (!(nb ? "nb" : "qr").equals(p.getString("mode")) || code == null || !code.equals(p.getString("uuid"))) continue;
                        cloud.getRecords("activator.pending").remove(p);
                        JSONObject d = (JSONObject) p.clone();
                        d.remove("mode");
                        d.put("homeId", params.getGid() != 0 ? params.getGid() : cloud.getCurrentHomeId());
                        d.put("isOnline", true);
                        return cloud.deviceView(cloud.addDevice(d));
                    }
                }
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no device waits for code " + code);
            }
            case "atop.online.debug.log":
            case "m.hades.app.real.time.log":
                // Crash and statistics logs the app sends: kept as records of that name.
                cloud.getRecords(params.getApiName()).add(new JSONObject(data));
                return Boolean.TRUE;
            case "tuya.m.light.device.category.get": {
                // Each device's product category (the scan goes home to the lamps' tab for "dj").
                JSONArray out = new JSONArray();
                for (Object id : JSON.parseArray(str(data, "devIds"))) {
                    JSONObject d = cloud.findDevice(String.valueOf(id));
                    JSONObject p = d == null ? null : cloud.getProduct(d.getString("productId"));
                    JSONObject o = new JSONObject();
                    o.put("devId", id);
                    o.put("category", p == null ? null : p.getString("category"));
                    out.add(o);
                }
                return out;
            }
            case "tuya.m.qrcode.parse": {
                // What a scanned code stands for: the "tuya.m.qrcode" record of that code; another code is not recognised.
                for (JSONObject r : cloud.getRecords("tuya.m.qrcode")) if (String.valueOf(data.get("code")).equals(r.getString("code"))) return r;
                throw new TuyaCloud.CloudException("QR_PROTOCOL_NOT_RECOGNIZED", "unknown code " + data.get("code"));
            }
            case "tuya.m.common.lead.tip":
                // The add-device guide's pages: the "tuya.m.common.lead" record.
                return cloud.getRecords("tuya.m.common.lead").get(0);
            case "tuya.m.product.nerwork.search.lang.support":
                return Boolean.TRUE;
            case "tuya.m.product.info.app.search": {
                // The product kinds of the category records whose name holds the search key.
                String key = String.valueOf(data.get("searchKey")).toLowerCase();
                JSONArray found = new JSONArray();
                List<JSONObject> groups = new ArrayList<>(cloud.getRecords("tuya.m.category.scheme.sub"));
                for (JSONObject one : cloud.getRecords("tuya.m.category.scheme.level.one")) {
                    for (Object g : one.getJSONArray("defaultLevel2List")) groups.add((JSONObject) g);
                }
                for (JSONObject g : groups) {
                    for (Object k : g.getJSONArray("level3Items")) {
                        if (((JSONObject) k).getString("name").toLowerCase().contains(key) && !found.contains(k)) found.add(k);
                    }
                }
                JSONObject page = new JSONObject();
                page.put("totalCount", found.size());
                page.put("datas", found);
                return page;
            }
            case "s.m.dev.virtual.add": {
                // A virtual device of the product in the home, online at once.
                JSONObject product = cloud.getProduct(str(data, "productId"));
                if (product == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no product " + data.get("productId"));
                cloud.getHome(params.getGid());
                JSONObject d = new JSONObject();
                d.put("devId", "vdev" + cloud.newId());
                d.put("name", product.getString("name"));
                d.put("productId", product.getString("id"));
                d.put("homeId", params.getGid());
                d.put("virtual", true);
                d.put("isOnline", true);
                return cloud.deviceView(cloud.addDevice(d));
            }
            case "tuya.m.device.reset":
                // Reset by its product and mac (or uuid): the matching device leaves the cloud.
                for (JSONObject d : cloud.getDevices(0)) {
                    boolean mac = data.get("mac") != null && String.valueOf(data.get("mac")).equals(d.getString("mac"));
                    boolean uuid = str(data, "uuid") != null && !str(data, "uuid").isEmpty() && str(data, "uuid").equals(d.getString("uuid"));
                    if ((mac || uuid) && (data.get("productId") == null || String.valueOf(data.get("productId")).equals(d.getString("productId")))) {
                        cloud.removeDevice(d.getString("devId"));
                        return Boolean.TRUE;
                    }
                }
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no such device to reset");
            case "tuya.m.device.token.create": {
                // A pairing token for the home (gid, else the current home), kept as an "activator.token" record.
                long homeId = params.getGid() != 0 ? params.getGid() : cloud.getCurrentHomeId();
                if (data.get("homeId") != null) homeId = Long.parseLong(String.valueOf(data.get("homeId")));
                cloud.getHome(homeId);
                JSONObject t = new JSONObject();
                t.put("token", Long.toHexString(cloud.newId() * 7919));
                t.put("secret", Long.toHexString(cloud.newId()));
                t.put("region", cloud.getRegion());
                t.put("homeId", homeId);
                t.put("expireTime", 600);
                cloud.getRecords("activator.token").add(t);
                return t;
            }
            case "tuya.m.device.list.token": {
                // The devices that pairing runs with this token bound (the token may be wrapped: region + token + secret).
                String token = str(data, "token");
                JSONArray ok = new JSONArray();
                for (JSONObject d : cloud.getDevices(0)) {
                    String t = d.getString("activeToken");
                    if (t != null && token != null && (token.contains(t) || t.contains(token))) ok.add(d);
                }
                JSONObject r = new JSONObject();
                r.put("successDevices", ok);
                r.put("failedDevices", new JSONArray());
                return r;
            }
            case "tuya.m.device.ble.mesh.local.id.alloc": {
                // The mesh's next free group address, as hex: 1.0 (a Bluetooth mesh) 8001, 8002...;
                // 2.0 (a SIG mesh) 8008, 8010..., which the app stores 0x4000 higher.
                boolean sig = "2.0".equals(params.getApiVersion());
                int step = sig ? 8 : 1, next = 0x8000 + step;
                for (JSONObject g : cloud.getGroups(0)) {
                    if (g.getString("localId") == null || !String.valueOf(data.get("meshId")).equals(g.getString("meshId"))) continue;
                    next = Math.max(next, Integer.parseInt(g.getString("localId"), 16) - (sig ? 0x4000 : 0) + step);
                }
                if (next > 0x8000 + 0xff * step) throw new TuyaCloud.CloudException("NO_AVAILABLE_LOCAL_ID", "the mesh has no free group address");
                return String.format("%04x", next);
            }
            case "tuya.m.product.info.get": {
                JSONObject p = cloud.getProduct(str(data, "productId"));
                if (p == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no product " + data.get("productId"));
                return p;
            }
            case "tuya.m.storage.upload.sign": {
                // Where one file goes: a PUT to this machine's upload endpoint at endUri + cloudKey, with the
                // content type of its name (within the caller's type); the key is kept as a "storage.file" record.
                String name = str(data, "uploadFileName"), type = str(data, "type");
                String guess = URLConnection.guessContentTypeFromName(name);
                String contentType = guess != null && (type == null || guess.startsWith(type + "/")) ? guess : "application/octet-stream";
                String endUri = TuyaCloud.uploadEndpoint(), key = "/" + str(data, "biz") + "/" + cloud.newId() + "/" + name;
                JSONObject file = new JSONObject();
                file.put("cloudKey", key);
                file.put("biz", data.get("biz"));
                file.put("fileName", name);
                file.put("contentType", contentType);
                file.put("method", data.get("method"));
                file.put("uid", cloud.getCurrentUser().getString("uid"));
                cloud.getRecords("storage.file").add(file);
                JSONObject sign = new JSONObject();
                sign.put("url", endUri + key);
                sign.put("endUri", endUri);
                sign.put("cloudkey", key);
                sign.put("headers", Collections.singletonMap("Content-Type", contentType));
                return sign;
            }
            case "tuya.m.user.timezone.update":
                cloud.updateUser(Collections.singletonMap("timezoneId", data.get("timezoneId")));
                return Boolean.TRUE;
            case "tuya.m.user.info.get": {
                // The logged-in account as the app shows it (no password).
                JSONObject u = (JSONObject) cloud.getCurrentUser().clone();
                u.remove("password");
                return u;
            }
            case "tuya.m.user.mobile.bind": {
                // The code sent to the number (sendBindVerifyCode) must match; the number joins the account.
                cloud.checkVerifyCode(str(data, "mobile"), str(data, "code"));
                cloud.updateUser(Collections.singletonMap("mobile", data.get("mobile")));
                return Boolean.TRUE;
            }
            case "tuya.m.push.status.set":
            case "tuya.m.push.status.get": {
                // One "tuya.m.push.status" record per phone (deviceId): set replaces its isPushEnable, get reads it ("1" when never set).
                synchronized (cloud) {
                    List<JSONObject> list = cloud.getRecords("tuya.m.push.status");
                    JSONObject rec = null;
                    for (JSONObject r : list) if (String.valueOf(data.get("deviceId")).equals(r.getString("deviceId"))) rec = r;
                    if (rec == null) {
                        rec = new JSONObject();
                        rec.put("deviceId", data.get("deviceId"));
                        rec.put("isPushEnable", "1");
                        list.add(rec);
                    }
                    if (params.getApiName().endsWith("set")) {
                        rec.put("isPushEnable", String.valueOf(data.get("isPushEnable")));
                        return Boolean.TRUE;
                    }
                    return rec.clone();
                }
            }
            case "s.m.upgrade.info": {
                // A Bluetooth device's firmware offers ("ota.offer" records): its own (dev) and, when it hangs on one, its gateway's (gw).
                JSONObject r = new JSONObject();
                synchronized (cloud) {
                    for (JSONObject o : cloud.getRecords("ota.offer")) {
                        if (o.getString("devId").equals(str(data, "devId"))) r.put("dev", o);
                        else if (o.getString("devId").equals(str(data, "gwId"))) r.put("gw", o);
                    }
                }
                return r;
            }
            case "tuya.p.ui.info.get": {
                // A product's panel UI for a scene ("ui.scene" records: pid, scene, ui, type, phase, rnFind, appRnVersion).
                synchronized (cloud) {
                    for (JSONObject r : cloud.getRecords("ui.scene")) {
                        if (r.getString("pid").equals(str(data, "pid")) && r.getString("scene").equals(str(data, "scene"))) return r;
                    }
                }
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no UI for scene " + data.get("scene"));
            }
            case "s.m.ui.upgrade": {
                // A panel UI's newest package ("s.m.ui" records: uiId, uiType, uiPhase, version, files).
                synchronized (cloud) {
                    for (JSONObject r : cloud.getRecords("s.m.ui")) {
                        if (r.getString("uiId").equals(str(data, "uiId"))) return r;
                    }
                }
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no UI " + data.get("uiId"));
            }
            case "tuya.m.sharing.device.group.account.add": {
                // A device group shared with an account: one "device.group.share" record (id = relation id).
                cloud.requireLogin();
                JSONObject share = new JSONObject();
                share.put("id", cloud.newId());
                share.put("gid", data.get("groupId"));
                share.put("devGroupId", str(data, "devGroupId"));
                share.put("username", data.get("userAccount"));
                cloud.getRecords("device.group.share").add(share);
                return share;
            }
            case "tuya.m.sharing.device.group.member.list": {
                JSONArray out = new JSONArray();
                for (JSONObject r : cloud.getRecords("device.group.share")) {
                    if (r.getString("devGroupId").equals(str(data, "devGroupId"))) out.add(r);
                }
                return out;
            }
            case "tuya.m.sharing.device.group.remove": {
                boolean removed = cloud.getRecords("device.group.share").removeIf(r -> r.getString("id").equals(str(data, "relationId"))
                        && r.getString("devGroupId").equals(str(data, "devGroupId")));
                if (!removed) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no share " + data.get("relationId"));
                return Boolean.TRUE;
            }
            case "tuya.m.zigbee.controller.group.device.list": {
                // The sub-devices of the controller's gateway (parentId), checked when in its saved group ("zigbee.controller.group").
                JSONArray members = new JSONArray();
                for (JSONObject r : cloud.getRecords("zigbee.controller.group")) {
                    if (r.getString("gwId").equals(str(data, "gwId")) && r.getString("groupId").equals(str(data, "groupId"))) members = r.getJSONArray("devIds");
                }
                JSONObject gw = cloud.findDevice(str(data, "parentId"));
                JSONArray out = new JSONArray();
                for (JSONObject d : cloud.getDevices(0)) {
                    if (!str(data, "parentId").equals(d.getString("parentId"))) continue;
                    JSONObject o = new JSONObject();
                    o.put("devId", d.getString("devId"));
                    o.put("productId", d.getString("productId"));
                    o.put("checked", members.contains(d.getString("devId")));
                    o.put("devOnline", d.getBooleanValue("isOnline"));
                    o.put("gwOnline", gw != null && gw.getBooleanValue("isOnline"));
                    out.add(o);
                }
                return out;
            }
            case "tuya.m.zigbee.controller.group.device.save": {
                List<JSONObject> groups = cloud.getRecords("zigbee.controller.group");
                groups.removeIf(r -> r.getString("gwId").equals(str(data, "gwId")) && r.getString("groupId").equals(str(data, "groupId")));
                JSONObject r = new JSONObject();
                r.put("gwId", str(data, "gwId"));
                r.put("groupId", str(data, "groupId"));
                r.put("devIds", JSON.parseArray(str(data, "devIds")));
                groups.add(r);
                return Boolean.TRUE;
            }
            case "tuya.m.sharing.device.group.receive.remove": {
                // A group shared with the logged-in user is given back: its share records to that user go.
                String me = cloud.getCurrentUser().getString("username");
                boolean removed = cloud.getRecords("device.group.share").removeIf(r -> r.getString("devGroupId").equals(str(data, "devGroupId"))
                        && me.equals(r.getString("username")));
                if (!removed) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "group " + data.get("devGroupId") + " is not shared with you");
                return Boolean.TRUE;
            }
            case "tuya.m.token.get": {
                // A token for the web pages of the logged-in user, kept as a "tuya.m.token" record.
                cloud.requireLogin();
                JSONObject t = new JSONObject();
                t.put("token", Long.toHexString(cloud.newId() * 104729));
                t.put("uid", cloud.getCurrentUser().getString("uid"));
                cloud.getRecords("tuya.m.token").add(t);
                return t;
            }
            case "tuya.m.client.url.conf.get":
            case "tuya.m.client.conf.get": {
                // The web container's settings (trusted hosts): the first record of the resource, else none.
                List<JSONObject> r = cloud.getRecords(params.getApiName().substring(0, params.getApiName().length() - 4));
                return r.isEmpty() ? new JSONObject() : r.get(0);
            }
            case "tuya.m.user.qrcode.token.authorize": {
                // The logged-in user lets the device that shows the QR code (its token) log in as them.
                cloud.requireLogin();
                if (str(data, "token") == null || str(data, "token").isEmpty()) throw new TuyaCloud.CloudException(TuyaCloud.ERR_PARAM, "no token");
                JSONObject t = new JSONObject();
                t.put("token", data.get("token"));
                t.put("uid", cloud.getCurrentUser().getString("uid"));
                cloud.getRecords("tuya.m.user.qrcode.token").add(t);
                return Boolean.TRUE;
            }
            case "tuya.proxy.authorization.code.generate": {
                // A code for a voice assistant's skill (skillType), valid for ten minutes, kept as a record.
                cloud.requireLogin();
                JSONObject c = new JSONObject();
                c.put("code", Long.toHexString(cloud.newId() * 15485863L));
                c.put("skillType", data.get("skillType"));
                c.put("uid", cloud.getCurrentUser().getString("uid"));
                c.put("expireTime", 600);
                cloud.getRecords("tuya.proxy.authorization.code").add(c);
                return c;
            }
            case "tuya.proxy.bind.status.check": {
                // Bound when the skill took the user's code: a "tuya.proxy.bind" record of the user and skill.
                boolean bound = false;
                for (JSONObject b : cloud.getRecords("tuya.proxy.bind")) {
                    bound |= String.valueOf(data.get("skillType")).equals(b.getString("skillType")) && cloud.getCurrentUser().getString("uid").equals(b.getString("uid"));
                }
                JSONObject r = new JSONObject();
                r.put("bindStatus", bound);
                return r;
            }
            case "tuya.m.app.family.edit.get": {
                // Whether members' rights may be edited: the "tuya.m.app.family.edit" record's "enabled".
                List<JSONObject> r = cloud.getRecords("tuya.m.app.family.edit");
                return !r.isEmpty() && r.get(0).getBooleanValue("enabled");
            }
            case "tuya.m.msg.new": {
                // Which kinds (1 alarm, 2 family, 3 notification) have unread messages.
                JSONObject r = new JSONObject();
                for (JSONObject m : cloud.getMessages()) {
                    if (!m.getBooleanValue("hasNotRead")) continue;
                    int t = m.getIntValue("msgType");
                    r.put(t == 1 ? "alarm" : t == 2 ? "family" : "notification", true);
                }
                return r;
            }
            case "tuya.m.device.alarm.nodisturb.status":
            case "tuya.m.device.alarm.nodisturb.setting": {
                // The do-not-disturb switch, one "nodisturb.switch" record (off when never set).
                List<JSONObject> sw = cloud.getRecords("nodisturb.switch");
                synchronized (cloud) {
                    if (params.getApiName().endsWith("setting")) {
                        sw.clear();
                        sw.add(new JSONObject(Collections.singletonMap("open", data.get("open"))));
                        return Boolean.TRUE;
                    }
                    return !sw.isEmpty() && sw.get(0).getBooleanValue("open");
                }
            }
            case "tuya.m.device.alarm.nodisturb.add": {
                // A period (startTime, endTime, devIds, loops) under a new id, which is the answer.
                JSONObject rec = new JSONObject(data);
                long id = cloud.newId();
                rec.put("id", id);
                synchronized (cloud) {
                    cloud.getRecords("tuya.m.device.alarm.nodisturb").add(rec);
                }
                return id;
            }
            case "tuya.m.device.alarm.nodisturb.devices": {
                // The devices of the current home that alarms come from.
                JSONArray out = new JSONArray();
                for (JSONObject d : cloud.getDevices(cloud.getCurrentHomeId())) {
                    JSONObject o = new JSONObject();
                    o.put("devId", d.getString("devId"));
                    o.put("devName", d.getString("name"));
                    o.put("iconUrl", d.getString("iconUrl"));
                    out.add(o);
                }
                return out;
            }
            case "tuya.m.location.dashboard.sort": {
                // The dashboard's values ("tuya.m.location.dashboard" records) take the order of the ids.
                List<String> ids = new ArrayList<>();
                for (Object id : (JSONArray) JSON.toJSON(data.get("ids"))) ids.add(String.valueOf(id));
                synchronized (cloud) {
                    cloud.getRecords("tuya.m.location.dashboard").sort((a, b) -> Integer.compare(ids.indexOf(a.getString("id")), ids.indexOf(b.getString("id"))));
                }
                return Boolean.TRUE;
            }
            case "tuya.m.device.property.get":
            case "tuya.m.device.property.save": {
                // A panel's custom properties, kept on the device (type 0) or the group (type 1), as the device SDK keeps them.
                synchronized (cloud) {
                    JSONObject owner = "1".equals(str(data, "type")) ? cloud.getGroup(Long.parseLong(str(data, "resId"))) : cloud.getDevice(str(data, "resId"));
                    JSONObject props = owner.getJSONObject("properties");
                    if (props == null) owner.put("properties", props = new JSONObject());
                    if (params.getApiName().endsWith(".get")) return new JSONObject(props);
                    props.put(str(data, "code"), data.get("value"));
                    return Boolean.TRUE;
                }
            }
            case "tuya.m.group.dpcode.count": {
                // Members of the group whose product's schema has the code.
                int count = 0;
                synchronized (cloud) {
                    for (Object devId : cloud.getGroup(Long.parseLong(str(data, "groupId"))).getJSONArray("devIds")) {
                        JSONObject dev = cloud.findDevice(String.valueOf(devId));
                        JSONObject product = dev == null ? null : cloud.getProduct(dev.getString("productId"));
                        String schema = product == null ? null : product.getString("schema");
                        if (schema != null && schema.contains("\"code\":\"" + str(data, "dpCode") + "\"")) count++;
                    }
                }
                return count;
            }
            case "tuya.m.device.timezone.update":
                cloud.updateDevice(str(data, "devId"), Collections.singletonMap("timezoneId", data.get("timezoneId")));
                return Boolean.TRUE;
            default:
                return params.getApiName().startsWith("tuya.m.light.") ? light(cloud, params) : UNHANDLED;
        }
    }

    /** A brightness drag from originPercent to targetPercent: each action's bright_value scaled alike, kept within its bright_min..bright_max. */
    private static void scaleBright(JSONArray actions, int originPercent, int targetPercent) {
        for (int i = 0; originPercent > 0 && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            JSONObject dps = action.getJSONObject("executorProperty");
            if (dps == null || !dps.containsKey("bright_value")) continue;
            JSONObject extra = action.getJSONObject("extraProperty");
            int min = extra != null && extra.containsKey("bright_min") ? extra.getIntValue("bright_min") : 10;
            int max = extra != null && extra.containsKey("bright_max") ? extra.getIntValue("bright_max") : 1000;
            int bright = Math.round(dps.getIntValue("bright_value") * (float) targetPercent / originPercent);
            dps.put("bright_value", Math.max(min, Math.min(max, bright)));
        }
    }

    private static JSONObject byCode(List<JSONObject> list, String code) {
        for (JSONObject r : list) if (code != null && (code.equals(r.getString("code")) || code.equals(r.getString("id")))) return r;
        return null;
    }

    /** Light scenes ("tuya.m.light.rule" records, by code) and their schedules ("tuya.m.light.schedule"). */
    private static Object light(TuyaCloud cloud, ApiParams params) {
        Map<String, Object> data = TuyaCloud.postData(params);
        List<JSONObject> rules = cloud.getRecords("tuya.m.light.rule");
        List<JSONObject> schedules = cloud.getRecords("tuya.m.light.schedule");
        synchronized (cloud) {
            switch (params.getApiName()) {
                case "tuya.m.light.rule.save":
                case "tuya.m.light.schedule.save": {
                    List<JSONObject> list = params.getApiName().contains("rule") ? rules : schedules;
                    JSONObject rec = new JSONObject(data);
                    if (rec.getString("code") == null) rec.put("code", rec.getString("id") != null ? rec.getString("id") : String.valueOf(cloud.newId()));
                    if (rec.getString("id") == null) rec.put("id", rec.getString("code"));
                    JSONObject old = byCode(list, rec.getString("code"));
                    if (old != null) list.remove(old);
                    list.add(rec);
                    return rec;
                }
                case "tuya.m.light.schedule.delete":
                case "tuya.m.light.rule.delete": {
                    List<JSONObject> list = params.getApiName().contains("rule") ? rules : schedules;
                    JSONObject old = byCode(list, (String) data.get("code"));
                    if (old == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "nothing with code " + data.get("code"));
                    list.remove(old);
                    // a light scene's schedules (those that run it) go with it
                    if (list == rules) schedules.removeIf(r -> old.getString("code").equals(r.getString("sceneCode")));
                    return Boolean.TRUE;
                }
                case "tuya.m.light.schedule.enabled": {
                    JSONObject old = byCode(schedules, (String) data.get("code"));
                    if (old == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no schedule " + data.get("code"));
                    old.put("enabled", data.get("enabled"));
                    return Boolean.TRUE;
                }
                case "tuya.m.light.rule.query": {
                    // A room's light scenes; its default all on/off scenes ("onOff") are not listed.
                    JSONArray out = new JSONArray();
                    Object area = data.get("parentRegionId");
                    for (JSONObject r : rules) {
                        if (r.containsKey("onOff") || !String.valueOf(data.get("gid")).equals(r.getString("gid"))) continue;
                        if (area != null && !String.valueOf(area).equals(r.getString("parentRegionId"))) continue;
                        out.add(r);
                    }
                    return out;
                }
                case "tuya.m.light.schedule.query": {
                    // An empty area ("all areas") lists every schedule of the home.
                    JSONArray out = new JSONArray();
                    Object area = data.get("parentRegionId");
                    for (JSONObject r : schedules) {
                        if (!String.valueOf(data.get("gid")).equals(r.getString("gid"))) continue;
                        if (area != null && !"".equals(area) && !String.valueOf(area).equals(r.getString("parentRegionId"))) continue;
                        out.add(r);
                    }
                    return out;
                }
                case "tuya.m.light.rule.detail": {
                    JSONObject r = byCode(rules, (String) data.get("code"));
                    if (r == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no light scene " + data.get("code"));
                    return r;
                }
                case "tuya.m.light.scene.exist.schedule": {
                    for (JSONObject r : schedules) if (String.valueOf(data.get("code")).equals(r.getString("sceneCode"))) return Boolean.TRUE;
                    return Boolean.FALSE;
                }
                case "tuya.m.light.rule.sort": {
                    JSONArray out = new JSONArray();
                    List<String> codes = csv(data.get("codes"));
                    for (int i = 0; i < codes.size(); i++) {
                        JSONObject r = byCode(rules, codes.get(i));
                        if (r == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no light scene " + codes.get(i));
                        r.put("sort", i);
                        JSONObject o = new JSONObject();
                        o.put("code", codes.get(i));
                        o.put("sort", i);
                        out.add(o);
                    }
                    return out;
                }
                case "tuya.m.light.bright.update": {
                    JSONObject r = byCode(rules, (String) data.get("sceneCode"));
                    if (r == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no light scene " + data.get("sceneCode"));
                    r.put("originPercent", data.get("originPercent"));
                    r.put("targetPercent", data.get("targetPercent"));
                    return Boolean.TRUE;
                }
                case "tuya.m.light.rule.icon.config": {
                    List<JSONObject> icons = cloud.getRecords("tuya.m.light.rule.icon");
                    if (!icons.isEmpty()) return icons.get(0);
                    JSONObject none = new JSONObject();
                    none.put("icons", new JSONArray());
                    return none;
                }
                case "tuya.m.light.rule.function.list": {
                    String devId = (String) data.get("devId");
                    if ((devId == null || devId.isEmpty()) && data.get("groupId") != null) {
                        JSONArray ids = cloud.getGroup(Long.parseLong(String.valueOf(data.get("groupId")))).getJSONArray("devIds");
                        devId = ids == null || ids.isEmpty() ? null : ids.getString(0);
                    }
                    return com.alibaba.fastjson.JSON.toJSON(com.tuya.sdk.scene.presenter.TuyaHomeSceneManager.lightFunctions(devId));
                }
                default:
                    break;
            }
        }
        switch (params.getApiName()) {
            case "tuya.m.light.rule.execute": {
                JSONObject r;
                synchronized (cloud) {
                    r = byCode(rules, (String) data.get("code"));
                }
                if (r == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no light scene " + data.get("code"));
                cloud.runActions(r.getJSONArray("actions"));
                return Boolean.TRUE;
            }
            case "tuya.m.light.rule.preview":
            case "tuya.m.light.bright.preview": {
                Object actions = data.get("actions");
                if (actions instanceof JSONArray && params.getApiName().contains("bright")) {
                    scaleBright((JSONArray) actions, ((Number) data.get("originPercent")).intValue(), ((Number) data.get("targetPercent")).intValue());
                }
                cloud.runActions(actions instanceof JSONArray ? (JSONArray) actions : null);
                JSONObject r = new JSONObject();
                r.put("success", true);
                return r;
            }
            default:
                return UNHANDLED;
        }
    }
}
