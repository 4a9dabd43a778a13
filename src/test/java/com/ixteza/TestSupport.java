package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.utils.StoreSharedPreference;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import io.socket.client.IO;
import io.socket.thread.EventThread;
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
        // Port 0 is passed through as given; the app is pointed at whatever url() reports.
        StoreServer server = StoreServer.start(0);
        System.setProperty("store.socket.url", server.url());
        return server;
    }

    /** Starts a server of the sample store's data as edit changes its text; the app is not pointed at it. */
    static StoreServer startServer(UnaryOperator<String> edit) throws IOException {
        // The sample data stays as it is; only this temporary copy carries the edit.
        Path data = Files.createTempFile("store", ".json");
        String text = new String(Files.readAllBytes(StoreServer.DEFAULT_DATA), StandardCharsets.UTF_8);
        Files.write(data, edit.apply(text).getBytes(StandardCharsets.UTF_8));
        return StoreServer.start(0, data);
    }

    /** Points the app at another server: a socket as the application opens one, in place of its own. */
    static void useServer(StoreServer other) {
        // The old socket is closed first so it cannot reconnect to the previous server alongside
        // the new one.
        StoreFrontApplication.getSocket().close();
        IO.Options opts = new IO.Options();
        opts.query = "app-id=" + StoreFrontApplication.getAppContext().getString(R.string.app_store_id);
        // forceNew gives the socket a manager of its own, so it shares no connection cached for
        // the same URL.
        opts.forceNew = true;
        try {
            StoreFrontApplication.setSocket(IO.socket(other.url(), opts));
        } catch (URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends this test's app as the end of its process would (@After): its socket's listeners off and the socket
     * closed (they reconnect it otherwise), the replies it was handling let end now (what they post to the main
     * looper then goes with this test, not to the next test's screens), a new HTTP client for the next test's socket (calls left pending here
     * would hold this one's connections to the host), and the app's statics that a new process starts afresh:
     * its preferences, its local broadcast receivers (earlier screens' would answer) and its lists.
     */
    static void uninstall() {
        StoreFrontApplication.getSocket().off();
        StoreFrontApplication.getSocket().close();
        // EventThread runs its tasks in order, so this countdown runs only after the replies
        // already queued there.
        CountDownLatch handled = new CountDownLatch(1);
        EventThread.exec(handled::countDown);
        try {
            // The result is ignored: after 5 s the teardown goes on even if the event thread is
            // still busy.
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // One client serves both factories, so polling and websocket calls share its pool and
        // dispatcher.
        OkHttpClient http = new OkHttpClient();
        IO.setDefaultOkHttpCallFactory(http);
        IO.setDefaultOkHttpWebSocketFactory(http);
        StoreSharedPreference.ClearPreference();
        try {
            // This depends on the support library naming its singleton field mInstance; any other
            // name ends in an AssertionError.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // These lists are static, so without clearing they carry one test's data into the next in
        // the same JVM.
        HomeFragment.homeSlidersList.clear();
        HomeFragment.homeNewArrivalProductList.clear();
        HomeFragment.homeCategoryList.clear();
        HomeFragment.homeCollectionList.clear();
        HomeFragment.homeSaleProductList.clear();
        HomeFragment.homeTrendingProductList.clear();
        HomeFragment.testimonialDataList.clear();
        CategoryListFragment.categoryList.clear();
        CollectionListFragment.collectionList.clear();
        ManufacturerListFragment.manufacturerList.clear();
        SearchActivity.recentSearchProductList.clear();
        FilterActivity.filterSelectedList.clear();
    }

    /** Runs what the main looper holds, then lets the socket's threads go on briefly. */
    static void idle() {
        // The main looper is paused, so posted work runs only here or in idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The sleep gives the socket's threads time to post their replies, which the next idle
            // then runs.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a view and lets its ripple (the app's buttons answer when it ends) and what it posts run. */
    static void tap(View view) {
        view.performClick();
        // Time on the paused looper moves only by idleFor; 300 ms lets the ripple end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** Idles until done holds; fails after 30 s. */
    static void waitFor(String what, BooleanSupplier done) {
        // The condition is checked before each idle, so one that holds at once idles nothing; the
        // deadline is wall-clock time.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); idle()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** The drawer item (its ripple) of a laid-out drawer list that shows text. */
    static View drawerItem(RecyclerView list, String text) {
        // Only children the list has laid out are searched, so an item scrolled out of view fails
        // as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_navigation_text)).getText().toString().equals(text)) {
                return list.getChildAt(i).findViewById(R.id.lr_navigation_item);
            }
        }
        throw new AssertionError("no drawer item " + text);
    }

    /** Whether the home has shown its last part: the testimonial, and the toolbar made clickable once the home's answers are in. */
    static boolean homeShown(MainActivity main) {
        return main.findViewById(R.id.ll_home_testimonial).isShown() && MainActivity.lrToolbarSearchBack.isClickable();
    }

    /** Waits as waitFor does, letting the app's delayed work (postDelayed, timers, animations) come due too. */
    static void waitWithTimers(String what, BooleanSupplier done) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Waits until the screen's progress dialog has gone (its requests answered). */
    static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Work due within 300 ms runs first, so a dialog it shows is seen before its disappearance
        // is awaited.
        waitWithTimers("the answers", () -> activity.findViewById(R.id.ll_progress_dialog_layout).getVisibility() != View.VISIBLE);
    }

    /** The next activity that from started, waiting for it. */
    static Intent nextStarted(Activity from) {
        // The array lets the lambda hand back the intent. Each getNextStartedActivity call takes
        // the intent off the queue, so a later call waits for a newer start.
        Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Boots the store as the launcher does: the splash's handshake and store reply; returns the screen it hands on to. */
    static Intent boot() {
        // setup() takes the splash through create, start, resume and visible before the wait.
        return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Starts the screen an intent names, as the system would, and lets its first requests run. */
    static <T extends Activity> T start(Intent intent) {
        try {
            // The intent needs an explicit component; an implicit one ends in a
            // NullPointerException.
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
