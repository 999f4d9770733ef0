// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a document as read; toObject fills a new instance of the class from the stored fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public <T> T toObject(Class<T> valueType) {
        return Mapper.fromMap(data, valueType);
    }
}
