// Stand-in for the vendor's cloud: device linkage ("dev sync": devices that follow another's data points), multi-control groups of switch data points (groupType 1) and sync-control groups of devices (groupType 2), kept as records of the one store.
package com.tuya.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers linkage and multi-control API names at once, from lists kept in the in-memory cloud
 * store and while holding that store's lock, instead of sending a request to the vendor's servers;
 * any other API name gives CloudApis.UNHANDLED.
 */
final class LinkageApis {
    private static final String LINKS = "tuya.m.linkage.dev.sync";
    private static final String GROUPS = "tuya.m.linkage.multi.control";

    private LinkageApis() {
    }

    static Object answer(TuyaCloud cloud, ApiParams params) {
        String name = params.getApiName();
        if (!name.startsWith("tuya.m.linkage.dev.") && !name.startsWith("tuya.m.linkage.multi.control.")
                && !name.equals("tuya.m.linkage.mc.group.change") && !name.equals("tuya.m.linkage.device.multi.datapoint")) {
            return CloudApis.UNHANDLED;
        }
        Map<String, Object> data = params.getPostData();
        String devId = data.get("devId") == null ? null : String.valueOf(data.get("devId"));
        long homeId = params.getGid() != 0 ? params.getGid() : cloud.getCurrentHomeId();
        synchronized (cloud) {
            List<JSONObject> links = cloud.getRecords(LINKS), groups = cloud.getRecords(GROUPS);
            switch (name) {
                case "tuya.m.linkage.dev.sync.query": {
                    // The members of the device's linkage (itself among them), each naming the linkage's main device.
                    JSONArray out = new JSONArray();
                    JSONObject link = linkOf(links, devId);
                    if (link != null) {
                        for (Object id : link.getJSONArray("devIds")) out.add(linkDevice(cloud, String.valueOf(id), link.getString("parentId")));
                    }
                    return out;
                }
                case "tuya.m.linkage.dev.sync.list": {
                    // The home's other devices that are in no linkage yet.
                    JSONArray out = new JSONArray();
                    for (JSONObject d : cloud.getDevices(homeId)) {
                        String id = d.getString("devId");
                        if (!id.equals(devId) && linkOf(links, id) == null) out.add(linkDevice(cloud, id, null));
                    }
                    return out;
                }
                case "tuya.m.linkage.dev.sync.save": {
                    JSONObject link = linkOf(links, devId);
                    if (link == null) {
                        link = new JSONObject();
                        link.put("id", cloud.newId());
                        link.put("parentId", devId);
                        link.put("devIds", new JSONArray(new ArrayList<>(Arrays.asList((Object) devId))));
                        link.put("dps", new JSONObject());
                        links.add(link);
                    }
                    for (String id : String.valueOf(data.get("entityIds")).split(",")) {
                        if (!id.isEmpty() && !link.getJSONArray("devIds").contains(id)) link.getJSONArray("devIds").add(id);
                    }
                    return Boolean.TRUE;
                }
                case "tuya.m.linkage.dev.sync.del": {
                    // Removing the main device ends the linkage; a linkage left with its main device alone ends too.
                    List<String> ids = Arrays.asList(String.valueOf(data.get("devIds")).split(","));
                    for (JSONObject link : new ArrayList<>(links)) {
                        link.getJSONArray("devIds").removeAll(ids);
                        if (ids.contains(link.getString("parentId")) || link.getJSONArray("devIds").size() < 2) links.remove(link);
                    }
                    return Boolean.TRUE;
                }
                case "tuya.m.linkage.dev.sync.dp.query":
                case "tuya.m.linkage.dev.sync.dp.save": {
                    String entityId = String.valueOf(data.get("entityId"));
                    JSONObject link = linkOf(links, devId);
                    if (link == null || !link.getJSONArray("devIds").contains(entityId)) {
                        throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, entityId + " is not linked to " + devId);
                    }
                    if (name.endsWith(".save")) {
                        link.getJSONObject("dps").put(entityId, JSON.parseObject(String.valueOf(data.get("dpJSON"))));
                        return Boolean.TRUE;
                    }
                    JSONObject out = new JSONObject();
                    out.put("devId", devId);
                    out.put("entityId", entityId);
                    JSONObject dps = link.getJSONObject("dps").getJSONObject(entityId);
                    out.put("dps", dps == null ? new JSONObject() : dps);
                    return out;
                }
                case "tuya.m.linkage.dev.list": {
                    // The home's devices with a switch data point.
                    JSONArray out = new JSONArray();
                    for (JSONObject d : cloud.getDevices(Long.parseLong(String.valueOf(data.get("gid"))))) {
                        if (switches(cloud, d).isEmpty()) continue;
                        JSONObject b = new JSONObject();
                        b.put("devId", d.getString("devId"));
                        b.put("name", d.getString("name"));
                        b.put("iconUrl", d.getString("iconUrl"));
                        b.put("activeTime", d.getLongValue("activeTime"));
                        out.add(b);
                    }
                    return out;
                }
                case "tuya.m.linkage.device.multi.datapoint": {
                    // The device's switches, and the multi-control groups that hold some of them (their rows of this device).
                    JSONObject out = new JSONObject();
                    JSONArray mcGroups = new JSONArray();
                    for (JSONObject g : groups) {
                        if (g.getIntValue("groupType") != 1) continue;
                        JSONArray own = new JSONArray();
                        for (Object o : g.getJSONArray("groupDetail")) if (devId.equals(((JSONObject) o).getString("devId"))) own.add(o);
                        if (own.isEmpty()) continue;
                        JSONObject m = new JSONObject();
                        m.put("groupName", g.getString("groupName"));
                        m.put("groupDetail", own);
                        mcGroups.add(m);
                    }
                    out.put("mcGroups", mcGroups);
                    out.put("parentRules", new JSONArray());
                    out.put("datapoints", switches(cloud, cloud.getDevice(devId)));
                    return out;
                }
                case "tuya.m.linkage.multi.control.list": {
                    if (data.get("dpId") != null) {
                        // One switch: its group; no gateway rules are kept here, so parentRules stays empty.
                        JSONObject out = new JSONObject();
                        out.put("multiGroup", groupOf(groups, devId, Integer.parseInt(String.valueOf(data.get("dpId")))));
                        out.put("parentRules", new JSONArray());
                        return out;
                    }
                    return syncList(cloud, groups, homeId, devId);
                }
                case "tuya.m.linkage.multi.control.save":
                    return saveGroup(cloud, groups, homeId, JSON.parseObject(String.valueOf(data.get("groupExpr"))));
                case "tuya.m.linkage.multi.control.enable":
                case "tuya.m.linkage.multi.control.disable": {
                    JSONObject g = byId(groups, Long.parseLong(String.valueOf(data.get("multiControlId"))));
                    if (g == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no multi-control group " + data.get("multiControlId"));
                    g.put("enabled", name.endsWith(".enable"));
                    return "true";
                }
                case "tuya.m.linkage.mc.group.change": {
                    // The devices leave sync group fromMcId and join toMcId; with no toMcId, two or more of them make a new group.
                    List<String> ids = Arrays.asList(String.valueOf(data.get("devIds")).split(","));
                    long from = Long.parseLong(String.valueOf(data.get("fromMcId"))), to = Long.parseLong(String.valueOf(data.get("toMcId")));
                    JSONObject target = to == 0 ? null : byId(groups, to);
                    if (to != 0 && target == null) throw new TuyaCloud.CloudException(TuyaCloud.ERR_NOT_FOUND, "no sync group " + to);
                    for (JSONObject g : new ArrayList<>(groups)) {
                        if (g.getIntValue("groupType") != 2 || (g.getLongValue("id") != from && g != target)) continue;
                        g.getJSONArray("groupDetail").removeIf(o -> ids.contains(((JSONObject) o).getString("devId")));
                    }
                    if (target == null && ids.size() > 1) {
                        target = new JSONObject();
                        target.put("id", cloud.newId());
                        target.put("groupName", "Sync group " + target.getLongValue("id"));
                        target.put("groupType", 2);
                        target.put("gid", homeId);
                        target.put("groupDetail", new JSONArray());
                        groups.add(target);
                    }
                    if (target != null) {
                        for (String id : ids) {
                            JSONObject m = new JSONObject();
                            m.put("devId", id);
                            target.getJSONArray("groupDetail").add(m);
                        }
                    }
                    groups.removeIf(g -> g.getIntValue("groupType") == 2 && g.getJSONArray("groupDetail").size() < 2);
                    return Boolean.TRUE;
                }
                default:
                    return CloudApis.UNHANDLED;
            }
        }
    }

    private static JSONObject linkOf(List<JSONObject> links, String devId) {
        for (JSONObject l : links) if (l.getJSONArray("devIds").contains(devId)) return l;
        return null;
    }

    private static JSONObject linkDevice(TuyaCloud cloud, String devId, String parentId) {
        JSONObject d = cloud.getDevice(devId), b = new JSONObject();
        b.put("devId", devId);
        b.put("parentId", parentId);
        b.put("name", d.getString("name"));
        b.put("iconUrl", d.getString("iconUrl"));
        return b;
    }

    /** The device's switch data points: bool points whose code holds "switch_" ({dpId, code, name}). */
    private static JSONArray switches(TuyaCloud cloud, JSONObject device) {
        JSONArray out = new JSONArray();
        JSONObject product = cloud.getProduct(device.getString("productId"));
        JSONArray schema = product == null ? null : JSON.parseArray(product.getString("schema"));
        if (schema == null) return out;
        for (Object o : schema) {
            JSONObject s = (JSONObject) o;
            JSONObject property = s.getJSONObject("property");
            if (s.getString("code").contains("switch_") && property != null && "bool".equals(property.getString("type"))) {
                JSONObject p = new JSONObject();
                p.put("dpId", s.getIntValue("id"));
                p.put("code", s.getString("code"));
                p.put("name", s.getString("name"));
                out.add(p);
            }
        }
        return out;
    }

    private static JSONObject byId(List<JSONObject> groups, long id) {
        for (JSONObject g : groups) if (g.getLongValue("id") == id) return g;
        return null;
    }

    private static JSONObject groupOf(List<JSONObject> groups, String devId, int dpId) {
        for (JSONObject g : groups) {
            if (g.getIntValue("groupType") != 1) continue;
            for (Object o : g.getJSONArray("groupDetail")) {
                JSONObject m = (JSONObject) o;
                if (devId.equals(m.getString("devId")) && m.getIntValue("dpId") == dpId) return g;
            }
        }
        return null;
    }

    /**
     * A multi-control group saved whole: a new one (no or unknown id) is made, an old one takes the name and members;
     * each switch stays in one group, and a group left with fewer than two members is dropped (answered with id 0).
     */
    private static JSONObject saveGroup(TuyaCloud cloud, List<JSONObject> groups, long homeId, JSONObject expr) {
        JSONObject g = byId(groups, expr.getLongValue("id"));
        JSONArray members = new JSONArray();
        JSONArray detail = expr.getJSONArray("groupDetail");
        for (Object o : detail == null ? new JSONArray() : detail) {
            JSONObject in = (JSONObject) o, m = new JSONObject();
            int dpId = in.getIntValue("dpId");
            m.put("id", in.getLongValue("id") != 0 ? in.getLongValue("id") : cloud.newId());
            m.put("devId", in.getString("devId"));
            m.put("dpId", dpId);
            for (Object s : switches(cloud, cloud.getDevice(in.getString("devId")))) {
                if (((JSONObject) s).getIntValue("dpId") == dpId) m.put("dpName", ((JSONObject) s).getString("name"));
            }
            members.add(m);
            JSONObject other = groupOf(groups, in.getString("devId"), dpId);
            if (other != null && other != g) {
                other.getJSONArray("groupDetail").removeIf(x -> in.getString("devId").equals(((JSONObject) x).getString("devId")) && ((JSONObject) x).getIntValue("dpId") == dpId);
            }
        }
        if (g == null) {
            g = new JSONObject();
            g.put("id", cloud.newId());
            g.put("groupType", 1);
            g.put("enabled", true);
            g.put("gid", homeId);
            groups.add(g);
        }
        g.put("groupName", expr.getString("groupName"));
        g.put("groupDetail", members);
        groups.removeIf(x -> x.getIntValue("groupType") == 1 && x.getJSONArray("groupDetail").size() < 2);
        if (members.size() < 2) {
            JSONObject none = new JSONObject();
            none.put("id", 0);
            return none;
        }
        return g;
    }

    /** Sync control of a device: the home's sync groups (its own flagged currentGroup), and the devices in none. */
    private static JSONObject syncList(TuyaCloud cloud, List<JSONObject> groups, long homeId, String devId) {
        JSONArray mcGroups = new JSONArray(), deviceList = new JSONArray();
        List<String> grouped = new ArrayList<>();
        for (JSONObject g : groups) {
            if (g.getIntValue("groupType") != 2) continue;
            JSONObject info = new JSONObject();
            JSONArray devices = new JSONArray();
            for (Object o : g.getJSONArray("groupDetail")) {
                String id = ((JSONObject) o).getString("devId");
                grouped.add(id);
                devices.add(syncDevice(cloud.getDevice(id)));
            }
            info.put("id", g.getLongValue("id"));
            info.put("groupName", g.getString("groupName"));
            info.put("currentGroup", devices.stream().anyMatch(d -> devId.equals(((JSONObject) d).getString("devId"))));
            info.put("devices", devices);
            mcGroups.add(info);
        }
        for (JSONObject d : cloud.getDevices(homeId)) {
            if (!d.getString("devId").equals(devId) && !grouped.contains(d.getString("devId"))) deviceList.add(syncDevice(d));
        }
        JSONObject out = new JSONObject();
        out.put("mcGroups", mcGroups);
        out.put("deviceList", deviceList);
        return out;
    }

    private static JSONObject syncDevice(JSONObject d) {
        JSONObject b = new JSONObject();
        b.put("devId", d.getString("devId"));
        b.put("name", d.getString("name"));
        b.put("iconUrl", d.getString("iconUrl"));
        return b;
    }

    /** The data points that the device's linked devices take when it reports dps: entity id → its dps. */
    static Map<String, JSONObject> follow(TuyaCloud cloud, String devId, JSONObject sent) {
        Map<String, JSONObject> out = new HashMap<>();
        JSONObject link = linkOf(cloud.getRecords(LINKS), devId);
        if (link == null || !devId.equals(link.getString("parentId"))) return out;
        for (Map.Entry<String, Object> e : link.getJSONObject("dps").entrySet()) {
            JSONObject map = (JSONObject) e.getValue(), dps = new JSONObject();
            for (String dp : sent.keySet()) if (map.containsKey(dp)) dps.put(map.getString(dp), sent.get(dp));
            JSONObject entity = cloud.findDevice(e.getKey());
            if (dps.isEmpty() || entity == null) continue;
            entity.getJSONObject("dps").putAll(dps);
            out.put(e.getKey(), dps);
        }
        return out;
    }
}
