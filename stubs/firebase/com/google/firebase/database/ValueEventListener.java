package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database client: told of a node's value. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
