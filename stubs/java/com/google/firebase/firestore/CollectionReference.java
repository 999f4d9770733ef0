// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here:
// a named collection; add() stores an object's fields (by their PropertyName) as a new document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectionReference extends Query {

    final List<DocumentReference> documents = new ArrayList<>();
    final List<Runnable> watchers = new CopyOnWriteArrayList<>();

    CollectionReference() {
        super(null, Long.MAX_VALUE);
    }

    @Override
    public Query limit(long limit) {
        return new Query(this, limit);
    }

    @Override
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return new Query(this, Long.MAX_VALUE).addSnapshotListener(listener);
    }

    /**
     * Stores in memory, runs watchers on the caller's thread and returns a finished task; real
     * Firestore writes asynchronously.
     */
    public Task<DocumentReference> add(Object data) {
        DocumentReference doc = new DocumentReference(Mapper.toMap(data));
        synchronized (documents) {
            documents.add(doc);
        }
        for (Runnable watcher : watchers) {
            watcher.run();
        }
        return Tasks.forResult(doc);
    }
}
