// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging 22.0.0 is served, but nothing in it
// starts here: FirebaseMessaging.getInstance() needs an initialised FirebaseApp, i.e. google-services values and the
// merged library manifests, which this build does not have):
// the service that gets messages and new tokens. Nothing delivers them here but a caller (a test) calling the methods.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
