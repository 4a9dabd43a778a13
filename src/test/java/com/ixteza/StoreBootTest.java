package com.ixteza;

import android.app.Activity;
import android.content.Intent;

import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import io.socket.client.IO;
import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreBootTest {
    private static StoreServer server;
    private static StoreServer otherStoreServer;

    @BeforeClass
    public static void startServers() throws Exception {
        server = TestSupport.startServer();
        // a server that knows only another store: this app's app-id is unknown there
        Path otherStore = Files.createTempFile("other-store", ".json");
        String data = new String(Files.readAllBytes(StoreServer.DEFAULT_DATA), StandardCharsets.UTF_8);
        Files.write(otherStore, data.replace("\"ixteza-sample-store\"", "\"another-store\"").getBytes(StandardCharsets.UTF_8));
        otherStoreServer = StoreServer.start(0, otherStore);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        otherStoreServer.stop();
    }

    @Test
    public void splashHandshakesBootsTheStoreAndMovesOn() {
        Intent next = TestSupport.boot();

        assertEquals(PermissionGetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Utils.getCurrencySymbol("USD"), StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals("st-ixteza-sample", StoreSharedPreference.getString("pref_store_id", ""));
        assertEquals("0.012", StoreSharedPreference.getString("pref_currency_rate", ""));
    }

    @Test
    public void unknownStoreShowsServerErrorAndStaysOnSplash() throws Exception {
        IO.Options opts = new IO.Options();
        opts.query = "app-id=" + StoreFrontApplication.getAppContext().getString(R.string.app_store_id);
        opts.forceNew = true;
        StoreFrontApplication.setSocket(IO.socket(otherStoreServer.url(), opts));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestSupport.waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(splash.getString(R.string.error_server_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", StoreSharedPreference.getString("pref_store_id", ""));
    }
}
