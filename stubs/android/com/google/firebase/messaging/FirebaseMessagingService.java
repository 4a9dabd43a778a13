// Stand-in for Firebase Cloud Messaging's service (the Firebase SDK is not served here): a plain
// Service whose onMessageReceived the app overrides; the Google push host that would call it is not rebuilt.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
