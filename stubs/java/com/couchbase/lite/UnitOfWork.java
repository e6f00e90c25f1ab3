package com.couchbase.lite;

/** Stand-in for Couchbase Lite's UnitOfWork (stubs/): the work Database.inBatch runs as one change. */
public interface UnitOfWork {
    void run() throws CouchbaseLiteException;
}
