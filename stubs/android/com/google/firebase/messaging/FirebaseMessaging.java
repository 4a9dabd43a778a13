// Stand-in for Firebase Messaging's topic API (the Firebase SDK is not served here): keeps the topics
// this device subscribed to; no push service is reached.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();
    private final Set<String> mTopics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    /** The topics subscribed so far (not in Firebase's API: what the push host would know). */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(mTopics);
    }
}
