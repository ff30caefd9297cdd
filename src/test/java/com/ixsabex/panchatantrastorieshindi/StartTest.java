/*
 * Robolectric checks of the app's start. The Application's onCreate must load the shared typeface.
 * The splash screen must start MainActivity and finish after its wait, and a splash left during
 * that wait starts nothing until it comes back.
 */
package com.ixsabex.panchatantrastorieshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J1: the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appLoadsTheTypefaceAndSplashStartsHomeAfterItsWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so the non-null check proves onCreate set it, not an earlier run.
        AppHelper.appTypeface = null;
        app.onCreate();
        assertNotNull(AppHelper.appTypeface);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup the wait has not passed, so nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertSplashStartsHome(splash);
    }

    /** Waits for the splash to finish, which it does right after starting the next screen. */
    private static void assertSplashStartsHome(SplashActivity splash) throws InterruptedException {
        // Polls real time in 100 ms steps for up to 10 seconds, idling the looper so the splash's
        // posted work can run.
        for (int waited = 0; !splash.isFinishing() && waited < 10000; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashDuringItsWaitStartsHomeOnlyAfterComingBack() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Stopped during the wait; 4 seconds later nothing has started and the splash is still
        // open, so the start is held back while it is away.
        controller.pause().stop();
        Thread.sleep(4000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Coming back to the foreground lets the usual wait run to its end.
        controller.restart().resume();
        assertSplashStartsHome(splash);
    }
}
