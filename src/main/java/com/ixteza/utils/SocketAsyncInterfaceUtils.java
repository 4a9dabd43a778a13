/*
 * Runs one socket request at a time through static state. An init overload records the activity,
 * payload and listener and derives the emit, success and error event names. Optional
 * setProgressbar and setNoDataFoundView calls attach the views to update. callSocketAPI, called
 * directly or from GetSocketAsyncUtils, then registers handlers, connects and emits. Object
 * payloads are encrypted with the key stored under "pref_aes_key", and an empty key triggers a
 * "set:passphrase" exchange that fetches and stores one. Replies are decrypted and passed to
 * SuccessListener, while error paths show the no-data view or a toast; since every field is
 * static, only the latest request's names and listener are tracked.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixteza.R;
import com.ixteza.StoreFrontApplication;
import com.ixteza.aesdes.JsCoreLoader;
import com.ixteza.helper.ConnectionDetector;
import com.ixteza.helper.Constants;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketAsyncInterfaceUtils implements Constants {

    /**
     * Set by init: EVENTS_NAME is emitted, EVENTS_SUCCESS and EVENTS_FAIL are the reply events
     * listened for, and EVENTS_ACTION is passed through to the listener unchanged.
     */
    private static String EVENTS_NAME = "";
    private static String EVENTS_ACTION = "";
    private static String EVENTS_SUCCESS = "";
    private static String EVENTS_FAIL = "";

    /**
     * Content view that error paths hide when they switch to the no-data container.
     */
    private static View sMainLayout;

    public static TextView tvNoDataFound;
    private static View sNoDataFoundMainLayout;

    /**
     * Shared socket from StoreFrontApplication.getSocket(), fetched by connectSocket and
     * callSocketAPI; CallPassPharaseEvent and disconnectSocket rely on it already being set.
     */
    private static Socket mSocket;

    /**
     * Receives every outcome; only the listener-taking init and CallPassPharaseEvent assign it, so
     * the other overloads reuse whichever listener was stored last.
     */
    public static SocketAsyncInterfaceUtils.SuccessListener sListener;
    private static JSONObject sJsonObjectData;
    private static JSONArray sJsonArray;
    public static Activity mActivity;

    public static boolean sIsCheckForSolr;
    /**
     * Set true by setProgressbar and reset only by the listener-taking init, so setProgressbar
     * must follow that init for the progress bar to be driven.
     */
    public static boolean sIsProgressViewSet;
    /**
     * Set true only by setNoDataFoundView outside lazy loading; when true, failures swap in the
     * no-data view instead of showing a toast.
     */
    public static boolean sIsNoDataFoundViewSet;
    public static boolean sIsLazyLoad;
    /**
     * True only when callSocketAPI found no connection; forwarded to the listener on every
     * callback.
     */
    public static boolean sIsInternetError;
    public static boolean sIsDataReceive;



    /**
     * Raw, still-encrypted payload of the last success or error reply.
     */
    public static String responseString = "";
    public static String mFilePath = "";
    public static String mNextCursor = "";
    public static String sObjectString = "";


    public interface SuccessListener {
        /**
         * isDone is true only for a success reply whose decrypted text is non-empty; eventsname
         * lets one listener tell requests, including "set:passphrase", apart.
         */
        void onSuccessListener(boolean isDone, String response, String eventsname, String eventAction, boolean isLazyLoad, boolean isInternetError);
    }

    /**
     * Event names are methodName + api, optionally prefixed: ("get", "Items", true) gives
     * "solr:getItems", "solr:getItems:success" and "solr:getItems:error", with EVENTS_ACTION
     * "Items".
     */
    public static void init(Activity mActivity, SuccessListener listener, String methodName, String api, boolean isCheckForSolr, boolean isLazyLoad, String cursor, JSONObject mJsonObjectData, JSONArray mJsonArray) {

        sListener = listener;
        sJsonObjectData = mJsonObjectData;
        sJsonArray = mJsonArray;

        SocketAsyncInterfaceUtils.mActivity = mActivity;
        sIsCheckForSolr = isCheckForSolr;
        sIsLazyLoad = isLazyLoad;
        mNextCursor = cursor;

        String eventName = methodName + api;

        EVENTS_ACTION = api;
        EVENTS_NAME = isCheckForSolr ? "solr:" + eventName : eventName;
        EVENTS_SUCCESS = isCheckForSolr ? "solr:" + eventName + ":success" : eventName + ":success";
        EVENTS_FAIL = isCheckForSolr ? "solr:" + eventName + ":error" : eventName + ":error";

        sIsProgressViewSet = false;
    }

    /**
     * Same naming as the first init but keeps the previous sListener and sIsProgressViewSet, and
     * additionally stores the object string.
     */
    public static void init(Activity mActivity, String methodName, String api, boolean isCheckForSolr, boolean isLazyLoad, String cursor, JSONObject mJsonObjectData, JSONArray mJsonArray, String object){

        sJsonObjectData = mJsonObjectData;
        sJsonArray = mJsonArray;

        SocketAsyncInterfaceUtils.mActivity = mActivity;
        sIsCheckForSolr = isCheckForSolr;
        sIsLazyLoad = isLazyLoad;
        mNextCursor = cursor;

        String eventName = methodName + api;

        EVENTS_ACTION = api;
        EVENTS_NAME = isCheckForSolr ? "solr:" + eventName : eventName;
        EVENTS_SUCCESS = isCheckForSolr ? "solr:" + eventName + ":success" : eventName + ":success";
        EVENTS_FAIL = isCheckForSolr ? "solr:" + eventName + ":error" : eventName + ":error";


        sObjectString = object;
    }

    /**
     * Never adds the prefix and leaves sIsCheckForSolr, sIsLazyLoad and the cursor from the
     * previous request untouched.
     */
    public static void init(Activity mActivity, String methodName, String api, String imagePath, JSONObject mJsonObjectData, JSONArray mJsonArray) {

        sJsonObjectData = mJsonObjectData;
        sJsonArray = mJsonArray;

        SocketAsyncInterfaceUtils.mActivity = mActivity;
        mFilePath = imagePath;

        String eventName = methodName + api;

        EVENTS_ACTION = api;
        EVENTS_NAME = eventName;
        EVENTS_SUCCESS = eventName + ":success";
        EVENTS_FAIL = eventName + ":error";
    }

    /**
     * Needs mActivity from init; isRefesh true hides the progress bar at once, false shows it.
     */
    public static void setProgressbar(View mainLayout, View containerView, boolean isRefesh) {

        ProgressUtils.initProgressbar(mActivity, containerView, mainLayout);
        sMainLayout = mainLayout;
        ProgressUtils.setProgressbar(isRefesh ? false : true);
        sIsProgressViewSet = true;
    }

    public static void setProgressbar(View mainLayout, Activity mActivity, boolean isRefesh) {

        ProgressUtils.initProgressbar(mActivity, mainLayout);
        sMainLayout = mainLayout;
        ProgressUtils.setProgressbar(isRefesh ? false : true);
        sIsProgressViewSet = true;
    }

    /**
     * Builds "<message_no> <tag in lower case> <message_found>" from string resources, so
     * mActivity must be set and tagString non-null.
     */
    public static void setNoDataFoundView(View mainLayout, View containerView, String tagString) {

        sMainLayout = mainLayout;
        sNoDataFoundMainLayout = containerView.findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = (TextView) containerView.findViewById(R.id.tv_no_data_found_title);
        tvNoDataFound.setText(mActivity.getString(R.string.message_no) + " " + tagString.toLowerCase() + " " + mActivity.getString(R.string.message_found));

        // Lazy loads leave the flag as it was, so a failed page load does not blank out content
        // already shown.
        if (!sIsLazyLoad) {
            sIsNoDataFoundViewSet = true;
        }

    }

    public static void setNoDataFoundView(View mainLayout, Activity mActivity, String tagString) {

        sMainLayout = mainLayout;
        sNoDataFoundMainLayout = mActivity.findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = (TextView) mActivity.findViewById(R.id.tv_no_data_found_title);
        tvNoDataFound.setText(mActivity.getString(R.string.message_no) + " " + tagString.toLowerCase() + " " + mActivity.getString(R.string.message_found));

        if (!sIsLazyLoad) {
            sIsNoDataFoundViewSet = true;
        }

    }


    /**
     * Connects without registering handlers, so replies arriving before callSocketAPI runs are not
     * handled here.
     */
    public static void connectSocket() {
        mSocket = StoreFrontApplication.getSocket();
        if (!mSocket.connected()) {
            mSocket.connect();
        }
    }

    /**
     * Order matters: handlers are attached before connect and emit so that neither a fast connect
     * error nor a fast reply is missed.
     */
    public static void callSocketAPI() {

        try {

            if (new ConnectionDetector(mActivity).isConnectingToInternet()) {

                sIsInternetError = false;
                mSocket = StoreFrontApplication.getSocket();

                // disconnectSocket later removes the success, error and connect-error handlers,
                // but not the connect and disconnect ones added here.
                mSocket.on(Socket.EVENT_CONNECT, onConnect);
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on(EVENTS_SUCCESS, onSuccess);
                mSocket.on(EVENTS_FAIL, onFail);

                if (!mSocket.connected()) {
                    mSocket.connect();
                }

                // An object payload wins over an array; arrays are emitted as-is without
                // encryption, and if both are null nothing is sent.
                if (sJsonObjectData != null) {

                    // An empty stored key means no passphrase yet; the request is not emitted, and
                    // the listener hears only the "set:passphrase" result, so the caller must
                    // resend.
                    if (!StoreSharedPreference.getString("pref_aes_key", "").equals("")) {
                        LogToastUtils.ShowVeryLongStringLog("Emit " + EVENTS_NAME + "==" + sJsonObjectData.toString());
                        String encSting = JsCoreLoader.encDecData(mActivity, sJsonObjectData.toString(), StoreSharedPreference.getString("pref_aes_key", ""), "encrypt");
                        mSocket.emit(EVENTS_NAME, encSting);
                    } else {
                        // No key stored yet: request a passphrase from the server first
                        CallPassPharaseEvent(mActivity, sListener);
                    }

                } else if (sJsonArray != null) {
                    mSocket.emit(EVENTS_NAME, sJsonArray);
                }

            } else {
                sIsInternetError = true;
                // Posted to the UI thread because this method may run from
                // GetSocketAsyncUtils.doInBackground.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }
                            sMainLayout.setVisibility(View.GONE);
                            sNoDataFoundMainLayout.setVisibility(View.VISIBLE);

                            tvNoDataFound.setText(mActivity.getText(R.string.error_internet_connection));

                        } else {
                            LogToastUtils.InternetConnectionToast(mActivity, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

        } catch (Exception ex) {
            // Failures here are only logged; the listener is not called.
            ex.printStackTrace();
        }
    }

    /**
     * Registered for connect and disconnect but performs no UI work.
     */
    private static Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    private static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    /**
     * Also bound to connect timeouts. Reports failure to the listener first, then removes the
     * request's handlers, then updates the UI with the server-connection message.
     */
    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                sListener.onSuccessListener(false, "", EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                sIsDataReceive = false;

                disconnectSocket();

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }

                            sMainLayout.setVisibility(View.GONE);
                            sNoDataFoundMainLayout.setVisibility(View.VISIBLE);
                            tvNoDataFound.setText(mActivity.getText(R.string.error_server_connection));
                        } else {
                            LogToastUtils.ServerConnectionToast(mActivity, Toast.LENGTH_SHORT);
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * The listener is always called, even when decryption throws, in which case it gets false and
     * "".
     */
    private static Emitter.Listener onSuccess = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            boolean responseStatus = false;
            String responseStringAfterDecrypt = "";
            try {

                sIsDataReceive = true;

                responseString = args[0].toString();
                responseStringAfterDecrypt = JsCoreLoader.encDecData(mActivity, responseString, StoreSharedPreference.getString("pref_aes_key", ""), "decrypt");

                LogToastUtils.ShowVeryLongStringLog(EVENTS_SUCCESS+"==="+responseStringAfterDecrypt);


                // Handlers are removed only for a non-empty decrypted reply; an empty one reports
                // false and leaves them registered for a later reply.
                if (responseStringAfterDecrypt != null && !responseStringAfterDecrypt.trim().isEmpty()) {
                    responseStatus = true;
                    disconnectSocket();
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            sListener.onSuccessListener(responseStatus, responseStringAfterDecrypt, EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);

        }
    };

    /**
     * Reports failure with the decrypted server message and keeps the no-data title text
     * unchanged, unlike the connect-error path.
     */
    private static Emitter.Listener onFail = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try {
                sIsDataReceive = true;

                responseString = args[0].toString();
                String responseStringAfterDecrypt = JsCoreLoader.encDecData(mActivity, responseString, StoreSharedPreference.getString("pref_aes_key", ""), "decrypt");

                // Tests the raw reply, not the decrypted one, to decide whether to forward text.
                if (responseString != null && !responseString.trim().isEmpty()) {
                    sListener.onSuccessListener(false, responseStringAfterDecrypt, EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                } else {
                    sListener.onSuccessListener(false, "", EVENTS_NAME, EVENTS_ACTION, sIsLazyLoad, sIsInternetError);
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sIsNoDataFoundViewSet) {
                            if (sIsProgressViewSet) {
                                ProgressUtils.setProgressbar(false);
                            }

                            sMainLayout.setVisibility(View.GONE);
                            sNoDataFoundMainLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                disconnectSocket();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Removes handlers by the current event names, so it must run before another init replaces
     * them; exceptions, such as a socket not yet fetched, are ignored.
     */
    public static void disconnectSocket() {

        try {
            mSocket.off(EVENTS_SUCCESS, onSuccess);
            mSocket.off(EVENTS_FAIL, onFail);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        } catch (Exception ex) {
        }
    }

    /**
     * methodName must already include the api part: (true, "getItems") removes
     * "solr:getItems:success" and "solr:getItems:error".
     */
    public static void disconnectSocket(boolean isCheckForSolr, String methodName) {

        try {
            String success = isCheckForSolr ? "solr:" + methodName + ":success" : methodName + ":success";
            String error = isCheckForSolr ? "solr:" + methodName + ":error" : methodName + ":error";
            mSocket.off(success, onSuccess);
            mSocket.off(error, onFail);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        } catch (Exception ex) {
        }
    }

    /**
     * onPreExecute runs on the UI thread to set up the progress state; doInBackground then runs
     * callSocketAPI off it, and the result is always null.
     */
    public static class GetSocketAsyncUtils extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Lazy loads hide the full-screen progress bar rather than show it.
                if (sIsLazyLoad) {
                    if (sIsProgressViewSet) {
                        ProgressUtils.setProgressbar(false);
                    }
                } else {
                    if (sIsProgressViewSet) {
                        // Relies on setNoDataFoundView having set the container; if it is null,
                        // the exception is caught and the progress bar is not shown.
                        sNoDataFoundMainLayout.setVisibility(View.GONE);
                        ProgressUtils.setProgressbar(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                sIsInternetError = false;
                callSocketAPI();
            } catch (Exception ex) {

            }
            return null;
        }
    }


    /**
     * Uses the mSocket fetched earlier. Registers reconnect handlers, emits "set:passphrase" once
     * connected, and on reply stores the passphrase as the key that later requests encrypt and
     * decrypt with.
     */
    public static void CallPassPharaseEvent(final Activity mActivity, final SuccessListener listener) {

        try {
            sListener = listener;

            if (new ConnectionDetector(mActivity).isConnectingToInternet()) {
                if (new ConnectionDetector(mActivity).isConnectingToInternet()) {

                    // Disconnects and timeouts trigger an immediate reconnect, so the passphrase
                    // request is retried on the next EVENT_CONNECT.
                    mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            mSocket.connect();
                        }
                    });

                    mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {

                        }
                    });

                    mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            mSocket.connect();
                        }
                    });

                    mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            mSocket.emit("set:passphrase");
                        }
                    });

                    mSocket.on("set:passphrase" + ":success", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {

                            try {
                                String passPhraseResponse = "";
                                // An empty reply makes new JSONObject("") throw, which is caught,
                                // and no key is stored.
                                if (args[0] != null) {
                                    passPhraseResponse = args[0].toString();
                                }

                                JSONObject jsonObject = new JSONObject(passPhraseResponse);
                                // optString yields "" when the field is absent, which leaves the
                                // key empty, so the next callSocketAPI asks again.
                                String passPharase = jsonObject.optString("passphrase");

                                StoreSharedPreference.init(mActivity);
                                StoreSharedPreference.putString("pref_aes_key", passPharase);

                                // Clears the emit name and reports isDone false with event
                                // "set:passphrase", which signals the caller to resend the
                                // original request.
                                EVENTS_NAME = "";
                                sListener.onSuccessListener(false, "", "set:passphrase", "", sIsLazyLoad, sIsInternetError);
                                // Removes every listener on this event, so each call to this
                                // method registers exactly one fresh handler.
                                mSocket.off("set:passphrase" + ":success");

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });


                    // On a socket that is already connected, EVENT_CONNECT will not fire again, so
                    // the request is emitted directly.
                    if (!mSocket.connected()) {
                        mSocket.connect();
                    } else {
                        mSocket.emit("set:passphrase");
                    }
                }
            } else {
                // Offline: only a toast is shown, and the listener is not notified.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogToastUtils.InternetConnectionToast(mActivity, Toast.LENGTH_SHORT);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
