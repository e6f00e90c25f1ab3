package com.couchbase.lite;

/** Stand-in for Couchbase Lite's Endpoint (stubs/): where a replicator replicates to. */
public interface Endpoint {
}
