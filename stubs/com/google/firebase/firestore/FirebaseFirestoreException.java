// Stand-in for Cloud Firestore's FirebaseFirestoreException (a server, not rebuilt): the error a snapshot listener
// may be given; the in-process store never fails, so it passes none.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
