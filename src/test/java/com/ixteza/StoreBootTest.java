/*
 * Robolectric tests for splash start-up. They cover the handshake that stores the store's id,
 * currency symbol and rate, and the error shown when the server does not know this app's store.
 * They also cover rates that lack the store's currency, and concurrent encryption and decryption
 * through JsCoreLoader, checked against CryptoJsAes. Two servers run for the class; a third,
 * without the USD rate, is started and stopped inside its own test. useServer picks the server
 * that the next boot talks to.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;

import com.ixteza.aesdes.JsCoreLoader;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.Utils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import storeserver.CryptoJsAes;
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
        otherStoreServer = TestSupport.startServer(data -> data.replace("\"ixteza-sample-store\"", "\"another-store\""));
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        otherStoreServer.stop();
    }

    @After
    public void uninstall() {
        TestSupport.uninstall();
    }

    @Test
    public void splashHandshakesBootsTheStoreAndMovesOn() {
        // boot returns the intent the splash starts, which must name the permission screen.
        Intent next = TestSupport.boot();

        assertEquals(PermissionGetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Utils.getCurrencySymbol("USD"), StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals("st-ixteza-sample", StoreSharedPreference.getString("pref_store_id", ""));
        assertEquals("0.012", StoreSharedPreference.getString("pref_currency_rate", ""));
    }

    @Test
    public void unknownStoreShowsServerErrorAndStaysOnSplash() throws Exception {
        TestSupport.useServer(otherStoreServer);
        // setup drives the splash through its lifecycle so that its start-up request goes out.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestSupport.waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);

        assertEquals(splash.getString(R.string.error_server_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing from the failed handshake is stored.
        assertEquals("", StoreSharedPreference.getString("pref_store_id", ""));
    }

    @Test
    public void ratesWithoutTheStoresCurrencyStillMoveOn() throws Exception {
        // The replace removes the USD entry together with its trailing comma and space, so the
        // pattern must match the data's formatting to take effect.
        StoreServer noRate = TestSupport.startServer(data -> data.replace("\"USD\": 0.012, ", ""));
        try {
            TestSupport.useServer(noRate);
            assertEquals(PermissionGetActivity.class.getName(), TestSupport.boot().getComponent().getClassName());
        } finally {
            noRate.stop();
        }
    }

    // J57: a request encrypted on an AsyncTask while a reply is decrypted on the socket's thread
    @Test
    public void encryptionAndDecryptionFromTwoThreadsAtOnceEachRoundTrip() throws Exception {
        // The activity is built without setup, since only its Context is needed.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        String key = "the session's passphrase";
        Callable<Void> encrypting = () -> {
            for (int i = 0; i < 15; i++) {
                // Each encryption is checked by decrypting it with CryptoJsAes using the same
                // passphrase.
                assertEquals("{\"request\":" + i + "}", CryptoJsAes.decrypt(JsCoreLoader.encDecData(splash, "{\"request\":" + i + "}", key, "encrypt"), key));
            }
            return null;
        };
        Callable<Void> decrypting = () -> {
            for (int i = 0; i < 15; i++) {
                assertEquals("{\"reply\":" + i + "}", JsCoreLoader.encDecData(splash, CryptoJsAes.encrypt("{\"reply\":" + i + "}", key), key, "decrypt"));
            }
            return null;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        // invokeAll runs both loops at once and waits for both; get rethrows an assertion failure
        // from either thread.
        for (Future<Void> calls : threads.invokeAll(Arrays.asList(encrypting, decrypting))) {
            calls.get();
        }
        threads.shutdown();
    }
}
