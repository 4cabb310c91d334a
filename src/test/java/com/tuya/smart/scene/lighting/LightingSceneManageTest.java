/*
 * Opens existing lighting scenes from the scene cache and checks edits, a brightness drag, a
 * preview and a deletion against TuyaCloud's "tuya.m.light.rule" and "tuya.m.light.schedule"
 * records. Setup resets the cloud, logs in, loads the home and loads the scene list through
 * getSceneList, so getRoomSceneBean can find room 2001 and its scenes. The edit tests open
 * LightingSceneCreateActivity in edit mode over SceneDataModelManager's current bean. The delete
 * test opens LightingSceneSortActivity for the room.
 */
package com.tuya.smart.scene.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.sdk.scene.business.LightingSceneBusiness;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.RoomSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.lighting.activity.LightingSceneCreateActivity;
import com.tuya.smart.scene.lighting.activity.LightingSceneSortActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** An existing lighting scene: edited and saved again, deleted from the manage screen (a schedule that runs it is warned of). */
@RunWith(RobolectricTestRunner.class)
public class LightingSceneManageTest {

    /**
     * Both callbacks throw on error, so a failed login or a failed scene list load stops the run
     * in setup rather than inside a test.
     */
    @Before
    public void loadTheRoomScenes() {
        TuyaCloud.reset(null);
        idle();
        TuyaHomeSdk.getUserInstance().loginWithEmail("1", "demo@example.com", "demo1234", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        SceneUtil.getHomeId();
        idle();
        // The scene cache as the scene tab loads it.
        SceneDataModelManager.getInstance().getSceneList(TuyaHomeSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId()),
                new SceneCacheDataManager.SceneDataRequestListener() {
                    @Override
                    public void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorMsg);
                    }
                });
        idle();
    }

    /** The living room's first scene ("Relax") opened in the editor, as a tap on its tile opens it. */
    private static LightingSceneCreateActivity editLivingRoomsFirstScene() {
        // Room "2001" must be in the cache: otherwise living is null and the next line throws.
        // Index 0 is the room's first scene.
        RoomSceneBean living = SceneDataModelManager.getInstance().getRoomSceneBean("2001");
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(living.getSmartSceneBean().get(0));
        // The scene is made current before the activity is built with isEdit true, as a tap on the
        // scene's tile would leave it.
        LightingSceneCreateActivity edit = Robolectric.buildActivity(LightingSceneCreateActivity.class,
                new Intent().putExtra("isEdit", true)).setup().get();
        idle();
        return edit;
    }

    @Test
    public void anEditedSceneIsSavedUnderItsCode() {
        LightingSceneCreateActivity edit = editLivingRoomsFirstScene();
        assertNotNull(find(edit.findViewById(R.id.rcv_devices), "Ceiling light"));

        ((EditText) edit.findViewById(R.id.et_scene_name)).setText("Relax more");
        edit.findViewById(R.id.btn_edit_save).performClick();
        idle();
        // The rule keeps its code "light_scene_relax" after the rename, so it is looked up by code
        // rather than by name.
        JSONObject saved = rule("light_scene_relax");
        assertEquals("Relax more", saved.getString("name"));
        assertEquals("dev_light_1", saved.getJSONArray("actions").getJSONObject(0).getString("entityId"));
    }

    @Test
    public void aSceneWhoseLampsLostTheirActionsCannotBeSavedAfterARename() {
        LightingSceneCreateActivity edit = editLivingRoomsFirstScene();
        View lamps = edit.findViewById(R.id.rcv_devices);
        // Lays out the lamp list so its first row exists as a child before its add-action icon is
        // tapped.
        layout(lamps);
        ((ViewGroup) lamps).getChildAt(0).findViewById(R.id.iv_device_add_action).performClick();
        ((EditText) edit.findViewById(R.id.et_scene_name)).setText("Relax more");
        // The test expects that tap to leave the lamp without an action, so the save button stays
        // disabled even with a changed name.
        assertFalse(edit.findViewById(R.id.btn_edit_save).isEnabled());
    }

    @Test
    public void draggingTheSceneBrightnessScalesEachLamp() {
        LightingSceneCreateActivity edit = editLivingRoomsFirstScene();
        // The lamp is at 300 of 1000, 30%; the whole scene is dragged to 15%.
        edit.viewTouchDown();
        edit.updataLightingPercent(15);
        edit.onLightingPercentUp(15);
        idle();
        assertEquals(150, TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").getIntValue("3"));
    }

    @Test
    public void previewingASceneSetsItsLampsAndKeepsTheScene() {
        // The lamp is at 500; the scene sets it to 300.
        new LightingSceneBusiness().getLightingScenePreview(SceneUtil.getHomeId(), rule("light_scene_relax").toJavaObject(SceneBean.class), null);
        idle();
        assertEquals(300, TuyaCloud.get().getDevice("dev_light_1").getJSONObject("dps").getIntValue("3"));
        assertNotNull(rule("light_scene_relax"));
    }

    @Test
    public void deletingASceneThatASchedulesRunsWarnsFirst() {
        // The room id is passed as a long extra, 2001L.
        LightingSceneSortActivity manage = Robolectric.buildActivity(LightingSceneSortActivity.class,
                new Intent().putExtra("roomId", 2001L)).setup().get();
        idle();
        View list = manage.findViewById(R.id.recycler_view);
        layout(list);
        // Finds the "Relax" label and clicks the remove icon on its parent, the row holding both.
        View relax = (View) find(list, "Relax").getParent();
        relax.findViewById(R.id.iv_remove).performClick();
        idle();
        // The warning is read from the latest dialog's window. Its Confirm removes the rule and
        // every schedule whose sceneCode named it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "A schedule runs this scene: deleting the scene deletes that schedule too."));
        find(dialog, "Confirm").performClick();
        idle();
        assertNull(rule("light_scene_relax"));
        for (JSONObject schedule : TuyaCloud.get().getRecords("tuya.m.light.schedule")) {
            assertNotEquals("light_scene_relax", schedule.getString("sceneCode"));
        }
    }

    /**
     * Returns the first rule record with the given code, or null when there is none.
     */
    private static JSONObject rule(String code) {
        for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.light.rule")) {
            if (code.equals(r.getString("code"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Measures at 1080 px wide and at most 4000 px tall, then lays out, so a RecyclerView creates
     * its rows before they are searched.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null.
     * Callers either assert it is not null or use it directly.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs everything due on the main looper within two simulated seconds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
