// Stand-in for Cloud Firestore's EventListener (a server, not rebuilt): receives the snapshots of the in-process
// store's snapshot listeners; the error is null unless the store failed.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
