// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a read of a collection, optionally limited; snapshot listeners get the documents now and after each change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Query {

    final CollectionReference collection;
    private final long limit;

    Query(CollectionReference collection, long limit) {
        this.collection = collection;
        this.limit = limit;
    }

    /**
     * A zero or negative limit is accepted here and gives an empty result, unlike Firestore, which
     * throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(collection, limit);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable fire = () -> listener.onEvent(snapshot(), null);
        final Runnable onChange = () -> handler.post(fire);
        collection.watchers.add(onChange);
        handler.post(fire);
        return () -> {
            collection.watchers.remove(onChange);
            handler.removeCallbacks(fire);
        };
    }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        synchronized (collection.documents) {
            for (DocumentReference doc : collection.documents) {
                if (docs.size() >= limit) {
                    break;
                }
                docs.add(new DocumentSnapshot(doc.data));
            }
        }
        return new QuerySnapshot(docs);
    }
}
