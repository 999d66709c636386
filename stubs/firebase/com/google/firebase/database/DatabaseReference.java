package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Stand-in for the Firebase Realtime Database client: a path in the JSON file. */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** Reads the file now and calls the listener on the main thread, as the client does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Runnable call;
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("firebase.database.file"))), "UTF-8"));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            DataSnapshot snapshot = new DataSnapshot(node == JSONObject.NULL ? null : node);
            call = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            call = () -> listener.onCancelled(new DatabaseError(e));
        }
        new Handler(Looper.getMainLooper()).post(call);
    }
}
