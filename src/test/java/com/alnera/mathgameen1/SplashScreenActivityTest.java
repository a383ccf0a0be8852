/*
 * Checks under Robolectric that the application holds a non-null mInterstitialAd, that the app's
 * launch intent opens SplashScreenActivity, which consumes a touch, and that the splash then
 * finishes and starts manuPage.
 */
package com.alnera.mathgameen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherShowsSplashThenOpensMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MyApplication app = (MyApplication) context;
        assertNotNull(app.mInterstitialAd);

        // Resolving the launcher from the package's launch intent, rather than naming the class,
        // also checks which activity the manifest declares for launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(splash instanceof SplashScreenActivity);
        // Arguments are down time 0, event time 0, ACTION_DOWN at x 1, y 1, meta state 0;
        // onTouchEvent must report the event consumed.
        assertTrue(splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // Polls every 50 ms for up to 5000 ms, about 100 checks, and leaves early once the splash
        // is finishing.
        long deadline = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        assertEquals(manuPage.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
