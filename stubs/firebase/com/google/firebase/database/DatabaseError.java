package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database client: why a read failed. */
public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    /**
     * Plain RuntimeException; Firebase returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException(cause);
    }
}
