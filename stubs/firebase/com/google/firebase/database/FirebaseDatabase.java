package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: the database is the JSON file named by the
 * system property firebase.database.file.
 */
public class FirebaseDatabase {

    /**
     * New each call; Firebase returns one shared instance.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
