package com.google.firebase.database;

import org.json.JSONObject;

/** Stand-in for the Firebase Realtime Database client: the value of one node. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public long getChildrenCount() {
        return value instanceof JSONObject ? ((JSONObject) value).length() : 0;
    }

    /**
     * Casts only; Firebase converts data into the class.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}
