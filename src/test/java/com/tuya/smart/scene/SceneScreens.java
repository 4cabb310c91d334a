package com.tuya.smart.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.utils.SceneUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Test helper: the seeded account logged in, routes opened as the app opens them, the screens
 * started one over the other (a finished one uncovers the one below), and rows found by text.
 */
public class SceneScreens {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public SceneScreens() {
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
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /** Opens a route from the application, then follows the screens it starts. */
    public Activity route(String target, Bundle extras) {
        UrlRouter.execute(RuntimeEnvironment.getApplication(), target, extras);
        return follow();
    }

    /** Runs the looper, opens each started screen, drops finished ones; the screen on top. */
    public Activity follow() {
        while (true) {
            idle();
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    // A screen started for a result gets the result of the one that closed.
                    if (shadowOf(done).getResultIntent() != null) {
                        shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.peek().restart().resume();
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return stack.isEmpty() ? null : stack.peek().get();
            }
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                if (!stack.isEmpty()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks the view showing the text (or starting with it) on the top screen, then follows. */
    public Activity click(String text) {
        View view = find(stack.peek().get().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + stack.peek().get().getClass().getSimpleName());
        }
        // A list row takes the click on its root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
    }

    /** Clicks the view showing the text in the dialog shown last, then follows. */
    public Activity clickInDialog(String text) {
        View view = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // A list row takes the click on its root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
    }

    public Activity longClick(String text) {
        find(stack.peek().get().getWindow().getDecorView(), text).performLongClick();
        return follow();
    }

    /** Types into the field with that hint. */
    public void type(String hint, String text) {
        EditText field = (EditText) find(stack.peek().get().getWindow().getDecorView(), hint);
        field.setText(text);
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Whether some text on the top screen starts with this. */
    public boolean shows(String text) {
        return find(top().getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText && ((EditText) view).getHint() != null && ((EditText) view).getHint().toString().equals(text)) {
            return view;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets the switch or check box showing the text. */
    public Activity check(String text, boolean checked) {
        ((CompoundButton) find(top().getWindow().getDecorView(), text)).setChecked(checked);
        return follow();
    }
}
