package com.couchbase.lite;

/** Stand-in for Couchbase Lite's DocumentReplication (stubs/): a batch of documents a replicator moved. */
public final class DocumentReplication {
    private final Replicator replicator;

    DocumentReplication(Replicator replicator) {
        this.replicator = replicator;
    }

    /**
     * Only the replicator here; Couchbase Lite's also gives isPush and getDocuments.
     */
    public Replicator getReplicator() {
        return replicator;
    }
}
