package com.couchbase.lite;

/** Stand-in for Couchbase Lite's QueryChangeListener (stubs/): called on a background thread. */
public interface QueryChangeListener {
    void changed(QueryChange change);
}
