// Stand-in for Cloud Firestore's QueryDocumentSnapshot (a server, not rebuilt): one stored document (id and its
// Gson tree) of the in-process store.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;

import java.util.Map;

public class QueryDocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final String id;
    private final JsonElement data;

    QueryDocumentSnapshot(FirebaseFirestore firestore, String id, JsonElement data) {
        this.firestore = firestore;
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return firestore.gson.fromJson(data, Map.class);
    }

    <T> T toObject(Class<T> type) {
        return firestore.gson.fromJson(data, type);
    }

    @Override
    public String toString() {
        return id + "=" + data;
    }
}
