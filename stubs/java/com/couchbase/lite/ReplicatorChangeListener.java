package com.couchbase.lite;

/** Stand-in for Couchbase Lite's ReplicatorChangeListener (stubs/): called on a background thread. */
public interface ReplicatorChangeListener {
    void changed(ReplicatorChange change);
}
