// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a failed read (the in-memory store never fails).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
