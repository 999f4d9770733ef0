// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics 18.4.3 is served, but
// FirebaseCrashlytics.getInstance() needs an initialised FirebaseApp, which this build cannot have): log() writes to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
