package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentReplicationListener (stubs/): called on a background thread. */
public interface DocumentReplicationListener {
    void replication(DocumentReplication replication);
}
