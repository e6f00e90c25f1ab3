package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentChangeListener (stubs/): called on a background thread. */
public interface DocumentChangeListener {
    void changed(DocumentChange change);
}
