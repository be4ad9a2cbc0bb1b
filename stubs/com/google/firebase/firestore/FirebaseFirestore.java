// Stand-in for Cloud Firestore's FirebaseFirestore (a server, not rebuilt): a small in-process document store.
// Every getInstance() shares one static store of documents keyed by their full path; writes are kept as Gson trees,
// and a write of null (a delete) removes the document.
// Snapshot listeners get the collection's documents on registration and after every write to it, on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Gson gson = new Gson();
    private final TreeMap<String, JsonElement> documents = new TreeMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Test hook: empties the store and drops every listener (one app run per test under Robolectric). */
    public static synchronized void reset() {
        INSTANCE.documents.clear();
        INSTANCE.listeners.clear();
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized void write(String collectionPath, String id, Object data) {
        if (data == null) {
            documents.remove(collectionPath + "/" + id);
        } else {
            documents.put(collectionPath + "/" + id, gson.toJsonTree(data));
        }
        List<EventListener<QuerySnapshot>> registered = listeners.get(collectionPath);
        if (registered != null) {
            for (EventListener<QuerySnapshot> listener : registered) {
                deliver(listener, snapshot(collectionPath));
            }
        }
    }

    synchronized QuerySnapshot snapshot(String collectionPath) {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, JsonElement> entry : documents.tailMap(prefix).entrySet()) {
            if (!entry.getKey().startsWith(prefix)) {
                break;
            }
            String id = entry.getKey().substring(prefix.length());
            if (id.indexOf('/') < 0) {
                found.add(new QueryDocumentSnapshot(this, id, entry.getValue()));
            }
        }
        return new QuerySnapshot(found);
    }

    synchronized void listen(String collectionPath, EventListener<QuerySnapshot> listener) {
        List<EventListener<QuerySnapshot>> registered = listeners.get(collectionPath);
        if (registered == null) {
            registered = new ArrayList<>();
            listeners.put(collectionPath, registered);
        }
        registered.add(listener);
        deliver(listener, snapshot(collectionPath));
    }

    private void deliver(final EventListener<QuerySnapshot> listener, final QuerySnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(snapshot, null);
            }
        });
    }
}
