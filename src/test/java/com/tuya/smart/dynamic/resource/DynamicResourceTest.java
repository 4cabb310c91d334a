/*
 * Checks dynamic resources in two ways. The first test initialises DynamicResource with a loader
 * offering three languages, waits for the asynchronous load, and checks the strings each language
 * gets back. The second builds ConfigFailureActivity and checks that its failure image was
 * inflated as a DynamicImageView carrying its source drawable id.
 */
package com.tuya.smart.dynamic.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.dynamic.resource.view.DynamicImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Dynamic resources: a loader's strings reach the consumer per language; the start's screens get Dynamic image views. */
@RunWith(RobolectricTestRunner.class)
public class DynamicResourceTest {

    @Test
    public void loaderStringsReachTheConsumerPerLanguage() throws Exception {
        DynamicResource.init(RuntimeEnvironment.getApplication(), new DynamicResourceConfig.Builder()
                .stringsLoader(new DynamicResource.ResourceLoader() {
                    @Override
                    public List<String> getLanguages() {
                        return Arrays.asList("en", "de", "fr");
                    }

                    @Override
                    public Map<String, String> getStrings(String lang) {
                        // "fr" returns null to cover a language the loader has no strings for;
                        // "en" and "de" each get their own value for "hello".
                        return lang.equals("fr") ? null : Collections.singletonMap("hello", lang.equals("en") ? "Hello" : "Hallo");
                    }
                }).build());
        // Loading is asynchronous, so this polls up to 100 times at 20 ms (about 2 s at most),
        // idling the main looper each time so posted results are delivered; it stops as soon as
        // the "de" string is there.
        for (int i = 0; i < 100 && DynamicResource.getStrings().getString("de", "hello") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hello", DynamicResource.getStrings().getString("en", "hello"));
        assertEquals("Hallo", DynamicResource.getStrings().getString("de", "hello"));
        // The language whose loader returned null yields no string rather than another language's
        // value.
        assertNull(DynamicResource.getStrings().getString("fr", "hello"));
    }

    @Test
    public void inflatedImageViewBecomesDynamicWithItsSrcId() {
        ConfigFailureActivity activity = Robolectric.buildActivity(ConfigFailureActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The image is found through its content description, which is the failure status text.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(com.tuya.smart.R.string.ty_ez_status_failed),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(found.get(0) instanceof DynamicImageView);
        // The tag under resource_id_tag holds the drawable id from the layout's src, here
        // config_ic_failure.
        assertEquals(com.tuya.smart.R.drawable.config_ic_failure, found.get(0).getTag(R.id.resource_id_tag));
    }
}
