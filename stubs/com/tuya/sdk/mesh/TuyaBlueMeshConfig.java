// Stand-in for the vendor's device SDK: mesh search and pairing behind TuyaHomeSdk.getTuyaBlueMeshConfig(); unpaired nodes are the cloud's "mesh.nearby" records.
package com.tuya.sdk.mesh;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** A nearby record: macAdress, meshAddress, meshName, productId, vendorId, name; a SIG node (sig true) has no mesh name. */
public class TuyaBlueMeshConfig {
    public static final String NEARBY = "mesh.nearby";

    /** Reports the nearby nodes advertising the mesh name (without one: the SIG nodes), then finishes after the timeout (seconds). */
    public ITuyaBlueMeshSearch newTuyaBlueMeshSearch(SearchBuilder builder) {
        return new ITuyaBlueMeshSearch() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void startSearch() {
                ITuyaBlueMeshSearchListener l = builder.getTuyaBlueMeshSearchListener();
                for (JSONObject r : TuyaCloud.get().getRecords(NEARBY)) {
                    if (builder.getMeshName() == null ? !r.getBooleanValue("sig") : !builder.getMeshName().equals(r.getString("meshName"))) continue;
                    JSONObject node = (JSONObject) r.clone();
                    String productId = (String) node.remove("productId");
                    SearchDeviceBean b = TuyaCloud.toBean(node, SearchDeviceBean.class);
                    if (productId != null) b.setProductId(productId.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                    handler.post(() -> l.onSearched(b));
                }
                // Every match is posted at once in this stub, with only the finish waiting for the
                // timeout, whereas the SDK reports nodes as its Bluetooth scan finds them.
                handler.postDelayed(l::onSearchFinish, Math.max(1, builder.getTimeOut()) * 1000);
            }

            @Override
            public void stopSearch() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }

    /** Pairs the found nodes over Bluetooth: here the same work as through a gateway. */
    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return newWifiActivator(builder);
    }

    /** Pairs the found nodes into the builder's SIG mesh. */
    public ITuyaBlueMeshActivator newSigActivator(TuyaBlueMeshActivatorBuilder builder) {
        return activator(builder, "sigmesh");
    }

    /** Pairs the found nodes into the mesh and home of the builder; nodes no longer nearby fail. */
    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
        return activator(builder, "blemesh");
    }

    private ITuyaBlueMeshActivator activator(TuyaBlueMeshActivatorBuilder builder, String protocol) {
        return new ITuyaBlueMeshActivator() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void startActivator() {
                ITuyaBlueMeshActivatorListener l = builder.getTuyaBlueMeshActivatorListener();
                TuyaCloud cloud = TuyaCloud.get();
                List<SearchDeviceBean> found = builder.getSearchDeviceBeans() == null ? new ArrayList<>() : builder.getSearchDeviceBeans();
                for (SearchDeviceBean s : found) {
                    JSONObject match = null;
                    for (JSONObject r : cloud.getRecords(NEARBY)) if (s.getMacAdress() != null && s.getMacAdress().equals(r.getString("macAdress"))) match = r;
                    if (match == null) {
                        handler.post(() -> l.onError(s.getMacAdress(), "DEVICE_NOT_FOUND", "node is not nearby"));
                        continue;
                    }
                    cloud.getRecords(NEARBY).remove(match);
                    JSONObject d = new JSONObject();
                    d.put("name", match.getString("name") != null ? match.getString("name") : "Mesh device");
                    d.put("productId", match.getString("productId"));
                    d.put("homeId", builder.getHomeId());
                    d.put("meshId", builder.getBlueMeshBean() == null ? null : builder.getBlueMeshBean().getMeshId());
                    d.put("nodeId", match.getString("meshAddress"));
                    d.put("mac", match.getString("macAdress"));
                    d.put("protocol", protocol);
                    d.put("isOnline", true);
                    DeviceBean b = TuyaCloud.toBean(cloud.deviceView(cloud.addDevice(d)), DeviceBean.class);
                    handler.post(() -> l.onSuccess(s.getMacAdress(), b));
                }
                handler.post(l::onFinish);
            }

            @Override
            public void stopActivator() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
