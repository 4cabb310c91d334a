package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityNavigatorTest {

    @Test
    public void opensForResultAndClosesAsAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ActivityNavigator.startActivityForResult(activity, new Intent("pick.day"), 909, 3, false);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals("pick.day", forResult.intent.getAction());
        assertEquals(909, forResult.requestCode);
        assertFalse(activity.isFinishing());

        // the 4-argument form: request code, then whether the page closes behind the new one
        ActivityNavigator.startActivityForResult(activity, new Intent("ap.config"), 0, true);
        assertEquals(0, shadow.getNextStartedActivityForResult().requestCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAndFinishesWithTransition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.startActivity(activity, new Intent("home"), ActivityNavigator.ANIM_SLIDE_RIGHT, false);
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        ActivityNavigator.finishActivity(activity, ActivityNavigator.ANIM_NONE);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
