// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging 22.0.0 is served, but nothing in it
// starts here: FirebaseMessaging.getInstance() needs an initialised FirebaseApp, i.e. google-services values and the
// merged library manifests, which this build does not have):
// topic subscription, which succeeds at once (there is no FCM server here).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
