// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// the snapshot callback; error is null when the read worked.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
