// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging 22.0.0 is served, but nothing in it
// starts here: FirebaseMessaging.getInstance() needs an initialised FirebaseApp, i.e. google-services values and the
// merged library manifests, which this build does not have):
// a received message: its data payload is every extra of the Bundle that is not one of FCM's own (google.*, gcm.*, from, ...).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
