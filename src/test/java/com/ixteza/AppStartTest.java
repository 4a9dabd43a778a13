/*
 * Checks under Robolectric that the application object is StoreFrontApplication and that the
 * package's launcher intent leads to SplashActivity, which shows its logo and progress views once
 * set up. TestSupport.uninstall runs after the test so no state carries into the next test class.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    @Test
    public void launcherEntryStartsSplashWithLogoAndProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The Robolectric application must be the app's own class, or nothing the app sets up in
        // it would have run.
        assertTrue(context instanceof StoreFrontApplication);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the resolved launcher component, so the manifest decides which
        // screen is checked; asSubclass throws a ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // inflated and measurable.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_launcher).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress_splash).getVisibility());
    }
}
