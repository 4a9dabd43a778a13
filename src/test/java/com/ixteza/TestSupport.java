package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixteza.utils.StoreSharedPreference;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import io.socket.client.IO;
import okhttp3.OkHttpClient;
import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: the store server stand-in, the paused main looper, the app's boot and its navigation. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts a store server stand-in and points the app's socket at it (one per test class). */
    static StoreServer startServer() throws IOException {
        StoreServer server = StoreServer.start(0);
        System.setProperty("store.socket.url", server.url());
        return server;
    }

    /** Starts a server of the sample store's data as edit changes its text; the app is not pointed at it. */
    static StoreServer startServer(UnaryOperator<String> edit) throws IOException {
        Path data = Files.createTempFile("store", ".json");
        String text = new String(Files.readAllBytes(StoreServer.DEFAULT_DATA), StandardCharsets.UTF_8);
        Files.write(data, edit.apply(text).getBytes(StandardCharsets.UTF_8));
        return StoreServer.start(0, data);
    }

    /** Points the app at another server: a socket as the application opens one, in place of its own. */
    static void useServer(StoreServer other) {
        StoreFrontApplication.getSocket().close();
        IO.Options opts = new IO.Options();
        opts.query = "app-id=" + StoreFrontApplication.getAppContext().getString(R.string.app_store_id);
        opts.forceNew = true;
        try {
            StoreFrontApplication.setSocket(IO.socket(other.url(), opts));
        } catch (URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends this test's app as the end of its process would (@After): its socket's listeners off and the socket
     * closed (they reconnect it otherwise), its preferences cleared (they live in a static), and a new HTTP client
     * for the next test's socket, so that calls left pending here don't hold that client's connections to the host.
     */
    static void uninstall() {
        StoreFrontApplication.getSocket().off();
        StoreFrontApplication.getSocket().close();
        StoreSharedPreference.ClearPreference();
        OkHttpClient http = new OkHttpClient();
        IO.setDefaultOkHttpCallFactory(http);
        IO.setDefaultOkHttpWebSocketFactory(http);
    }

    /** Runs what the main looper holds, then lets the socket's threads go on briefly. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles until done holds; fails after 30 s. */
    static void waitFor(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); idle()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** The next activity that from started, waiting for it. */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Boots the store as the launcher does: the splash's handshake and store reply; returns the screen it hands on to. */
    static Intent boot() {
        return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Starts the screen an intent names, as the system would, and lets its first requests run. */
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
