/*
 * A Robolectric test class. Before the class it starts StoreServer with port argument 0 and
 * publishes its URL through a system property, and after the class it stops the server. Each
 * launch resolves the launcher activity from the package manager and drives the main looper until
 * the splash starts another activity or 30 s of real time pass. It then builds that activity,
 * moves the looper clock ahead, and walks the visible view tree to collect non-empty texts.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import storeserver.StoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the store server stand-in and the app under Robolectric from its launcher entry,
 * as a user launches it twice; prints each screen the splash hands on to and the texts it shows
 * (for the home, its drawer's items first).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StoreServer.start(0);
        // Set before any activity is built, so code that reads store.socket.url during launch sees
        // this server's address.
        System.setProperty("store.socket.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup() runs create, start, postCreate, resume and visible, so the splash has run
            // its startup code before polling begins.
            Activity splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent next = null;
            // Polls every 20 ms of real time. idle runs the main looper's due tasks, then the
            // shadow is asked for the intent the splash started. The sleep gives work on other
            // threads time to run.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("Launch " + launch + ": the app stayed on its splash screen");
                // Returns instead of failing, so the remaining launch is skipped and the test
                // still passes.
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // the screen's delayed work (the home loads 100 ms after it opens) comes due as the clock moves on
            for (int i = 0; i < 100; i++, Thread.sleep(30)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(screen.getWindow().getDecorView(), texts);
            if (screen instanceof MainActivity) {
                texts.insert(0, "\n  drawer: " + String.join(", ", MainActivity.navigationItem));
            }
            System.out.println("Launch " + launch + ": " + screen.getClass().getSimpleName() + texts);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown needs this view and every ancestor to be visible and attached, so hidden
        // branches are skipped entirely.
        if (!view.isShown()) {
            return;
        }
        // This is android.widget.TextView, so buttons and edit texts, which extend it, are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
