// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a stored document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {

    private final String path;
    final Map<String, Object> data;

    DocumentReference(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
