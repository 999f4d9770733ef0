// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// one in-memory database per process, holding collections of documents (maps of field name to value).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference ref = collections.get(collectionPath);
        if (ref == null) {
            ref = new CollectionReference();
            collections.put(collectionPath, ref);
        }
        return ref;
    }
}
