package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DatabaseChangeListener (stubs/): called on a background thread. */
public interface DatabaseChangeListener {
    void changed(DatabaseChange change);
}
