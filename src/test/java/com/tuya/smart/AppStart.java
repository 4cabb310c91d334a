/*
 * Walks the app's start-up on Robolectric, holding one ActivityController in current. open
 * resolves an intent through the package manager. It either hands the intent to the live activity
 * of the same class, or pauses and stops the current activity (unless it is finishing) and builds
 * the new one. follow drains the main looper and keeps opening whatever was started until nothing
 * is. The optional login and route steps each end with follow. print then writes the visible view
 * tree of the screen reached to standard output.
 */
package com.tuya.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.router.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start command (README "Start"): runs the app on Robolectric as Android starts it (the
 * Application, then the launcher), follows the screens it opens, and prints the screen it reached.
 * -Dlogin=email:password logs in on the login screen when the start reaches it; -Durl=route (a
 * "tuyaSmart://target?k=v" url or a target) is then opened from the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The screen reached so far. It is null until the launcher intent is opened, and it is
     * replaced, not destroyed, when another activity starts.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        follow();

        String login = System.getProperty("login");
        if (login != null && !login.isEmpty() && current.get() instanceof com.tuya.smart.login.LoginActivity) {
            // The split is at the first colon, so the password may itself contain colons.
            int colon = login.indexOf(':');
            Activity activity = current.get();
            ((EditText) activity.findViewById(R.id.login_account)).setText(login.substring(0, colon));
            ((EditText) activity.findViewById(R.id.login_password)).setText(login.substring(colon + 1));
            activity.findViewById(R.id.login_button).performClick();
            follow();
        }

        String url = System.getProperty("url");
        if (url != null && !url.isEmpty()) {
            System.out.println("open: " + url);
            // The route is run from the current activity, so an activity it starts is picked up by
            // the follow below.
            UrlRouter.execute(current.get(), url);
            follow();
        }
        print(current.get());
    }

    /** Runs the main looper (with its delayed tasks) and opens each activity started, until none. */
    private void follow() {
        while (true) {
            // Each round moves the looper clock 10 seconds, so screens that move on after a delay
            // still get to start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Takes one started intent per round; after opening it, the loop idles again so that
            // the new screen's own start-up runs before the next intent is taken.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return;
            }
            open(next);
        }
    }

    private void open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("no activity for " + intent);
            return;
        }
        ActivityInfo activityInfo = info.activityInfo;
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        // An activity-alias resolves to its target class, so targetActivity names the class to
        // compare against and load.
        String className = activityInfo.targetActivity != null ? activityInfo.targetActivity : activityInfo.name;
        // A new intent for a live activity of the same class goes to that activity as onNewIntent
        // and resumes it, instead of building a second one.
        if (current != null && current.get().getClass().getName().equals(className) && !current.get().isFinishing()) {
            current.newIntent(intent);
            current.resume();
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
            System.out.println("start: " + className);
            // A finishing activity is left alone, so one that finished itself during start-up is
            // not paused and stopped.
            if (current != null && !current.get().isFinishing()) {
                current.pause().stop();
            }
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } catch (RuntimeException e) {
            // The class name is printed before rethrowing, so the failing screen shows in the
            // output beside the exception.
            System.out.println("could not open " + className + ": " + e);
            throw e;
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== screen: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Gone and invisible views are skipped together with their children, so hidden subtrees
        // print nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            System.out.println(indent + line);
            // Children indent further only under a view that printed a line; silent containers add
            // no depth.
            indent = indent + "  ";
        }
        if (view instanceof ViewPager) {
            // only the page in view
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // A page is in view when its left edge equals the pager's scroll offset; the other
                // laid-out pages are skipped.
                if (page.getLeft() == pager.getScrollX()) {
                    print(page, indent);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static String describe(View view) {
        String state = view.isSelected() ? " (selected)" : "";
        if (!view.isEnabled()) {
            state += " (disabled)";
        }
        // EditText, CompoundButton and Button are all TextView subclasses, so the more specific
        // checks must come before the TextView one.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            return "field: \"" + edit.getText() + "\" hint \"" + edit.getHint() + "\"" + state;
        }
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            return "toggle: \"" + button.getText() + "\" " + (button.isChecked() ? "on" : "off") + state;
        }
        if (view instanceof Button) {
            return "button: \"" + ((Button) view).getText() + "\"" + state;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                return null;
            }
            return (view.isClickable() ? "link: \"" : "text: \"") + text + "\"" + state;
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            return "image: \"" + view.getContentDescription() + "\"" + state;
        }
        if (view.isClickable() && view.getContentDescription() != null) {
            return "control: \"" + view.getContentDescription() + "\"" + state;
        }
        // A clickable view with a listener but no description still prints as a bare control, so
        // tappable spots are not lost.
        if (view.isClickable() && view.hasOnClickListeners()) {
            return "control" + state;
        }
        return null;
    }
}
