/*
 * Checks UrlRouter and MicroContext against the module configuration. A url or a target builder
 * starts LoginActivity with its query or bundle values as extras. Unknown targets and schemes
 * start nothing, and services resolve by interface name or to null.
 */
package com.tuya.smart.api.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.login.LoginActivity;
import com.tuya.smart.splash.SplashServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Routes reach the ModuleApp that the module config lists for their target; services by interface name. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /**
     * Takes the next activity start recorded by the application, or null when none was recorded.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void urlAndTargetReachTheirModuleApp() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(app, "tuyaSmart://login?from=push");
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The url's query parameter from=push arrives as a string extra on the started intent.
        assertEquals("push", intent.getStringExtra("from"));

        UrlRouter.execute(UrlRouter.makeBuilder(app, "login").putString("from", "menu"));
        assertEquals("menu", nextStarted().getStringExtra("from"));
    }

    @Test
    public void unknownTargetOrSchemeOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(app, "tuyaSmart://no_such_target");
        UrlRouter.execute(app, "other://login");
        // One null check covers both calls, since a start from either call would have been
        // recorded.
        assertNull(nextStarted());
    }

    @Test
    public void servicesAreFoundByInterfaceName() {
        MicroService service = MicroContext.findServiceByInterface(SplashService.class.getName());
        assertTrue(service instanceof SplashServiceImpl);
        // An interface with no registered service gives null rather than throwing.
        assertNull(MicroContext.findServiceByInterface("com.example.NoService"));
    }
}
