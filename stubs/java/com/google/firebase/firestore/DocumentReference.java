// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a stored document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {

    final Map<String, Object> data;

    DocumentReference(Map<String, Object> data) {
        this.data = data;
    }
}
