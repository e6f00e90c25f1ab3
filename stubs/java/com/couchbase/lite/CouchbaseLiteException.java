package com.couchbase.lite;

/**
 * Stand-in for Couchbase Lite's CouchbaseLiteException (stubs/): a database or replication error with a
 * code; replication errors carry the server's HTTP status (401 for bad credentials).
 */
public class CouchbaseLiteException extends Exception {
    private final int code;

    public CouchbaseLiteException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
