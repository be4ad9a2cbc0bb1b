// Stand-in for Cloud Firestore's CollectionReference (a server, not rebuilt): a path in the in-process store of
// FirebaseFirestore; document() makes a random 20-character id, get() answers through a real play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class CollectionReference {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path, id);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.snapshot(path));
    }

    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        firestore.listen(path, listener);
    }
}
