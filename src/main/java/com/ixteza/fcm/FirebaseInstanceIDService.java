/*
 * When Firebase issues a new instance token, the token is saved to the "ah_firebase" preferences,
 * broadcast locally under the "registrationComplete" action, and then registered with the server.
 * Registration subscribes the device to a general topic, a customers topic, a store topic and a
 * per-customer topic, and builds a JSON payload into the shared static jsonObjectData. A
 * background task then connects the application socket, attaches listeners, encrypts the payload
 * with the stored AES key and emits it. The success listener decrypts the server reply and stores
 * it. onTokenRefresh must set mContext first, because the task and the listeners read it.
 */
package com.ixteza.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixteza.StoreFrontApplication;
import com.ixteza.aesdes.JsCoreLoader;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * This class used to refresh registration token when ever new token generated.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService implements Constants {

    private static final String TAG = FirebaseInstanceIDService.class.getSimpleName();
    private static Socket mSocket;
    private static Context mContext;
    /**
     * Written by sendRegistrationToServer before the task starts and read by the task on its
     * background thread; a new object replaces it on each refresh.
     */
    private static JSONObject jsonObjectData = new JSONObject();

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // getToken returns null when no token exists yet; the null is still stored and broadcast,
        // but sendRegistrationToServer then skips the server call because of its empty check.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // This is the only place mContext is set, and the static task and listeners depend on it.
        mContext = FirebaseInstanceIDService.this;
        storeRegIdInPref(refreshedToken);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // The broadcast goes out before the server call, so in-app receivers get the token
        // whatever the server returns.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(registrationComplete);
        sendRegistrationToServer(refreshedToken);
    }

    // Store Reg Id in shared preferences
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the token is on disk before the broadcast is sent.
        editor.commit();
    }

    //Set registration token to new
    private void sendRegistrationToServer(String token) {
        StoreSharedPreference.init(FirebaseInstanceIDService.this);
        String storeId = StoreSharedPreference.getString("pref_store_id", "");
        // Example: store id "12" and user id "7" give "ixteza_store_12" and
        // "ixteza_customers_12_7"; with nothing stored they become "ixteza_store_" and
        // "ixteza_customers__".
        String topicStore = "ixteza_store_" + storeId;
        String topicCustomer = "ixteza_customers_" + storeId + "_" + StoreSharedPreference.getString("id", "");
        // Topic subscriptions happen even when the token is empty; only the server registration
        // below is guarded.
        FirebaseMessaging.getInstance().subscribeToTopic("ixteza");
        FirebaseMessaging.getInstance().subscribeToTopic("ixteza_customers");
        FirebaseMessaging.getInstance().subscribeToTopic(topicStore);
        FirebaseMessaging.getInstance().subscribeToTopic(topicCustomer);
        // sending gcm token to server
        StoreSharedPreference.init(FirebaseInstanceIDService.this);
        if (!TextUtils.isEmpty(token)) {
            try {
                // Two empty coordinates fill the GeoJSON-style Point sent under "location".
                String[] location = {"", ""};
                String deviceName = Build.MODEL;
                String deviceMan = Build.MANUFACTURER;
                String ipAddress = StoreSharedPreference.getString("pref_server_url", "");
                jsonObjectData = new JSONObject();
                JSONObject jsonObjectDeviceInfo = new JSONObject();
                jsonObjectDeviceInfo.put("manufacturer", deviceMan);
                jsonObjectDeviceInfo.put("model", deviceName);
                jsonObjectDeviceInfo.put("registrationId", token);
                JSONObject jsonObjectLocation = new JSONObject();
                jsonObjectLocation.put("type", "Point");
                jsonObjectLocation.put("coordinates", location);
                jsonObjectDeviceInfo.put("location", jsonObjectLocation);
                jsonObjectDeviceInfo.put("ip", ipAddress);
                jsonObjectDeviceInfo.put("store", StoreSharedPreference.getString("pref_store_id", ""));
                jsonObjectDeviceInfo.put("user", StoreSharedPreference.getString("id", ""));
                jsonObjectDeviceInfo.put("UniqueId", "");
                jsonObjectDeviceInfo.put("type", "front");
                jsonObjectDeviceInfo.put("isGuest", "true");
                JSONObject jsonObjectAuthenticationData = new JSONObject();
                jsonObjectAuthenticationData.put("userId", StoreSharedPreference.getString("id", ""));
                jsonObjectData.put("auth", jsonObjectAuthenticationData);
                jsonObjectData.put("device", jsonObjectDeviceInfo);
                //Call AsyncTaskRunner
                GetSocketAsyncUtils getData = new GetSocketAsyncUtils();
                // The socket work runs off the main thread in the static task, which reads the
                // payload through jsonObjectData.
                getData.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class GetSocketAsyncUtils extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Listeners are attached before connect so that connection errors and the server's
                // reply are routed to the handlers below.
                mSocket = StoreFrontApplication.getSocket();
                //Set onSuccessListener
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on("device:add:ForFCM:success", onSuccess);
                mSocket.on("device:add:ForFCM:error", onFail);
                mSocket.connect();
                // encrypting socket data
                String encryptedString = JsCoreLoader.encDecData(mContext, jsonObjectData.toString(), StoreSharedPreference.getString("pref_aes_key", ""), "encrypt", true);
                mSocket.emit("device:add:ForFCM", encryptedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
        }
    };

    private static Emitter.Listener onFail = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
        }
    };

    /**
     * The server reply arrives encrypted in args[0]; only a decrypted, non-blank result overwrites
     * "pref_device_string", so a bad reply keeps the previous value.
     */
    private static Emitter.Listener onSuccess = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // This listener is static and runs on the socket's thread, so it initialises
                // preferences from the saved service context.
                StoreSharedPreference.init(mContext);
                String encData = args[0].toString();
                String decryptedString = JsCoreLoader.encDecData(mContext, encData, StoreSharedPreference.getString("pref_aes_key", ""), "decrypt", true);
                if (decryptedString != null && !decryptedString.trim().isEmpty()) {
                    StoreSharedPreference.putString("pref_device_string", decryptedString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
