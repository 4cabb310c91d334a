// Stand-in for the vendor's cloud: the camera APIs whose answer is computed from the store (camera messages by day and kind).
package com.tuya.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Camera messages, cloud-storage recordings and face-recognition data are answered from record
 * lists in the in-memory store rather than by a server. The API name picks the case, and any name
 * not listed here returns CloudApis.UNHANDLED, so the caller can try another handler.
 */
final class CameraApis {
    /** Camera messages: {id, devId, msgCode, msgTitle, time (seconds), attachPics, attachVideos, attachAudios}. */
    static final String MESSAGES = "ipc.message";

    private CameraApis() {
    }

    private static List<JSONObject> messagesOf(TuyaCloud cloud, Object devId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : cloud.getRecords(MESSAGES)) if (String.valueOf(devId).equals(m.getString("devId"))) out.add(m);
        out.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return out;
    }

    /** Cloud storage of cameras: {devId, uuid, servedStatus, encryptKey}; its recorded pieces are "ipc.cloud.record" {devId, startTime, endTime, prefix}. */
    static final String STORAGE = "ipc.cloud.storage", RECORDS = "ipc.cloud.record", NO_STORAGE = "100001";

    private static JSONObject storage(TuyaCloud cloud, String key, Object value) {
        for (JSONObject s : cloud.getRecords(STORAGE)) if (String.valueOf(value).equals(s.getString(key))) return s;
        return null;
    }

    private static List<JSONObject> pieces(TuyaCloud cloud, Object devId, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : cloud.getRecords(RECORDS)) {
            if (String.valueOf(devId).equals(r.getString("devId")) && r.getLongValue("endTime") > from && r.getLongValue("startTime") <= to) out.add(r);
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("startTime"), b.getLongValue("startTime")));
        return out;
    }

    /** Face recognition of a home (gid): its known faces {gid, id, name, path, type}, the new faces that cameras saw {gid, id, facePath,
     * scenePath, createTime, devName}, the sightings of known faces {gid, id, faceId, createTime (seconds), path, devName}; a camera's
     * face services {devId, uuid, servedStatus, servedName, servedEnd}. */
    static final String FACES = "ai.face", FACES_NEW = "ai.face.unconfirm", FACE_RECORDS = "ai.face.record", SERVICES = "ipc.service";

    private static List<JSONObject> ofHome(TuyaCloud cloud, String kind, Map<String, Object> q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : cloud.getRecords(kind)) if (String.valueOf(q.get("gid")).equals(r.getString("gid"))) out.add(r);
        return out;
    }

    /** "[a,b]" (the app joins the ids in brackets) as its ids. */
    private static List<String> idList(Object ids) {
        String s = String.valueOf(ids).replaceAll("[\\[\\]\" ]", "");
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static JSONObject service(TuyaCloud cloud, String key, Object value) {
        return one(cloud.getRecords(SERVICES), key, value);
    }

    private static JSONObject one(List<JSONObject> records, String key, Object value) {
        for (JSONObject r : records) if (String.valueOf(value).equals(r.getString(key))) return r;
        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no record with " + key + " " + value);
    }

    static Object answer(TuyaCloud cloud, ApiParams params) {
        Map<String, Object> q = TuyaCloud.postData(params);
        switch (params.getApiName()) {
            case "tuya.m.ipc.msg.list": {
                // the device's messages of [startTime, endTime] (seconds), of the kinds' codes when given, newest first, a page of offset/limit
                List<Object> codes = q.get("msgCodes") == null ? null : JSON.parseArray(JSON.toJSONString(q.get("msgCodes")));
                long from = Long.parseLong(String.valueOf(q.getOrDefault("startTime", 0))), to = Long.parseLong(String.valueOf(q.getOrDefault("endTime", Long.MAX_VALUE)));
                JSONArray hit = new JSONArray();
                for (JSONObject m : messagesOf(cloud, q.get("msgSrcId"))) {
                    long t = m.getLongValue("time");
                    if (t >= from && t <= to && (codes == null || codes.contains(m.getString("msgCode")))) hit.add(m);
                }
                int offset = Integer.parseInt(String.valueOf(q.getOrDefault("offset", 0))), limit = Integer.parseInt(String.valueOf(q.getOrDefault("limit", 30)));
                JSONObject page = new JSONObject();
                page.put("datas", new JSONArray(hit.subList(Math.min(offset, hit.size()), Math.min(offset + limit, hit.size()))));
                page.put("totalCount", hit.size());
                return page;
            }
            case "tuya.m.ipc.msg.remove": {
                List<String> ids = Arrays.asList(String.valueOf(q.get("ids")).split(","));
                synchronized (cloud) {
                    if (!cloud.getRecords(MESSAGES).removeIf(m -> ids.contains(m.getString("id")))) {
                        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no such messages " + ids);
                    }
                }
                return Boolean.TRUE;
            }
            case "tuya.m.ipc.msg.days": {
                // the days ("yyyyMMdd") of the month ("yyyy-M") that hold messages of the device
                String[] ym = String.valueOf(q.get("month")).split("-");
                String prefix = String.format(Locale.US, "%s%02d", ym[0], Integer.parseInt(ym[1]));
                TreeSet<String> days = new TreeSet<>();
                for (JSONObject m : messagesOf(cloud, q.get("msgSrcId"))) {
                    String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(m.getLongValue("time") * 1000));
                    if (day.startsWith(prefix)) days.add(day);
                }
                return new JSONArray(new ArrayList<>(days));
            }
            case "tuya.m.cloud.disk.status.set": {
                // a recorder's camera (nodeId) records to the cloud disk or not: its entry of the disk's property record changes
                synchronized (cloud) {
                    for (JSONObject disk : cloud.getRecords("tuya.m.cloud.disk.property")) {
                        if (!String.valueOf(q.get("devId")).equals(disk.getString("devId"))) continue;
                        int used = 0;
                        JSONObject hit = null;
                        for (Object o : disk.getJSONArray("propertyList")) {
                            JSONObject node = (JSONObject) o;
                            if (String.valueOf(q.get("nodeId")).equals(node.getString("nodeId"))) {
                                node.put("openStatus", q.get("openStatus"));
                                hit = node;
                            }
                            if (node.getBooleanValue("openStatus")) used++;
                        }
                        if (hit == null) break;
                        if (used > disk.getIntValue("deviceCount")) {
                            hit.put("openStatus", false);
                            throw new TuyaCloud.CloudException("CLOUD_DISK_FULL", "the cloud disk takes no more cameras");
                        }
                        disk.put("usedDeviceCount", used);
                        return hit;
                    }
                }
                throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no camera " + q.get("nodeId") + " on the cloud disk");
            }
            case "tuya.m.ipc.cloud.storage.status.get": {
                // the camera's cloud-storage service by its uuid; empty when it has none
                JSONObject out = new JSONObject();
                JSONObject s = storage(cloud, "uuid", q.get("uuid"));
                if (s != null) out.put("servedStatus", s.getString("servedStatus"));
                return out;
            }
            case "tuya.m.ipc.cloud.storage.secret.get": {
                JSONObject s = storage(cloud, "devId", q.get("devId"));
                if (s == null) throw new TuyaCloud.CloudException(NO_STORAGE, "no cloud storage for " + q.get("devId"));
                JSONObject out = new JSONObject();
                out.put("encryptKey", s.getString("encryptKey"));
                return out;
            }
            case "tuya.m.ipc.cloud.storage.days.get": {
                // the days (in the given "+hh:mm" zone) that hold recorded pieces, with their bounds in seconds
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT" + q.get("timeZone")));
                TreeMap<String, JSONObject> days = new TreeMap<>();
                for (JSONObject r : pieces(cloud, q.get("devId"), 0, Long.MAX_VALUE)) {
                    String day = f.format(new Date(r.getLongValue("startTime") * 1000));
                    if (days.containsKey(day)) continue;
                    long start;
                    try {
                        start = f.parse(day).getTime() / 1000;
                    } catch (java.text.ParseException e) {
                        throw new IllegalStateException(e);
                    }
                    JSONObject d = new JSONObject();
                    d.put("uploadDay", day);
                    d.put("currentStartDayTime", start);
                    d.put("currentDayEndTime", start + 86399);
                    days.put(day, d);
                }
                return new JSONArray(new ArrayList<>(days.values()));
            }
            case "tuya.m.ipc.cloud.storage.timeline.get":
            case "tuya.m.ipc.cloud.storage.range.get": {
                // the pieces of [startTime, endTime]; as ranges, touching pieces join and a page of offset/limit (-1: all) is given
                JSONArray hit = new JSONArray();
                for (JSONObject r : pieces(cloud, q.get("devId"), Long.parseLong(String.valueOf(q.get("startTime"))), Long.parseLong(String.valueOf(q.get("endTime"))))) {
                    JSONObject last = hit.isEmpty() ? null : hit.getJSONObject(hit.size() - 1);
                    if (params.getApiName().contains("range") && last != null && last.getLongValue("endTime") >= r.getLongValue("startTime")) {
                        last.put("endTime", Math.max(last.getLongValue("endTime"), r.getLongValue("endTime")));
                        continue;
                    }
                    JSONObject piece = new JSONObject();
                    piece.put("startTime", r.get("startTime"));
                    piece.put("endTime", r.get("endTime"));
                    if (!params.getApiName().contains("range")) piece.put("prefix", r.get("prefix"));
                    hit.add(piece);
                }
                if (!params.getApiName().contains("range")) return hit;
                int offset = Integer.parseInt(String.valueOf(q.getOrDefault("offset", 0))), limit = Integer.parseInt(String.valueOf(q.getOrDefault("limit", -1)));
                JSONObject page = new JSONObject();
                page.put("totalCount", hit.size());
                page.put("datas", new JSONArray(hit.subList(Math.min(offset, hit.size()), limit < 0 ? hit.size() : Math.min(offset + limit, hit.size()))));
                return page;
            }
            case "tuya.m.ipc.cloud.storage.media.get":
            case "tuya.m.ipc.cloud.storage.auth.get": {
                // the media tags of the pieces' prefixes, and the authority to fetch them: only for a camera with the service running
                JSONObject s = storage(cloud, "devId", q.get("devId"));
                if (s == null || !"running".equals(s.getString("servedStatus"))) throw new TuyaCloud.CloudException(NO_STORAGE, "no cloud storage for " + q.get("devId"));
                JSONObject out = new JSONObject();
                out.put("devId", q.get("devId"));
                if (params.getApiName().contains("media")) out.put("prefixs", JSON.parse(String.valueOf(q.get("prefixs"))));
                else out.put("expire", System.currentTimeMillis() / 1000 + 3600);
                return out.toJSONString();
            }
            case "tuya.m.ai.face.unconfirm.count": {
                JSONObject out = new JSONObject();
                out.put("count", ofHome(cloud, FACES_NEW, q).size());
                return out;
            }
            case "tuya.m.ai.face.unconfirm.get":
                return new JSONArray(new ArrayList<>(ofHome(cloud, FACES_NEW, q)));
            case "tuya.m.ai.face.aquaintance.get":
                return new JSONArray(new ArrayList<>(ofHome(cloud, FACES, q)));
            case "tuya.m.ai.face.confirm": {
                // confirmType 1: the new face joins the known faces (unnamed), 2: it is dropped
                synchronized (cloud) {
                    JSONObject face = one(ofHome(cloud, FACES_NEW, q), "id", q.get("faceId"));
                    cloud.getRecords(FACES_NEW).remove(face);
                    if ("1".equals(String.valueOf(q.get("confirmType")))) {
                        JSONObject known = new JSONObject();
                        known.put("gid", face.get("gid"));
                        known.put("id", face.get("id"));
                        known.put("name", q.get("name"));
                        known.put("path", face.get("facePath"));
                        known.put("type", 0);
                        cloud.getRecords(FACES).add(known);
                    }
                }
                return Boolean.TRUE;
            }
            case "tuya.m.ai.face.aquaintance.rename":
                synchronized (cloud) {
                    one(ofHome(cloud, FACES, q), "id", q.get("faceId")).put("name", q.get("name"));
                }
                return Boolean.TRUE;
            case "tuya.m.ai.face.aquaintance.merge":
            case "tuya.m.ai.face.aquaintance.delete": {
                // faceIds "[a,b]": a merge keeps the first face with the others' sightings, a delete drops the faces and their sightings
                List<String> ids = idList(q.get("faceIds"));
                boolean merge = params.getApiName().endsWith("merge");
                if (ids.isEmpty() || merge && ids.size() < 2) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no faces " + ids);
                synchronized (cloud) {
                    List<String> gone = merge ? ids.subList(1, ids.size()) : ids;
                    for (JSONObject r : cloud.getRecords(FACE_RECORDS)) {
                        if (gone.contains(r.getString("faceId"))) r.put("faceId", merge ? ids.get(0) : null);
                    }
                    cloud.getRecords(FACE_RECORDS).removeIf(r -> r.get("faceId") == null);
                    cloud.getRecords(FACES).removeIf(f -> gone.contains(f.getString("id")));
                }
                return Boolean.TRUE;
            }
            case "tuya.m.ai.face.record.by.id.query": {
                // a face's sightings, newest first, a page of offset/limit: {"datas": [...], "totalCount": n}
                List<JSONObject> hit = new ArrayList<>();
                for (JSONObject r : ofHome(cloud, FACE_RECORDS, q)) if (String.valueOf(q.get("faceId")).equals(r.getString("faceId"))) hit.add(r);
                hit.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
                int offset = Integer.parseInt(String.valueOf(q.get("offset"))), limit = Integer.parseInt(String.valueOf(q.get("limit")));
                JSONObject page = new JSONObject();
                page.put("datas", new JSONArray(new ArrayList<>(hit.subList(Math.min(offset, hit.size()), Math.min(offset + limit, hit.size())))));
                page.put("totalCount", hit.size());
                return page;
            }
            case "tuya.m.ai.face.record.by.id.delete": {
                List<String> ids = idList(q.get("recordIds"));
                synchronized (cloud) {
                    cloud.getRecords(FACE_RECORDS).removeIf(r -> ids.contains(r.getString("id")));
                }
                return Boolean.TRUE;
            }
            case "tuya.m.ipc.serve.status.get":
                if (!"face".equals(q.get("type"))) return CloudApis.UNHANDLED;
                return service(cloud, "devId", q.get("devId"));
            case "tuya.customer.serve.type.instance.served.get":
                // the old call names the camera by its uuid (instanceId)
                return service(cloud, "uuid", q.get("instanceId"));
            default:
                return CloudApis.UNHANDLED;
        }
    }
}
