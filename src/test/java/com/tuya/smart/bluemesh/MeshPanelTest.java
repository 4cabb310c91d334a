/*
 * Opens RN device panels through the panel caller service and checks that panel commands change
 * device state in TuyaCloud. Each test logs in, seeds nodes with node, starts the panel from a
 * plain activity, and takes the presenter of the opened BasePanelReactActivity through
 * openedPanel. The SIG group test also checks which presenter class serves a group and where its
 * alarm action leads.
 */
package com.tuya.smart.bluemesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupPanelPresenter;
import com.tuya.smart.panel.PanelTestSupport;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A mesh node's and a SIG mesh group's panels, opened from the app: the panel's commands reach the mesh. */
@RunWith(RobolectricTestRunner.class)
public class MeshPanelTest {
    /**
     * Shared callback for send: a reported error fails the test, and success does nothing.
     */
    private static final IResultCallback OK = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Seeds an online RN-panel light in mesh_1 whose devId also serves as its name and nodeId,
     * with dp 1 on; returning the id lets calls nest it inline.
     */
    private static String node(String devId, String protocol) {
        TuyaCloud.get().addDevice(JSON.parseObject("{\"devId\":\"" + devId + "\",\"name\":\"" + devId + "\",\"homeId\":1001,\"productId\":\"prod_light\",\"ui\":\"lamp_1.0.0\",\"uiType\":\"RN\",\"uiPhase\":\"release\",\"rnFind\":true,"
                + "\"appRnVersion\":\"5.30\",\"category\":\"dj\",\"meshId\":\"mesh_1\",\"nodeId\":\"" + devId + "\",\"protocol\":\"" + protocol + "\",\"isOnline\":true,\"dps\":{\"1\":true}}"));
        return devId;
    }

    /** The panel that the app opens from that activity, and its presenter. */
    private static RNPanelPresenter openedPanel(Activity from) {
        // Idles first so the panel start has been recorded before the intent is taken.
        PanelTestSupport.idle();
        Intent panel = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(BasePanelReactActivity.class, panel).setup().get().getPanelManager().getPresenter();
    }

    @Test
    public void meshNodePanelSwitchesTheNode() {
        PanelTestSupport.loggedIn();
        String devId = node("mesh_node_1", "blemesh");
        Activity home = Robolectric.setupActivity(AppCompatActivity.class);
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home, devId);

        // Turns dp 1 off; the idle after it lets the command settle before the cloud state is
        // read.
        openedPanel(home).send("{\"1\":false}", OK);
        PanelTestSupport.idle();
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice(devId).getJSONObject("dps").get("1"));
    }

    @Test
    public void sigGroupPanelMulticastsToItsMembers() {
        PanelTestSupport.loggedIn();
        // Both nodes are seeded inline as members; a meshId, a localId and type 1 are then set on
        // the returned group record.
        JSONObject group = TuyaCloud.get().createGroup(1001, "SIG lamps", "prod_light", Arrays.asList(node("sig_1", "sigmesh"), node("sig_2", "sigmesh")));
        group.put("meshId", "mesh_1");
        group.put("localId", "c001");
        group.put("type", 1);
        Activity home = Robolectric.setupActivity(AppCompatActivity.class);
        ((AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName())).goPanelWithCheckAndTip(home, group.getLongValue("id"), true);

        RNPanelPresenter presenter = openedPanel(home);
        assertEquals(SigMeshGroupPanelPresenter.class, presenter.getClass());
        presenter.send("{\"1\":false}", OK);
        PanelTestSupport.idle();
        // Checking the second member shows that the group command reached more than the first
        // node.
        assertEquals(Boolean.FALSE, TuyaCloud.get().getDevice("sig_2").getJSONObject("dps").get("1"));

        // The alarm request opens the mesh alarm screen from the presenter's own activity.
        presenter.gotoDpAlarmActivity("[]", "Switch", 0, 0);
        assertEquals(MeshAlarmActivity.class.getName(), shadowOf(presenter.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
